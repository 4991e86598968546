/*
 * Drives the per-market history screen from a signed-in user's Dashboard. A tap on the second
 * market's bid or win link starts an intent, the activity is built from it, and each search picks
 * a date in the dialog, presses search and reads the rows back. shownAfter is the shared reader:
 * it keeps the list's adapter from before a reload and waits until a different adapter is set and
 * every item has a laid-out child, so the rows it reads come from the new answer.
 */
package com.lannomex.dreamgmapp.Activitys.History;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Activitys.Gpl.GameTest;
import com.lannomex.dreamgmapp.Activitys.HomeTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** One market's bids and wins on a chosen date, opened from its Dashboard row. */
public class BdnHtrTest extends GameTest {

    @Test
    public void marketBidAndWinHistoryOnADate() throws Throwable {
        login("ravi01");
        BdnHtrActivity bids = openHistory(R.id.bid_history);
        assertEquals("Milan Night Bid History", bids.getSupportActionBar().getTitle().toString());
        assertEquals("Digit: 234 Points: 20 Pending 0", search(bids, 2026, 12, 15));

        BdnHtrActivity wins = openHistory(R.id.win_history);
        assertEquals("Milan Night Wining History", wins.getSupportActionBar().getTitle().toString());
        // An empty string means the list has no rows for that date: the win on this market is on
        // the 14th, not the 15th.
        assertEquals("", search(wins, 2026, 12, 15));
        assertEquals("Digit: 6 Points: 100 Win 1000", search(wins, 2026, 12, 14));
        // A pull reloads the date shown, not today's.
        assertEquals("Digit: 6 Points: 100 Win 1000", shownAfter(wins, () -> HomeTest.pull(wins.findViewById(R.id.swipe_refresh))));
    }

    private BdnHtrActivity openHistory(int link) {
        // The link id decides which history the started intent opens, as the two titles checked
        // afterwards show.
        marketRow("2").findViewById(link).performClick();
        Intent intent = nextStarted(main);
        BdnHtrActivity history = Robolectric.buildActivity(BdnHtrActivity.class, intent).setup().get();
        // Today's list comes first.
        waitFor(() -> ((RecyclerView) history.findViewById(R.id.gameplay_recycler_view)).getAdapter() != null);
        return history;
    }

    /** Picks the date, searches, and returns the rows shown. */
    private String search(BdnHtrActivity history, int year, int month, int day) throws Throwable {
        history.findViewById(R.id.select_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so December is passed as 11, while the label check
        // below uses the one-based month.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label is day-month-year with a two-digit day and month, e.g. 2026, 12, 5 gives
        // 05-12-2026.
        String date = String.format("%02d-%02d-%d", day, month, year);
        // Waiting for the label makes sure the picked date has been applied before search is
        // pressed.
        waitFor(() -> text(history, R.id.select_date).equals(date));
        return shownAfter(history, () -> history.findViewById(R.id.btn_search).performClick());
    }

    /** Runs the reload and returns the rows shown as "digit points status", one per line. */
    private String shownAfter(BdnHtrActivity history, ThrowingRunnable reload) throws Throwable {
        RecyclerView list = history.findViewById(R.id.gameplay_recycler_view);
        RecyclerView.Adapter<?> before = list.getAdapter();
        reload.run();
        // A new adapter alone is not enough, because rows are read from laid-out children, so the
        // wait also needs one child per item.
        waitFor(() -> list.getAdapter() != before && list.getChildCount() == list.getAdapter().getItemCount());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are joined by newlines with none before the first, so an empty list gives an
            // empty string.
            if (out.length() > 0) out.append('\n');
            out.append(rowText(row, R.id.digit)).append(' ').append(rowText(row, R.id.point)).append(' ').append(rowText(row, R.id.status));
        }
        return out.toString();
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
