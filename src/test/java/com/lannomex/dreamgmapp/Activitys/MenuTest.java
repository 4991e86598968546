/*
 * Opens four menu screens, each with an intent carrying a title extra, and checks what they show
 * or do. The my-bids menu starts history screens with title, option and status extras. The
 * passbook lists the user's entries and flips the screen orientation. Game rates fills three
 * lists, and settings mirrors and updates the stored notification choices. The helpers titled,
 * opens and checked build the intents and read back the results.
 */
package com.lannomex.dreamgmapp.Activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Activitys.History.BdHtrActivity;
import com.lannomex.dreamgmapp.Activitys.History.FndRstHtrActivity;
import com.lannomex.dreamgmapp.Activitys.History.JptBdHtrActivity;
import com.lannomex.dreamgmapp.Activitys.History.StrBdActivity;
import com.lannomex.dreamgmapp.Activitys.Wlt.FndRstActivity;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.ShownRows;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Jobs 67, 68, 70, 73: my-bids menu, passbook, game rates, settings. */
public class MenuTest extends AppTest {

    @Test
    public void myBidsRowsOpenTheirScreensWithTheirExtras() {
        login("ravi01");
        // The balance is changed on the server before the menu opens, and the wallet later shows
        // it as the float string "4100.0".
        server.user("userid", "ravi01").addProperty("pnt", "4100");
        MbdActivity menu = Robolectric.buildActivity(MbdActivity.class, titled(MbdActivity.class, "My Bids")).setup().get();
        assertEquals("My Bids", text(menu, R.id.title));
        waitFor(() -> text(menu, R.id.amt).equals("4100.0"));

        // The two nulls mean the started intent carries no option or status extra.
        assertEquals(Arrays.asList(BdHtrActivity.class.getName(), "Bidding History", null, null), opens(menu, R.id.bd_htr));
        assertEquals(Arrays.asList(StrBdActivity.class.getName(), "StarLine Bidding History", null, null),
                opens(menu, R.id.str_bd_htr));
        assertEquals(Arrays.asList(JptBdHtrActivity.class.getName(), "Jackpot Bidding History", null, null),
                opens(menu, R.id.jpt_bd_htr));
        assertEquals(Arrays.asList(FndRstActivity.class.getName(), "Fund Request", null, null), opens(menu, R.id.fnd_rst_htr));
        // The two approve-history rows open the same screen and are told apart by option "wdr" or
        // "dpt", each with status "success".
        assertEquals(Arrays.asList(FndRstHtrActivity.class.getName(), "Approve Credit History", "wdr", "success"),
                opens(menu, R.id.app_cr_htr));
        assertEquals(Arrays.asList(FndRstHtrActivity.class.getName(), "Approve Debit History", "dpt", "success"),
                opens(menu, R.id.app_dpt_htr));
    }

    @Test
    public void passbookShowsTheUsersRowsAndTogglesOrientation() {
        login("ravi01");
        PsbActivity passbook = Robolectric.buildActivity(PsbActivity.class, titled(PsbActivity.class, "Passbook")).setup().get();
        assertEquals("Passbook", text(passbook, R.id.title));
        RecyclerView list = passbook.findViewById(R.id.psb_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // Newest first. The last three numbers chain from row to row: 0 + 5000 = 5000, 5000 - 150
        // = 4850, 4850 + 1000 = 5850, 5850 - 850 = 5000.
        assertEquals(Arrays.asList(
                "15-12-2026 | Withdraw Paid | Debit | 5850 | 850 | 5000",
                "14-12-2026 | Winning Amount | Credit | 4850 | 1000 | 5850",
                "14-12-2026 | Bid Played | Debit | 5000 | 150 | 4850",
                "13-12-2026 | Fund Added | Credit | 0 | 5000 | 5000"), ShownRows.of(list));

        // btn_view toggles: the first click switches to landscape and the second goes back to
        // portrait.
        passbook.findViewById(R.id.btn_view).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, passbook.getRequestedOrientation());
        passbook.findViewById(R.id.btn_view).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, passbook.getRequestedOrientation());
    }

    @Test
    public void gameRatesShowTheThreeRateLists() {
        login("ravi01");
        GmsRtActivity rates = Robolectric.buildActivity(GmsRtActivity.class, titled(GmsRtActivity.class, "Game Rate")).setup().get();
        RecyclerView main = rates.findViewById(R.id.main_game_ratio);
        RecyclerView starLine = rates.findViewById(R.id.starline_game_ratio);
        RecyclerView jackpot = rates.findViewById(R.id.jpt_game_ratio);
        // Waits until all three adapters are set before reading any list.
        waitFor(() -> main.getAdapter() != null && starLine.getAdapter() != null && jackpot.getAdapter() != null);
        assertEquals(Arrays.asList("Single Digit | 1-10", "Jodi Digit | 1-100", "Single Panna | 1-160",
                "Double Panna | 1-320", "Triple Panna | 1-1000", "Full Sangam | 1-10000"), ShownRows.of(main));
        assertEquals(Arrays.asList("Single Digit | 1-10", "Single Panna | 1-160", "Double Panna | 1-320",
                "Triple Panna | 1-1000"), ShownRows.of(starLine));
        // The jackpot list holds only the single and jodi digit rates.
        assertEquals(Arrays.asList("Single Digit | 1-10", "Jodi Digit | 1-100"), ShownRows.of(jackpot));
    }

    @Test
    public void settingsSwitchesStartFromTheStoredValuesAndStoreWhatIsToggled() {
        login("ravi01");
        SharedPrefrense prefs = new SharedPrefrense(RuntimeEnvironment.getApplication());
        // Stored before the screen opens, so the switches must start from these strings, with
        // "yes" as on and "no" as off.
        prefs.saveMainNotification("yes");
        prefs.saveGameNotification("no");
        prefs.saveStarlineNotification("no");
        prefs.saveJackpotNotification("yes");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[] switches = {R.id.main_notification, R.id.game_notification, R.id.game_starline_notification,
                R.id.ander_bahar_notification};
        assertEquals(Arrays.asList(true, false, false, true), checked(settings, switches));

        // One click on each switch flips it and saves the new value as "yes" or "no".
        for (int id : switches) settings.findViewById(id).performClick();
        assertEquals(Arrays.asList(false, true, true, false), checked(settings, switches));
        assertEquals(Arrays.asList("no", "yes", "yes", "no"), Arrays.asList(prefs.getMainNotification(),
                prefs.getGameNotification(), prefs.getStarlineNotification(), prefs.getJackpotNotification()));
    }

    // ---- helpers ----

    private static Intent titled(Class<?> screen, String title) {
        // An explicit intent for the screen, with the title it shows in R.id.title.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title);
    }

    /** Clicks a row and returns the started screen with its title, option and status extras. */
    private static List<String> opens(MbdActivity menu, int row) {
        menu.findViewById(row).performClick();
        Intent next = nextStarted(menu);
        // getStringExtra returns null for a missing extra, which is what the expected lists with
        // nulls rely on.
        return Arrays.asList(next.getComponent().getClassName(), next.getStringExtra("title"),
                next.getStringExtra("option"), next.getStringExtra("status"));
    }

    private static List<Boolean> checked(SettingsActivity settings, int[] ids) {
        Boolean[] out = new Boolean[ids.length];
        // The results follow the order of ids.
        for (int i = 0; i < ids.length; i++) out[i] = ((Switch) settings.findViewById(ids[i])).isChecked();
        return Arrays.asList(out);
    }
}
