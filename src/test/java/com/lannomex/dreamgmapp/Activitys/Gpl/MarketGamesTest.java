/*
 * Checks how a market's state and the balance gate betting. Tapping a closed market's row only
 * shows a Toast. A market whose close time passes while a game screen is open brings up a warning
 * whose OK button finishes the screen. A bid beyond the balance is refused first by the screen
 * when carted, and a cart the balance no longer covers is refused by the server at submit.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.lannomex.dreamgmapp.R;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a market's state and the wallet allow: closed markets and short balances. */
public class MarketGamesTest extends GameTest {

    @Test
    public void closedMarketRowOpensNoGames() {
        login("ravi01");
        openDashboard();
        // Dialogs are counted first, so the test can show that the tap opened no game list and
        // started no screen.
        int dialogs = ShadowDialog.getShownDialogs().size();
        marketRow("3").performClick();
        assertEquals("Market Closed", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void marketClosingWhileTheScreenIsOpenWarnsAndLeaves() {
        login("ravi01");
        openDashboard();
        // The market closes in 5 s; Home reloads the Dashboard's markets with that close time.
        String soon = LocalTime.now().plusSeconds(5).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        synchronized (server.db) {
            // The close time is written while holding the lock on server.db.
            server.row("markets", "mrk_id", "2").addProperty("close_time", soon);
        }
        View before = main.findViewById(R.id.mrk_recycler_view);
        main.findViewById(R.id.menu_home).performClick();
        // A new RecyclerView instance after Home shows that the Dashboard was rebuilt with the new
        // close time.
        waitFor(() -> main.findViewById(R.id.mrk_recycler_view) != before);
        SdActivity sd = openGame("2", "Single Digit");
        assertEquals("CLOSE", text(sd, R.id.gms_type));

        // Polls until the latest dialog is showing and holds an ok_btn, the warning's button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.ok_btn).performClick();
        assertTrue(sd.isFinishing());
    }

    /** The screen refuses a bid the balance cannot cover; the server refuses a cart it no longer covers. */
    @Test
    public void shortBalanceIsRefused() {
        login("meena02");
        SdActivity sd = openGame("1", "Single Digit");
        type(sd, R.id.digit, "3");
        type(sd, R.id.point, "200");
        // The second stake is refused with a dialog, and the cart keeps its one row.
        click(sd, R.id.btn_add);
        type(sd, R.id.digit, "8");
        type(sd, R.id.point, "100");
        click(sd, R.id.btn_add);
        assertEquals("Insufficient point Check...", dialogMessage());
        assertEquals("1", text(sd, R.id.total_bd));

        synchronized (server.db) {
            // Lowering the server balance to 150 after the 200-point cart was built makes the
            // server, not the screen, refuse the submit. Nothing is stored and the balance stays
            // 150.
            server.user("userid", "meena02").addProperty("pnt", "150");
        }
        assertEquals("Insufficient Balance !", submit(sd));
        assertEquals("", newBids());
        assertEquals("150", balance("meena02"));
    }
}
