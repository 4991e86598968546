/*
 * Plays each StarLine game type as ravi01 (or meena02 for refusals) through Play, a slot and the
 * game choice. Each test fills the bid screen, adds to the cart and submits through the preview,
 * then checks the stored bids of slot "2" and the new server balance. The balances show ravi01
 * starting each test with 5000 points, for example 5000 − 50 = 4950 after one 50-point
 * single-digit bid. The refusal test checks the field errors and the insufficient-balance dialog,
 * with nothing carted.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The StarLine bid screens, each reached by Play -> slot -> game, filled as a user does and
 * submitted through the preview; the server's stored bids and balance are checked.
 */
public class StrBidsTest extends StarLineTest {

    @Test
    public void singleDigit() {
        login("ravi01");
        Intent game = gameIntent("Dream StarLine", "23:59:58", "Single Digit");
        // closeDateTime is today's date in dd-MM-yyyy followed by the slot's close time, 23:59:59,
        // not its shown time of 23:59:58.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + " 23:59:59", game.getStringExtra("closeDateTime"));
        StrSdActivity sd = Robolectric.buildActivity(StrSdActivity.class, game).setup().get();
        assertEquals("DREAM STARLINE STARLINE (23:59:58)", text(sd, R.id.title));
        type(sd, R.id.digit, "7");
        type(sd, R.id.point, "50");
        sd.findViewById(R.id.btn_add).performClick();
        // The cart total is shown as a decimal: one 50-point bid gives "50.0".
        assertEquals("50.0", text(sd, R.id.total_amt));

        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(sd));
        assertEquals("7:50", bids("2"));
        assertEquals(4950, balance("ravi01"));
        waitFor(() -> text(sd, R.id.amt).equals("4950.0"));
        // After a successful submit the cart is emptied, so the submit area is hidden.
        assertEquals(View.GONE, sd.findViewById(R.id.submit_area).getVisibility());
    }

    @Test
    public void singleDigitRefusals() {
        login("meena02");
        StrSdActivity sd = openGame("Night StarLine", "23:59:58", "Single Digit");
        type(sd, R.id.point, "50");
        sd.findViewById(R.id.btn_add).performClick();
        // Adding with no digit sets this error on the digit field.
        assertEquals("Single Digits Required ! !", ((TextView) sd.findViewById(R.id.digit)).getError().toString());

        type(sd, R.id.digit, "3");
        type(sd, R.id.point, "5");
        sd.findViewById(R.id.btn_add).performClick();
        // 5 is below the 10-point minimum, so the point field is refused.
        assertEquals("Minimum 10 Rs Play !", ((TextView) sd.findViewById(R.id.point)).getError().toString());

        // meena02 has 300 points: a stake must stay below the balance.
        type(sd, R.id.point, "300");
        sd.findViewById(R.id.btn_add).performClick();
        assertEquals("Insufficient point Check...", dialogMessage());
        // None of the three attempts carted a bid, so the submit area stays hidden.
        assertEquals(View.GONE, sd.findViewById(R.id.submit_area).getVisibility());
    }

    @Test
    public void singleDigitBulk() {
        login("ravi01");
        StrSdBlkActivity blk = openGame("Dream StarLine", "23:59:58", "Single Digit Bulk");
        type(blk, R.id.point, "20");
        blk.findViewById(R.id.btn_one).performClick();
        blk.findViewById(R.id.btn_one).performClick();
        blk.findViewById(R.id.btn_zero).performClick();
        // Each tap of a key adds the typed points to that key's total: two taps of 1 at 20 make
        // 40, and one tap of 0 makes 20, for 60 in all.
        assertEquals("40", text(blk, R.id.one_play));
        assertEquals("60.0", text(blk, R.id.total_amt));

        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(blk));
        // Taps on the same key merge into one bid, stored in first-tap order: 1 then 0.
        assertEquals("1:40 0:20", bids("2"));
        assertEquals(4940, balance("ravi01"));

        // The keys' totals go with the submitted cart: the next tap sends only its own bid.
        assertEquals("", text(blk, R.id.one_play));
        type(blk, R.id.point, "10");
        blk.findViewById(R.id.btn_two).performClick();
        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(blk));
        // Only the new 2:10 bid is appended, and the balance drops from 4940 to 4930.
        assertEquals("1:40 0:20 2:10", bids("2"));
        assertEquals(4930, balance("ravi01"));
    }

    @Test
    public void lowHighSet() {
        login("ravi01");
        StrSlActivity sl = openGame("Dream StarLine", "23:59:58", "Low High");
        sl.findViewById(R.id.odd_check).performClick();
        type(sl, R.id.point, "10");
        sl.findViewById(R.id.btn_add).performClick();
        sl.findViewById(R.id.odd_check).performClick();
        sl.findViewById(R.id.even_check).performClick();
        type(sl, R.id.point, "10");
        sl.findViewById(R.id.btn_add).performClick();
        // The two adds together cart ten bids, one per digit, so total_bd counts bids rather than
        // points.
        assertEquals("10", text(sl, R.id.total_bd));

        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(sl));
        assertEquals("1:10 2:10 3:10 4:10 5:10 6:10 7:10 8:10 9:10 0:10", bids("2"));
        // Ten bids at 10 points each cost 100, so 5000 − 100 = 4900.
        assertEquals(4900, balance("ravi01"));
    }

    @Test
    public void oddEven() {
        login("ravi01");
        StrOeActivity oe = openGame("Dream StarLine", "23:59:58", "Odd Even");
        oe.findViewById(R.id.even_check).performClick();
        type(oe, R.id.point, "20");
        oe.findViewById(R.id.btn_add).performClick();

        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(oe));
        assertEquals("0:20 2:20 4:20 6:20 8:20", bids("2"));
        // Even expands to the five digits 0, 2, 4, 6 and 8 at 20 points each, which is 100 points.
        assertEquals(4900, balance("ravi01"));
    }

    @Test
    public void singlePanna() {
        login("ravi01");
        StrSpActivity sp = openGame("Dream StarLine", "23:59:58", "Single Panna");
        type(sp, R.id.digit, "137");
        type(sp, R.id.point, "30");
        sp.findViewById(R.id.btn_add).performClick();

        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(sp));
        assertEquals("137:30", bids("2"));
        assertEquals(4970, balance("ravi01"));
    }

    @Test
    public void singlePannaBulk() {
        login("ravi01");
        StrSpBlkActivity blk = openGame("Dream StarLine", "23:59:58", "Single Panna Bulk");
        type(blk, R.id.point, "10");
        // Every single panna whose digits add up to ...1.
        blk.findViewById(R.id.btn_one).performClick();
        // Twelve pannas at 10 points each cost 120, which gives the 4880 balance below.
        assertEquals("12", text(blk, R.id.total_bd));

        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(blk));
        assertEquals("128:10 137:10 146:10 236:10 245:10 290:10 380:10 470:10 489:10 560:10 579:10 678:10", bids("2"));
        assertEquals(4880, balance("ravi01"));
    }

    @Test
    public void doublePanna() {
        login("ravi01");
        StrDpActivity dp = openGame("Dream StarLine", "23:59:58", "Double Panna");
        // Not a double panna in its digit order: refused, not carted.
        type(dp, R.id.digit, "121");
        type(dp, R.id.point, "40");
        dp.findViewById(R.id.btn_add).performClick();
        type(dp, R.id.digit, "112");
        type(dp, R.id.point, "40");
        // 112 is accepted, so only this 40-point bid is stored, and 5000 − 40 = 4960.
        dp.findViewById(R.id.btn_add).performClick();

        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(dp));
        assertEquals("112:40", bids("2"));
        assertEquals(4960, balance("ravi01"));
    }
}
