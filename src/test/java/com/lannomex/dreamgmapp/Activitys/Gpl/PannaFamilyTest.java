/*
 * Tests the Panna Family screen, which turns one pana into its whole family of bids at one stake
 * and submits straight from its own button, with no preview dialog. openPannaFamily reaches the
 * screen from the market's game list as GameTest.openGame does, but builds PfActivity itself
 * inside the server.db lock. chooseSession picks Open or Close from the session dialog, and an add
 * is refused until a session is chosen. The tests cover family sizes and costs, the wallet label
 * and the wallet screen it opens, and the warning shown when the market closes.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lannomex.dreamgmapp.Activitys.Wlt.WltActivity;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/** The panna family screen: a panna and its cut family as bids, submitted at once; its wallet menu. */
public class PannaFamilyTest extends GameTest {

    /**
     * Opens Panna Family from the market's game list. The screen is built while the server waits,
     * so the wallet answer finds the menu in place (see TESTS_COMMON.md).
     */
    PfActivity openPannaFamily(String mrk_id) {
        marketRow(mrk_id).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ListAdapter adapter = items.getAdapter();
        int at = 0;
        while (!adapter.getItem(at).toString().equals("Panna Family")) at++;
        items.performItemClick(adapter.getView(at, null, items), at, adapter.getItemId(at));
        // The Intent the list tap asked main to start is built by hand here, so the lock can be
        // held around the build.
        Intent intent = nextStarted(main);
        synchronized (server.db) {
            PfActivity pf = Robolectric.buildActivity(PfActivity.class, intent).setup().get();
            // Runs 100 ms of queued main-looper work while the lock is still held, before the
            // server can answer.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return pf;
        }
    }

    /**
     * Opens the session chooser from the game_type field and taps the button whose id is given,
     * R.id.open or R.id.close.
     */
    static void chooseSession(PfActivity pf, int session) {
        click(pf, R.id.game_type);
        ShadowDialog.getLatestDialog().findViewById(session).performClick();
    }

    @Test
    public void pannaFamilyBidsTheFamilyAndTheWalletOpens() {
        login("ravi01");
        PfActivity pf = openPannaFamily("1");
        TextView wallet = pf.findViewById(R.id.wallet_am);
        // The wallet label fills in from the server, as 5000/- for ravi01.
        waitFor(() -> wallet.getText().toString().equals("5000/-"));
        chooseSession(pf, R.id.open);
        assertEquals("Open", text(pf, R.id.game_type));
        type(pf, R.id.single_digit, "123");
        type(pf, R.id.point, "10");
        click(pf, R.id.btn_add);
        // Pana 123 has a family of eight, so eight bids at 10 show as 80 on the submit button.
        assertEquals("SUBMIT BID (80)", text(pf, R.id.btn_submit));

        // The 80 points leave 4920, and after the cart is sent the button goes back to plain
        // SUBMIT BID.
        click(pf, R.id.btn_submit);
        assertEquals("Congratulation ! Game Successful Play !", dialogMessage());
        assertEquals(PannaSetGamesTest.bids("Open", "10", "123", "128", "178", "678", "236", "367", "137", "268"), newBids());
        assertEquals("4920", balance("ravi01"));
        waitFor(() -> wallet.getText().toString().equals("4920/-"));
        assertEquals("SUBMIT BID", text(pf, R.id.btn_submit));
        // A triple's family is four panas.
        type(pf, R.id.single_digit, "111");
        type(pf, R.id.point, "10");
        click(pf, R.id.btn_add);
        // Four panas at 10 give the 40 shown.
        assertEquals("SUBMIT BID (40)", text(pf, R.id.btn_submit));

        wallet.performClick();
        // Tapping the wallet label starts WltActivity.
        assertEquals(WltActivity.class.getName(), nextStarted(pf).getComponent().getClassName());
    }

    /** What the screen refuses; a family costs its size times the points, and must fit the wallet. */
    @Test
    public void pannaFamilyRefusalsAndTheCostOfAFamily() {
        login("meena02");
        PfActivity pf = openPannaFamily("2");
        // meena02 starts with 300 in market 2.
        waitFor(() -> ((TextView) pf.findViewById(R.id.wallet_am)).getText().toString().equals("300/-"));
        click(pf, R.id.btn_submit);
        // An empty cart, and then an add with no session chosen, are each refused with a dialog.
        // Each dialog is dismissed before the next step.
        assertEquals("Please Play Games !", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        type(pf, R.id.single_digit, "123");
        type(pf, R.id.point, "30");
        click(pf, R.id.btn_add);
        assertEquals("Please Select Game Type", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        click(pf, R.id.game_type);
        Dialog sessions = ShadowDialog.getLatestDialog();
        // Market 2 is in its close session, so the chooser hides Open and Close is picked.
        assertEquals(android.view.View.GONE, sessions.findViewById(R.id.open).getVisibility());
        sessions.findViewById(R.id.close).performClick();
        type(pf, R.id.single_digit, "121");
        type(pf, R.id.point, "30");
        click(pf, R.id.btn_add);
        assertEquals("Invalid Pana !", PannaSetGamesTest.error(pf, R.id.single_digit));

        type(pf, R.id.single_digit, "123");
        type(pf, R.id.point, "40");
        click(pf, R.id.btn_add);
        // The family of eight for 123 at 40 would cost 320, more than the 300 in the wallet, so
        // nothing is added.
        assertEquals("Insufficient Balance Check Your Wallet", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // A doubled digit gives a family of six.
        type(pf, R.id.single_digit, "112");
        type(pf, R.id.point, "30");
        click(pf, R.id.btn_add);
        // 112 has six members. 6 x 30 = 180 fits the 300 and leaves 120 after submit.
        assertEquals("SUBMIT BID (180)", text(pf, R.id.btn_submit));
        click(pf, R.id.btn_submit);
        assertEquals("Congratulation ! Game Successful Play !", dialogMessage());
        assertEquals(PannaSetGamesTest.bids("Close", "30", "112", "117", "167", "667", "126", "266"), newBids());
        // Each member is stored under its own panna game, so 667 is DoublePanna and 126 is
        // SinglePanna.
        assertEquals("DoublePanna", PannaSetGamesTest.gameOf(server, "667"));
        assertEquals("SinglePanna", PannaSetGamesTest.gameOf(server, "126"));
        assertEquals("120", balance("meena02"));
    }

    /** The market closes while the screen is open: a warning whose button leaves the screen. */
    @Test
    public void pannaFamilyWarnsWhenTheMarketCloses() throws Exception {
        login("ravi01");
        // Nanoseconds are cut so the time written as HH:mm:ss is the one the test waits past.
        LocalTime closing = LocalTime.now().plusSeconds(8).withNano(0);
        synchronized (server.db) {
            server.row("markets", "mrk_id", "2").addProperty("close_time", closing.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        }
        PfActivity pf = openPannaFamily("2");
        // The wait is on the real clock: first past the close time, then until the warning dialog
        // shows its ok_btn.
        waitFor(() -> LocalTime.now().isAfter(closing));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        // The watcher stops quietly: its interruption shows no Toast.
        pf.thread.join();
        // Once the screen's thread has ended, the main looper is drained, so any Toast it posted
        // would be shown before the null check.
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(pf.isFinishing());
    }
}
