/*
 * Checks the Jackpot market screen: its two market rows, its single-digit and double-pana rates,
 * its notification switch and its link to the Jackpot bid history. The StarLine and Jackpot
 * notification settings are stored with opposite values first, so the switch's starting state
 * shows which one it reads.
 */
package com.lannomex.dreamgmapp.Activitys.Jpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Activitys.History.JptBdHtrActivity;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.ShownRows;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Job 48: the Jackpot market list, its rates, its notification switch and its history link. */
public class JptMarketsTest extends AppTest {

    @Test
    public void jackpotMarketsRatesSwitchAndHistoryLink() {
        login("ravi01");
        SharedPrefrense prefs = new SharedPrefrense(RuntimeEnvironment.getApplication());
        prefs.saveStarlineNotification("yes");
        prefs.saveJackpotNotification("no");
        JptMainActivity screen = Robolectric.buildActivity(JptMainActivity.class).setup().get();
        RecyclerView markets = screen.findViewById(R.id.start_line_market_recycler_view);
        // Waiting on the rate as well as the adapter keeps the rate checks below from reading text
        // that is not yet set.
        waitFor(() -> markets.getAdapter() != null && text(screen, R.id.double_pana_rate).startsWith("1-"));
        assertEquals(Arrays.asList("Jackpot Morning | 23:59:59 | ** | closed | Bid History | Win History",
                "Jackpot Night | 23:59:59 | ** | open | Bid History | Win History"),
                ShownRows.of(markets));
        assertEquals(Arrays.asList("1-10", "1-100"),
                Arrays.asList(text(screen, R.id.single_digit_rate), text(screen, R.id.double_pana_rate)));

        // The switch shows the Jackpot setting, not the StarLine one, and stores the Jackpot one.
        Switch notifications = screen.findViewById(R.id.starline_notification);
        assertFalse(notifications.isChecked());
        notifications.performClick();
        assertTrue(notifications.isChecked());
        // One click both ticks the switch and stores yes as the Jackpot setting.
        assertEquals("yes", prefs.getJackpotNotification());

        screen.findViewById(R.id.view_history).performClick();
        Intent next = nextStarted(screen);
        assertEquals(JptBdHtrActivity.class.getName(), next.getComponent().getClassName());
        // The link passes the same title that BidHistoryTest uses to open the Jackpot history.
        assertEquals("Jackpot Bidding History", next.getStringExtra("title"));
    }
}
