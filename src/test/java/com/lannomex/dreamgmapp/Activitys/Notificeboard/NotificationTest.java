/*
 * Logs in and opens the notification screen, waits until its list shows two rows, and compares
 * each row's trimmed text with the admin notices in newest-first order. It reuses
 * TransactionHistoryTest's row-text helper.
 */
package com.lannomex.dreamgmapp.Activitys.Notificeboard;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Activitys.History.TransactionHistoryTest;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class NotificationTest extends AppTest {

    @Test
    public void adminNoticesNewestFirst() {
        login("ravi01");
        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals("Notification", notices.getSupportActionBar().getTitle());
        RecyclerView list = notices.findViewById(R.id.noticeboard_recycler_view);
        // Rows arrive asynchronously from the server, so the test waits for both before reading
        // them.
        waitFor(() -> list.getChildCount() == 2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(TransactionHistoryTest.texts(list.getChildAt(i)).trim());
        // 12-12-2026 comes before 10-12-2026, which is the newest-first order.
        assertEquals(List.of("New Market Night StarLine starts this week. 12-12-2026",
                "Holiday Markets stay closed on the national holiday. 10-12-2026"), rows);
    }
}
