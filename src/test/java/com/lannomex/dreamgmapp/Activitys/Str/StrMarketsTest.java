/*
 * Logs in with the StarLine notification preference set to "no" and opens the StarLine market
 * list. Once the rates have loaded, it checks the two market rows and the four rate texts. It then
 * flips the notification switch and checks that the switch is on and "yes" was saved. Finally it
 * taps the history link, which must start StrBdActivity with the StarLine bidding history title.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Activitys.History.StrBdActivity;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.ShownRows;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Job 30: the StarLine market list, its rates, its notification switch and its history link. */
public class StrMarketsTest extends AppTest {

    @Test
    public void starLineMarketsRatesSwitchAndHistoryLink() {
        login("ravi01");
        SharedPrefrense prefs = new SharedPrefrense(RuntimeEnvironment.getApplication());
        // Saving "no" first makes the switch start unchecked, so the later tap has a known
        // direction.
        prefs.saveStarlineNotification("no");
        StrMrkActivity screen = Robolectric.buildActivity(StrMrkActivity.class).setup().get();
        RecyclerView markets = screen.findViewById(R.id.start_line_market_recycler_view);
        // The rate texts fill in after the list, so the test waits until the triple panna rate
        // starts with "1-".
        waitFor(() -> markets.getAdapter() != null && text(screen, R.id.triple_pana_rate).startsWith("1-"));
        assertEquals(Arrays.asList("Dream StarLine | 23:59:58 - 23:59:59 | 128-1 | open | PLAY | BID HISTORY | WIN HISTORY | RULES",
                "Night StarLine | 23:59:58 - 23:59:59 | ***-* | open | PLAY | BID HISTORY | WIN HISTORY | RULES"),
                ShownRows.of(markets));
        assertEquals(Arrays.asList("1-10", "1-160", "1-320", "1-1000"), Arrays.asList(text(screen, R.id.single_digit_rate),
                text(screen, R.id.single_pana_rate), text(screen, R.id.double_pana_rate), text(screen, R.id.triple_pana_rate)));

        Switch notifications = screen.findViewById(R.id.starline_notification);
        assertFalse(notifications.isChecked());
        notifications.performClick();
        assertTrue(notifications.isChecked());
        // The tap both flips the switch and saves "yes" to preferences.
        assertEquals("yes", prefs.getStarlineNotification());

        screen.findViewById(R.id.view_history).performClick();
        Intent next = nextStarted(screen);
        assertEquals(StrBdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("StarLine Bidding History", next.getStringExtra("title"));
    }
}
