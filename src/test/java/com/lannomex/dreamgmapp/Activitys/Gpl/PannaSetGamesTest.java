/*
 * Tests the panna set screens, each of which expands one typed entry into several panas carted at
 * the same points. Each test then checks the stored bids, the game each pana was filed under and
 * the balance. The static helpers are shared with DigitSetGamesTest and PannaFamilyTest: bids
 * builds the expected newBids string, gameOf reads a stored game name, error reads a field's error
 * text and cartSize counts the cart. ravi01 starts at 5000 and meena02 at 300, so each expected
 * balance is that amount less the number of panas times the stake.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Screens that turn one entry into a set of panas: each pana a bid at the same points. */
public class PannaSetGamesTest extends GameTest {

    /** "session digit point" of each pana, as newBids() lists them. */
    static String bids(String session, String point, String... panas) {
        StringBuilder out = new StringBuilder();
        // Each pana becomes "session pana point", joined by ", " with nothing before the first,
        // matching newBids. With no panas the result is an empty string.
        for (String pana : panas) out.append(out.length() > 0 ? ", " : "").append(session).append(' ').append(pana).append(' ').append(point);
        return out.toString();
    }

    /** The game name the server stored for the new bid on that digit. */
    static String gameOf(StubServer server, String digit) {
        // Takes the first row of the bids table whose digit matches. When the table holds more
        // than one bid on that digit, it is the earliest one's gameName that is read.
        return StubServer.s(server.rows("bids", b -> StubServer.s(b, "digit").equals(digit)).get(0), "gameName");
    }

    /** The error a field shows, or null. */
    static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        // getError gives null when the field shows no error, and that null is passed through
        // rather than turned into text.
        return error == null ? null : error.toString();
    }

    static int cartSize(Activity activity) {
        RecyclerView.Adapter<?> cart = ((RecyclerView) activity.findViewById(R.id.cart_recycler_view)).getAdapter();
        // A cart list with no adapter counts as an empty cart.
        return cart == null ? 0 : cart.getItemCount();
    }

    /**
     * Only ticks a box. The tests clear a box with a direct setChecked(false).
     */
    static void check(Activity activity, int id) {
        ((CheckBox) activity.findViewById(id)).setChecked(true);
    }

    /** Double and triple panas whose digits add up to a number ending in 5. */
    @Test
    public void spDpTpBidsThePanasOfADigitSum() {
        login("ravi01");
        SpDpTpActivity screen = openGame("1", "SP DP TP");
        type(screen, R.id.digit, "5");
        type(screen, R.id.point, "10");
        check(screen, R.id.dp_check);
        check(screen, R.id.tp_check);
        // With dp and tp ticked and sp left clear, digit 5 yields nine double panas and the triple
        // 555, whose digits sum to 5 or 15. That makes ten bids and 100 points.
        click(screen, R.id.btn_add);
        assertEquals("10", text(screen, R.id.total_bd));

        assertEquals("Congratulation ! Game Successful Play !", submit(screen));
        assertEquals(bids("Open", "10", "113", "122", "177", "339", "366", "447", "500", "555", "799", "889"), newBids());
        assertEquals("4900", balance("ravi01"));
        waitFor(() -> text(screen, R.id.amt).equals("4900.0"));
    }

    /** The cut (+-5) family of a pana, each member filed under its own panna game. */
    @Test
    public void panelGroupBidsTheCutFamilyOfAPana() {
        login("ravi01");
        PnlGrpActivity screen = openGame("2", "Panel Group");
        // Market 2 is in its close session.
        assertEquals("CLOSE", text(screen, R.id.gms_type));
        type(screen, R.id.digit, "112");
        type(screen, R.id.point, "10");
        click(screen, R.id.btn_add);
        // The cut family of 112 has six members. The preview shows 6 x 10 = 60 and 5000 - 60 =
        // 4940.0 left.
        assertEquals("6", text(screen, R.id.total_bd));
        click(screen, R.id.btn_submit);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals("60", ((TextView) preview.findViewById(R.id.total_amts)).getText().toString());
        assertEquals("4940.0", ((TextView) preview.findViewById(R.id.wlt_after_deduction)).getText().toString());
        preview.findViewById(R.id.btn_submit).performClick();

        assertEquals("Congratulation ! Game Successful Play !", dialogMessage());
        assertEquals(bids("Close", "10", "112", "117", "126", "167", "266", "667"), newBids());
        assertEquals("DoublePanna", gameOf(server, "112"));
        assertEquals("SinglePanna", gameOf(server, "126"));
        assertEquals("4940", balance("ravi01"));

        // 000 is a triple.
        type(screen, R.id.digit, "000");
        type(screen, R.id.point, "10");
        click(screen, R.id.btn_add);
        assertEquals("Congratulation ! Game Successful Play !", submit(screen));
        assertEquals("TriplePanna", gameOf(server, "000"));
    }

    /** SP Motor: every three of the digits; DP Motor: each pair with one digit doubled. */
    @Test
    public void motorBidsThePanasMadeOfTheDigits() {
        login("ravi01");
        MtrActivity sp = openGame("1", "SP Motor");
        // One MtrActivity class serves both motor games, and the title shows which one the list
        // opened.
        assertEquals("SP MOTOR", text(sp, R.id.digit_title));
        type(sp, R.id.digit, "1234");
        type(sp, R.id.point, "20");
        click(sp, R.id.btn_add);
        assertEquals("Congratulation ! Game Successful Play !", submit(sp));
        // SP Motor takes every three of 1, 2, 3 and 4 in ascending order: four panas at 20, so 80
        // points.
        assertEquals(bids("Open", "20", "123", "124", "134", "234"), newBids());

        MtrActivity dp = openGame("1", "DP Motor");
        type(dp, R.id.digit, "123");
        type(dp, R.id.point, "10");
        click(dp, R.id.btn_add);
        assertEquals("Congratulation ! Game Successful Play !", submit(dp));
        // newBids counts from the start of the test, so the SP Motor bids still lead the list. DP
        // Motor on 123 adds six panas at 10, and 80 + 60 = 140 taken off 5000 leaves 4860.
        assertEquals(bids("Open", "20", "123", "124", "134", "234") + ", "
                + bids("Open", "10", "112", "113", "122", "133", "223", "233"), newBids());
        assertEquals("DoublePanna", gameOf(server, "223"));
        assertEquals("4860", balance("ravi01"));
    }

    /** Every pana that holds the two digits side by side or at its ends. */
    @Test
    public void twoDigitPanelBidsEveryPanaWithThePair() {
        login("ravi01");
        TwoDpActivity screen = openGame("1", "Two Digit Panel");
        type(screen, R.id.digit, "12");
        type(screen, R.id.point, "10");
        click(screen, R.id.btn_add);

        assertEquals("Congratulation ! Game Successful Play !", submit(screen));
        // Ten panas hold the pair: 112 and 122 with a doubled digit, 120, and 123 to 129. 10 x 10
        // = 100 is charged.
        assertEquals(bids("Open", "10", "112", "120", "122", "123", "124", "125", "126", "127", "128", "129"), newBids());
        assertEquals("DoublePanna", gameOf(server, "122"));
        assertEquals("SinglePanna", gameOf(server, "120"));
        assertEquals("4900", balance("ravi01"));

        // 000 is a triple.
        type(screen, R.id.digit, "00");
        type(screen, R.id.point, "10");
        click(screen, R.id.btn_add);
        assertEquals("Congratulation ! Game Successful Play !", submit(screen));
        assertEquals("TriplePanna", gameOf(server, "000"));
    }

    /** Entries these screens refuse add nothing to the cart. */
    @Test
    public void badEntriesAreRefused() {
        login("ravi01");
        SpDpTpActivity spDpTp = openGame("1", "SP DP TP");
        type(spDpTp, R.id.point, "10");
        check(spDpTp, R.id.sp_check);
        // sp_check is ticked with no digit typed, so the digit field is refused first. Then a
        // digit with no box checked draws a Toast.
        click(spDpTp, R.id.btn_add);
        assertEquals("Invalid Digit !", error(spDpTp, R.id.digit));
        ((CheckBox) spDpTp.findViewById(R.id.sp_check)).setChecked(false);
        type(spDpTp, R.id.digit, "4");
        click(spDpTp, R.id.btn_add);
        assertEquals("Please Check Any One Check Box", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cartSize(spDpTp));

        PnlGrpActivity panel = openGame("1", "Panel Group");
        type(panel, R.id.digit, "12");
        type(panel, R.id.point, "10");
        // Two digits are not a pana for Panel Group, nor for SP Motor below.
        click(panel, R.id.btn_add);
        assertEquals("Invalid Pana !", error(panel, R.id.digit));

        MtrActivity motor = openGame("1", "SP Motor");
        type(motor, R.id.digit, "12");
        type(motor, R.id.point, "10");
        click(motor, R.id.btn_add);
        assertEquals("Invalid Pana !", error(motor, R.id.digit));

        TwoDpActivity twoDigit = openGame("1", "Two Digit Panel");
        type(twoDigit, R.id.digit, "53");
        type(twoDigit, R.id.point, "10");
        click(twoDigit, R.id.btn_add);
        // 53 is refused with a dialog rather than a field error.
        assertEquals("Invalid Digit", dialogMessage());
        assertEquals(0, cartSize(twoDigit));
    }

    /** The cart takes panas only while the balance covers them; the server takes what was sent. */
    @Test
    public void aShortBalanceStopsTheSet() {
        login("meena02");
        MtrActivity motor = openGame("1", "SP Motor");
        type(motor, R.id.digit, "1234");
        type(motor, R.id.point, "100");
        // At 100 per pana, meena02's 300 covers three of SP Motor's four panas. The fourth draws
        // the Toast, and the three carted are sent and stored, leaving 0.
        click(motor, R.id.btn_add);
        assertEquals("Sorry ! Insufficient Point Please Check it..", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(motor, R.id.total_bd));

        assertEquals("Congratulation ! Game Successful Play !", submit(motor));
        assertEquals(bids("Open", "100", "123", "124", "134"), newBids());
        assertEquals("0", balance("meena02"));
    }
}
