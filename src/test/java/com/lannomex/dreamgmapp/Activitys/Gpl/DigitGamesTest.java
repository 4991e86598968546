/*
 * Each test logs in, opens a game screen for market "1" or "2", enters bids through the views and
 * submits. It then checks the success dialog text, the bids the server stored (newBids, written as
 * session, digit and stake) and the user's balance on the server. Every expected balance adds up
 * from a starting figure of 5000.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Single digit and jodi screens: a cart entered as a user does, submitted, stored and paid. */
public class DigitGamesTest extends GameTest {

    @Test
    public void singleDigitBidsOnBothSessions() {
        login("ravi01");
        SdActivity sd = openGame("1", "Single Digit");
        assertEquals("Kalyan Day", text(sd, R.id.title));
        // Market "1" opens on the OPEN session, while market "2" in the board test starts on
        // CLOSE.
        assertEquals("OPEN", text(sd, R.id.gms_type));
        type(sd, R.id.digit, "4");
        type(sd, R.id.point, "50");
        click(sd, R.id.btn_add);
        click(sd, R.id.select_gms_type);
        // Pressing the close button in the session dialog switches the bids that follow to the
        // close session.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertEquals("CLOSE", text(sd, R.id.gms_type));
        type(sd, R.id.digit, "7");
        type(sd, R.id.point, "20");
        click(sd, R.id.btn_add);
        assertEquals("2", text(sd, R.id.total_bd));
        // The total is 50 + 20 = 70, shown as a decimal.
        assertEquals("70.0", text(sd, R.id.total_amt));

        assertEquals("Congratulation ! Game Successful Play !", submit(sd));
        assertEquals("Open 4 50, Close 7 20", newBids());
        // The server balance is 5000 - 70 = 4930. The screen's balance catches up asynchronously,
        // so the test waits for it.
        assertEquals("4930", balance("ravi01"));
        waitFor(() -> text(sd, R.id.amt).equals("4930.0"));
    }

    /** Each digit's total goes with the cart after a submit, so the next submit sends only new bids. */
    @Test
    public void singleDigitBoardAddsStakesPerDigitAndStartsAfreshAfterSubmit() {
        login("ravi01");
        SdBlkActivity sdBlk = openGame("2", "Single Digit Bulk");
        assertEquals("CLOSE", text(sdBlk, R.id.gms_type));
        type(sdBlk, R.id.point, "20");
        click(sdBlk, R.id.btn_one);
        click(sdBlk, R.id.btn_one);
        click(sdBlk, R.id.btn_zero);
        // Two taps on digit 1 at 20 points each add up to 40 for that digit. Digit 0 gets one tap,
        // so 20.
        assertEquals("40", text(sdBlk, R.id.one_play));
        assertEquals("Congratulation ! Game Successful Play !", submit(sdBlk));
        assertEquals("Close 1 40, Close 0 20", newBids());
        // After a submit the per-digit total is blank, so the board starts over.
        assertEquals("", text(sdBlk, R.id.one_play));

        type(sdBlk, R.id.point, "30");
        click(sdBlk, R.id.btn_two);
        assertEquals("1", text(sdBlk, R.id.total_bd));
        assertEquals("Congratulation ! Game Successful Play !", submit(sdBlk));
        // newBids lists every bid stored during the test, so only the last entry is new. This
        // shows the first cart was not sent again.
        assertEquals("Close 1 40, Close 0 20, Close 2 30", newBids());
        // 60 from the first submit plus 30 from the second gives 5000 - 90 = 4910.
        assertEquals("4910", balance("ravi01"));
    }

    /** A session picked after the stakes goes with every digit on the board, as the label shows. */
    @Test
    public void singleDigitBoardBidsOnTheSessionShown() {
        login("ravi01");
        SdBlkActivity sdBlk = openGame("1", "Single Digit Bulk");
        type(sdBlk, R.id.point, "20");
        click(sdBlk, R.id.btn_one);
        click(sdBlk, R.id.select_gms_type);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertEquals("Congratulation ! Game Successful Play !", submit(sdBlk));
        // The 20 points on digit 1 were staked while OPEN was shown, yet the bid is stored under
        // Close.
        assertEquals("Close 1 20", newBids());
    }

    @Test
    public void jodiDigitBids() {
        login("ravi01");
        JodiDigitActivity jodi = openGame("1", "Jodi Digit");
        type(jodi, R.id.digit, "45");
        type(jodi, R.id.point, "100");
        click(jodi, R.id.btn_add);
        type(jodi, R.id.digit, "09");
        type(jodi, R.id.point, "10");
        click(jodi, R.id.btn_add);

        assertEquals("Congratulation ! Game Successful Play !", submit(jodi));
        // Jodi bids are stored with the session "both", and 09 keeps its leading zero.
        assertEquals("both 45 100, both 09 10", newBids());
        // The stakes are 100 + 10 = 110, so 5000 - 110 = 4890.
        assertEquals("4890", balance("ravi01"));
    }

    /** A deleted bid gives its stake back; a balance refresh keeps the cart's stakes off the balance. */
    @Test
    public void deletedOrRefreshedCartKeepsTheBalanceRight() {
        login("ravi01");
        JodiDigitActivity jodi = openGame("1", "Jodi Digit");
        type(jodi, R.id.digit, "45");
        type(jodi, R.id.point, "100");
        click(jodi, R.id.btn_add);
        type(jodi, R.id.digit, "09");
        type(jodi, R.id.point, "10");
        click(jodi, R.id.btn_add);
        RecyclerView cart = jodi.findViewById(R.id.cart_recycler_view);
        waitFor(() -> cart.findViewHolderForAdapterPosition(0) != null);
        cart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        assertEquals("1", text(jodi, R.id.total_bd));
        // Deleting the 100-point bid leaves 10 in the cart, so the preview shows 5000 - 10 = 4990.
        assertEquals("4990.0", balanceLeftInPreview(jodi));

        waitForAnswers(); // the screen's own first fetch, else its older balance could come last
        // Locks server.db while changing the stored user, so the change cannot interleave with the
        // server reading the same data.
        synchronized (server.db) {
            server.user("userid", "ravi01").addProperty("pnt", "6000");
        }
        // A pause and resume makes the screen fetch the balance again, and it must then show 6000.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(jodi);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(jodi);
        waitFor(() -> text(jodi, R.id.amt).equals("6000.0"));
        // The cart's remaining 10 is kept off the new balance: 6000 - 10 = 5990.
        assertEquals("5990.0", balanceLeftInPreview(jodi));
    }

    /** Points first; each jodi goes into the cart as its second digit is typed. */
    @Test
    public void jodiBoardAddsEachJodiAsTyped() {
        login("ravi01");
        JdBlkActivity jdBlk = openGame("1", "Jodi Digit Bulk");
        type(jdBlk, R.id.point, "25");
        type(jdBlk, R.id.digit, "1");
        // Typing a single digit adds nothing. The second digit completes 12, which goes into the
        // cart at 25 points.
        type(jdBlk, R.id.digit, "12");
        type(jdBlk, R.id.digit, "9");
        type(jdBlk, R.id.digit, "99");
        assertEquals("2", text(jdBlk, R.id.total_bd));

        assertEquals("Congratulation ! Game Successful Play !", submit(jdBlk));
        assertEquals("both 12 25, both 99 25", newBids());
        // Two jodis at 25 points each take 50, so 5000 - 50 = 4950.
        assertEquals("4950", balance("ravi01"));
    }
}
