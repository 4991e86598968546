/*
 * Drives the digit and jodi set screens the way a user does. Each test logs in, opens a screen
 * from a market row through GameTest.openGame, types the entry and the points, taps add, and
 * submits through the preview dialog. Results are checked in three places: the screen's bid
 * counter, the bids the stub server stored since the test began (newBids, built with
 * PannaSetGamesTest.bids), and the user's balance row. The bid string, error and cart helpers are
 * borrowed from PannaSetGamesTest.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

import static com.lannomex.dreamgmapp.Activitys.Gpl.PannaSetGamesTest.bids;
import static com.lannomex.dreamgmapp.Activitys.Gpl.PannaSetGamesTest.cartSize;
import static com.lannomex.dreamgmapp.Activitys.Gpl.PannaSetGamesTest.error;
import static com.lannomex.dreamgmapp.Activitys.Gpl.PannaSetGamesTest.gameOf;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CheckBox;

import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Screens that turn one entry into a set of digits or jodis, and the full sangam. */
public class DigitSetGamesTest extends GameTest {

    /**
     * Sets a box to the given state. Unlike PannaSetGamesTest.check it can also clear one, so a
     * test can move from one box to another between adds.
     */
    static void check(Activity activity, int id, boolean checked) {
        ((CheckBox) activity.findViewById(id)).setChecked(checked);
    }

    /**
     * Market 2 is in its close session (shown as CLOSE), so the even digits are carted under
     * Close. Five digits at 20 points cost 100, which leaves 4900 of ravi01's 5000.
     */
    @Test
    public void oddEvenBidsTheEvenDigits() {
        login("ravi01");
        OeActivity screen = openGame("2", "Odd Even");
        assertEquals("CLOSE", text(screen, R.id.gms_type));
        check(screen, R.id.even_check, true);
        type(screen, R.id.point, "20");
        click(screen, R.id.btn_add);
        assertEquals("5", text(screen, R.id.total_bd));

        assertEquals("Congratulation ! Game Successful Play !", submit(screen));
        assertEquals(bids("Close", "20", "0", "2", "4", "6", "8"), newBids());
        assertEquals("4900", balance("ravi01"));
        // The screen's balance view is waited for rather than read at once. It shows the amount as
        // a decimal (4900.0), while the server row holds 4900.
        waitFor(() -> text(screen, R.id.amt).equals("4900.0"));
    }

    /** Low is 1 to 5, high is 6 to 9 and 0. */
    @Test
    public void lowHighBidsFiveDigitsAtATime() {
        // As the expected bids show, odd_check carts the low digits and even_check the high ones.
        // Two adds of five digits at 10 points give 10 bids and 100 points spent.
        login("ravi01");
        SlActivity screen = openGame("1", "Low High");
        check(screen, R.id.odd_check, true);
        type(screen, R.id.point, "10");
        click(screen, R.id.btn_add);
        // The first box is cleared before the other is ticked, so each add is made with a single
        // box checked.
        check(screen, R.id.odd_check, false);
        check(screen, R.id.even_check, true);
        type(screen, R.id.point, "10");
        click(screen, R.id.btn_add);
        assertEquals("10", text(screen, R.id.total_bd));

        assertEquals("Congratulation ! Game Successful Play !", submit(screen));
        assertEquals(bids("Open", "10", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"), newBids());
        assertEquals("4900", balance("ravi01"));
    }

    /** Each open digit with each close digit. */
    @Test
    public void cycleJodiBidsEveryPairOfTheDigits() {
        login("ravi01");
        CycleJdActivity screen = openGame("1", "Cycle Jodi");
        type(screen, R.id.open_digit, "12");
        type(screen, R.id.close_digit, "34");
        type(screen, R.id.point, "10");
        click(screen, R.id.btn_add);

        assertEquals("Congratulation ! Game Successful Play !", submit(screen));
        // Open digits 1 and 2 pair with close digits 3 and 4 into four jodis at 10 points, so 40
        // is charged: 5000 - 40 = 4960.
        assertEquals(bids("both", "10", "13", "14", "23", "24"), newBids());
        assertEquals("4960", balance("ravi01"));
    }

    /** Both digits: every jodi ending in the right one or starting with the left one, and the pair reversed. */
    @Test
    public void digitBasedJodiBidsTheJodisOfBothDigits() {
        login("ravi01");
        DbjActivity screen = openGame("1", "Digit Based Jodi");
        type(screen, R.id.left_digit, "3");
        type(screen, R.id.right_digit, "7");
        type(screen, R.id.point, "10");
        click(screen, R.id.btn_add);
        // With left 3 and right 7, the set is the ten jodis ending in 7 plus the ten starting with
        // 3, less the shared 37, plus the reversed 73. That is 10 + 10 - 1 + 1 = 20 bids, and 20 x
        // 10 = 200 charged.
        assertEquals("20", text(screen, R.id.total_bd));

        assertEquals("Congratulation ! Game Successful Play !", submit(screen));
        assertEquals(bids("both", "10", "07", "17", "27", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39",
                "47", "57", "67", "73", "77", "87", "97"), newBids());
        assertEquals("4800", balance("ravi01"));
        waitFor(() -> text(screen, R.id.amt).equals("4800.0"));

        // Equal digits: the reversed pair is the same jodi, carted and charged once.
        type(screen, R.id.left_digit, "6");
        type(screen, R.id.right_digit, "6");
        type(screen, R.id.point, "10");
        click(screen, R.id.btn_add);
        // For 6 and 6, the ten jodis ending in 6 and the ten starting with 6 share 66, which gives
        // 19. The reversed 66 adds nothing. 19 x 10 = 190 taken off 4800 leaves the 4610 the
        // preview shows.
        assertEquals("19", text(screen, R.id.total_bd));
        assertEquals("4610.0", balanceLeftInPreview(screen));

        // The 4610 left cover ten stakes of 460, so the reversed pair 73 is not carted.
        type(screen, R.id.left_digit, "3");
        type(screen, R.id.right_digit, "7");
        type(screen, R.id.point, "460");
        click(screen, R.id.btn_add);
        // Only ten of the twenty jodis for 3 and 7 fit at 460, so the counter goes from 19 to 29.
        assertEquals("29", text(screen, R.id.total_bd));
    }

    /** One bid on an open pana and a close pana together. */
    @Test
    public void fullSangamBidsAPairOfPanas() {
        login("ravi01");
        FlSgmActivity screen = openGame("1", "Full Sangam");
        type(screen, R.id.open_digit, "123");
        type(screen, R.id.close_digit, "456");
        type(screen, R.id.point, "50");
        click(screen, R.id.btn_add);

        assertEquals("Congratulation ! Game Successful Play !", submit(screen));
        // The two panas are joined with a dash into one digit value and stored as a single bid at
        // 50 under the FullSangam game.
        assertEquals("both 123-456 50", newBids());
        assertEquals("FullSangam", gameOf(server, "123-456"));
        assertEquals("4950", balance("ravi01"));
    }

    /** All Brackets bids the twenty jodis whose digits are equal or 5 apart; a typed jodi must be one of them. */
    @Test
    public void redBracketBidsAllTheBrackets() {
        login("ravi01");
        RdBktActivity screen = openGame("1", "Red Bracket");
        type(screen, R.id.digit, "12");
        type(screen, R.id.point, "10");
        click(screen, R.id.btn_add);
        // 12 is refused with a field error on the digit field, and nothing reaches the cart.
        assertEquals("Invalid Bracket !", error(screen, R.id.digit));
        assertEquals(0, cartSize(screen));

        check(screen, R.id.bd_all_check, true);
        click(screen, R.id.btn_add);
        assertEquals("20", text(screen, R.id.total_bd));

        assertEquals("Congratulation ! Game Successful Play !", submit(screen));
        // The session column holds RedBracket for these bids, while a bracket such as 16 is stored
        // under the JodiDigit game. Twenty stakes of 10 leave 4800.
        assertEquals(bids("RedBracket", "10", "00", "05", "11", "16", "22", "27", "33", "38", "44", "49", "50", "55",
                "61", "66", "72", "77", "83", "88", "94", "99"), newBids());
        assertEquals("JodiDigit", gameOf(server, "16"));
        assertEquals("4800", balance("ravi01"));
    }

    /** Entries these screens refuse add nothing to the cart. */
    @Test
    public void badEntriesAreRefused() {
        login("ravi01");
        OeActivity oddEven = openGame("1", "Odd Even");
        type(oddEven, R.id.point, "5");
        // The box is ticked so that the 5 points are the only fault left.
        check(oddEven, R.id.odd_check, true);
        click(oddEven, R.id.btn_add);
        assertEquals("Minimum 10 Rs Required !", error(oddEven, R.id.point));
        // Now the points pass and no box is checked, which this screen reports by Toast instead of
        // a field error.
        check(oddEven, R.id.odd_check, false);
        type(oddEven, R.id.point, "10");
        click(oddEven, R.id.btn_add);
        assertEquals("Please Check Any One Check Box", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cartSize(oddEven));

        CycleJdActivity cycle = openGame("1", "Cycle Jodi");
        // Only the open digits are typed, so the error lands on close_digit.
        type(cycle, R.id.open_digit, "12");
        type(cycle, R.id.point, "10");
        click(cycle, R.id.btn_add);
        assertEquals("Digits Required ! !", error(cycle, R.id.close_digit));

        DbjActivity digitBased = openGame("1", "Digit Based Jodi");
        type(digitBased, R.id.point, "10");
        click(digitBased, R.id.btn_add);
        assertEquals("Any One Digit Required ! !", error(digitBased, R.id.left_digit));
        // A right digit alone passes the digit check, so the 9 points are what is refused.
        type(digitBased, R.id.right_digit, "4");
        type(digitBased, R.id.point, "9");
        click(digitBased, R.id.btn_add);
        assertEquals("Minimum 10 Rs Required !", error(digitBased, R.id.point));
        assertEquals(0, cartSize(digitBased));

        FlSgmActivity sangam = openGame("1", "Full Sangam");
        // 121 is refused on the open field. Once the open pana is 123, the close 465 is refused in
        // its turn.
        type(sangam, R.id.open_digit, "121");
        type(sangam, R.id.close_digit, "456");
        type(sangam, R.id.point, "10");
        click(sangam, R.id.btn_add);
        assertEquals("Invalid Pana ! !", error(sangam, R.id.open_digit));
        type(sangam, R.id.open_digit, "123");
        type(sangam, R.id.close_digit, "465");
        click(sangam, R.id.btn_add);
        assertEquals("Invalid Pana ! !", error(sangam, R.id.close_digit));
        assertEquals(0, cartSize(sangam));

        RdBktActivity redBracket = openGame("1", "Red Bracket");
        check(redBracket, R.id.bd_all_check, true);
        type(redBracket, R.id.point, "5");
        click(redBracket, R.id.btn_add);
        // This screen's minimum message says Play rather than Required.
        assertEquals("Minimum 10 Rs Play !", error(redBracket, R.id.point));
        assertEquals(0, cartSize(redBracket));
    }
}
