/*
 * Drives each StarLine panna bid screen end to end: a seeded user logs in, a game screen is opened
 * through the inherited helpers, digits and points are typed and keys tapped as a user would, and
 * the bids are submitted. The test then reads what the stub server stored for the slot and the
 * user's new balance. Slot "2" is the 23:59:58 slot of Dream StarLine and "3" that of Night
 * StarLine. The other users here start from 5000 points, so each expected balance is 5000 minus
 * the points carted. The last test swaps the default uncaught-exception handler to catch a crash
 * on the screen's watcher thread.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lannomex.dreamgmapp.Activitys.Wlt.WltActivity;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The StarLine panna bid screens, each reached by Play -> slot -> game, filled as a user does and
 * submitted; the server's stored bids and balance are checked.
 */
public class StrPannaGamesTest extends StarLineTest {

    @Test
    public void doublePannaBulkCartsEveryDoublePannaOfTheKeyWhileTheBalanceCovers() {
        // meena02 has 300 points: the nine double pannas of 1 at 32 each cost 288, and the tap
        // takes no stake of its own on top.
        login("meena02");
        StrDpBlkActivity blk = openGame("Dream StarLine", "23:59:58", "Double Panna Bulk");
        type(blk, R.id.point, "32");
        blk.findViewById(R.id.btn_one).performClick();
        // One tap of key 1 carts all nine double pannas at once, so the counter jumps straight to
        // 9.
        assertEquals("9", text(blk, R.id.total_bd));

        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(blk));
        // Bids come back as "digit:points" in the order the server stored them.
        assertEquals("100:32 119:32 155:32 227:32 335:32 344:32 399:32 588:32 669:32", bids("2"));
        assertEquals(12, balance("meena02"));
    }

    /**
     * One bid of 25 points on 777, so the balance drops from 5000 to 4975.
     */
    @Test
    public void triplePanna() {
        login("ravi01");
        StrTpActivity tp = openGame("Dream StarLine", "23:59:58", "Triple Panna");
        type(tp, R.id.digit, "777");
        type(tp, R.id.point, "25");
        tp.findViewById(R.id.btn_add).performClick();

        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(tp));
        assertEquals("777:25", bids("2"));
        assertEquals(4975, balance("ravi01"));
    }

    @Test
    public void triplePannaBulk() {
        login("ravi01");
        StrTpBlkActivity blk = openGame("Night StarLine", "23:59:58", "Triple Panna Bulk");
        type(blk, R.id.point, "10");
        // A key plays the triple panna whose digits add up to ...key: 3 -> 111, 0 -> 000.
        blk.findViewById(R.id.btn_tree).performClick();
        blk.findViewById(R.id.btn_zero).performClick();

        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(blk));
        // Bids are stored in tap order, key 3 before key 0; two bids of 10 leave 4980.
        assertEquals("111:10 000:10", bids("3"));
        assertEquals(4980, balance("ravi01"));
    }

    @Test
    public void spDpTpPlaysTheTickedKindsOfTheDigit() {
        login("ravi01");
        StrSpDpTpActivity game = openGame("Dream StarLine", "23:59:58", "SP DP TP");
        // Only SP and TP are ticked, so the list below has no double panna; the digits of each
        // listed panna add up to a number ending in 1 (1+2+8=11, 7+7+7=21).
        game.findViewById(R.id.sp_check).performClick();
        game.findViewById(R.id.tp_check).performClick();
        type(game, R.id.digit, "1");
        type(game, R.id.point, "10");
        game.findViewById(R.id.btn_add).performClick();

        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(game));
        // Thirteen pannas at 10 points each cost 130, leaving 4870.
        assertEquals("128:10 137:10 146:10 236:10 245:10 290:10 380:10 470:10 489:10 560:10 579:10 678:10 777:10", bids("2"));
        assertEquals(4870, balance("ravi01"));
    }

    @Test
    public void twoDigitPannaPlaysThePannasOfThePairEachUnderItsKind() {
        login("ravi01");
        StrTwoDpActivity game = openGame("Dream StarLine", "23:59:58", "Two Digit Panna");
        type(game, R.id.digit, "00");
        type(game, R.id.point, "10");
        game.findViewById(R.id.btn_add).performClick();

        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(game));
        // Here the gameName field is read instead of the points: 000 is stored as a triple and the
        // nine others as doubles, ten bids of 10 in all, hence 4900.
        assertEquals("000:TriplePanna 100:DoublePanna 200:DoublePanna 300:DoublePanna 400:DoublePanna 500:DoublePanna"
                + " 600:DoublePanna 700:DoublePanna 800:DoublePanna 900:DoublePanna", stored("2", "gameName"));
        assertEquals(4900, balance("ravi01"));
    }

    @Test
    public void motorGames() {
        login("ravi01");
        StrMtrActivity sp = openGame("Dream StarLine", "23:59:58", "SP Motor");
        type(sp, R.id.digit, "1230");
        type(sp, R.id.point, "10");
        sp.findViewById(R.id.btn_add).performClick();
        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(sp));
        // SP Motor on 1230 plays every three-digit choice of those four digits ({1,2,3}, {1,2,0},
        // {1,3,0}, {2,3,0}), four bids of 10 written as shown.
        assertEquals("120:10 123:10 130:10 230:10", bids("2"));

        StrMtrActivity dp = openGame("Night StarLine", "23:59:58", "DP Motor");
        type(dp, R.id.digit, "123");
        type(dp, R.id.point, "20");
        dp.findViewById(R.id.btn_add).performClick();
        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(dp));
        assertEquals("112:20 113:20 122:20 133:20 223:20 233:20", bids("3"));
        // Both motor games are paid from one balance: 4×10 + 6×20 = 160, so 5000 becomes 4840.
        assertEquals(4840, balance("ravi01"));
    }

    @Test
    public void choicePanna() {
        login("ravi01");
        StrCpActivity cp = openGame("Dream StarLine", "23:59:58", "Choice Panna");
        cp.findViewById(R.id.sp_check).performClick();
        type(cp, R.id.left_digit, "1");
        type(cp, R.id.middle_digit, "2");
        type(cp, R.id.point, "10");
        cp.findViewById(R.id.btn_add).performClick();

        assertEquals("Congratulation ! Game Successful Play !", submitThroughPreview(cp));
        // With SP ticked, left 1 and middle 2 give eight pannas at 10, that is 80 points.
        assertEquals("120:10 123:10 124:10 125:10 126:10 127:10 128:10 129:10", bids("2"));
        assertEquals(4920, balance("ravi01"));
    }

    @Test
    public void pannaFamilyPlaysTheFamilyAndItsWalletOpensTheWallet() {
        login("ravi01");
        Intent intent = gameIntent("Dream StarLine", "23:59:58", "Panna Family");
        StrPfActivity pf;
        // The wallet answer must find the wallet menu in place.
        synchronized (server.db) {
            // The activity is built and the main looper idled for 100 ms while the server.db lock
            // is held, so server work that takes the same lock cannot answer before then.
            pf = Robolectric.buildActivity(StrPfActivity.class, intent).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The wallet view is checked for null first because it may not exist yet when polling
        // starts.
        waitFor(() -> pf.findViewById(R.id.wallet_am) != null && text(pf, R.id.wallet_am).equals("5000/-"));
        type(pf, R.id.single_digit, "123");
        type(pf, R.id.point, "10");
        pf.findViewById(R.id.btn_add).performClick();
        // The family of 123 is eight pannas, so the button shows 8 × 10 = 80.
        assertEquals("SUBMIT BID (80)", text(pf, R.id.btn_submit));

        // This screen submits from the button without a preview step, so the result is read from
        // the latest dialog.
        pf.findViewById(R.id.btn_submit).performClick();
        assertEquals("Congratulation ! Game Successful Play !", dialogMessage());
        assertEquals("123:10 128:10 178:10 678:10 236:10 367:10 137:10 268:10", bids("2"));
        assertEquals(4920, balance("ravi01"));
        // The wallet label refreshes from the server after the bid, 5000 − 80.
        waitFor(() -> text(pf, R.id.wallet_am).equals("4920/-"));
        type(pf, R.id.single_digit, "121");
        type(pf, R.id.point, "10");
        pf.findViewById(R.id.btn_add).performClick();
        // A rejected panna shows its error on the digit field and carts nothing.
        assertEquals("Invalid Pana !", ((TextView) pf.findViewById(R.id.single_digit)).getError().toString());
        type(pf, R.id.single_digit, "111");
        pf.findViewById(R.id.btn_add).performClick();
        // 40 rather than 120 shows that the earlier submit emptied the cart and that the rejected
        // 121 added nothing.
        assertEquals("SUBMIT BID (40)", text(pf, R.id.btn_submit));

        pf.findViewById(R.id.wallet_am).performClick();
        assertEquals(WltActivity.class.getName(), nextStarted(pf).getComponent().getClassName());
    }

    @Test
    public void slotClosingWhileChoicePannaIsOpenWarnsWithoutACrash() {
        // The handler may run on the watcher thread, so the list needs to accept additions from
        // any thread.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            login("ravi01");
            // The slot closes in 10 s (time enough to reach its game on a busy machine).
            String soon = LocalTime.now().plusSeconds(10).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
            synchronized (server.db) {
                // The slot's close time is changed under the same lock the other test uses, so the
                // server sees either the old or the new row.
                server.row("starline_slots", "st_id", "2").addProperty("close_time", soon);
            }
            StrCpActivity cp = openGame("Dream StarLine", "23:59:58", "Choice Panna");

            // Up to 25 s, since the slot only closes 10 s from now and the warning dialog has to
            // be built with its OK button.
            waitFor(25, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
            Dialog warning = ShadowDialog.getLatestDialog();
            // The watcher, stopped by the warning, ends without a crash.
            waitFor(() -> !cp.thread.isAlive());
            // An empty list means no thread died with an uncaught exception while the watcher
            // stopped.
            assertEquals("[]", crashes.toString());

            warning.findViewById(R.id.ok_btn).performClick();
            assertTrue(cp.isFinishing());
        } finally {
            // The previous handler goes back in place even when an assertion fails, so later tests
            // see the usual crash behaviour.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** waitFor, for up to the given seconds. */
    private static void waitFor(int seconds, BooleanSupplier condition) {
        // The long literal keeps seconds × 1000 from overflowing int; 25 gives a deadline 25000 ms
        // ahead.
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            try {
                // The one-argument waitFor reports a timeout by throwing AssertionError, so it is
                // simply retried until the deadline; the whole wait can overrun by up to one inner
                // wait.
                waitFor(condition);
                return;
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > deadline) throw e;
            }
        }
    }

    /** The given field of the server's stored bids of the StarLine slot, as "digit:field" in the order stored. */
    private String stored(String st_id, String field) {
        // If no bid matches, an empty string is returned; a space goes before every entry except
        // the first.
        StringBuilder out = new StringBuilder();
        server.rows("bids", b -> b.get("category").getAsString().equals("StarLine") && b.get("st_id").getAsString().equals(st_id))
                .forEach(b -> out.append(out.length() == 0 ? "" : " ").append(b.get("digit").getAsString()).append(":").append(b.get(field).getAsString()));
        return out.toString();
    }
}
