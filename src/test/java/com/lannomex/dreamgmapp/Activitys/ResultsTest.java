/*
 * Opens the results-only home without logging in and waits for its three market rows. It checks
 * the second row's name, result and time. Once the app links have arrived, it opens each drawer
 * info item in turn and checks that InfoActivity is started with the right title and link, then
 * that the page is loaded into its WebView.
 */
package com.lannomex.dreamgmapp.Activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The results-only home (isHide not "no") and the info pages of its drawer. */
public class ResultsTest extends AppTest {

    @Test
    public void resultsListAndInfoPages() {
        RstShowActivity home = Robolectric.buildActivity(RstShowActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.mrk_recycler_view);
        waitFor(() -> list.getChildCount() == 3);
        // Index 1 is the second shown row, which the stub data gives as Milan Night.
        View row = list.getChildAt(1);
        assertEquals("Milan Night", ((TextView) row.findViewById(R.id.market_name)).getText().toString());
        assertEquals("123-69-234", ((TextView) row.findViewById(R.id.result)).getText().toString());
        assertEquals("00:00:00 - 23:59:59", ((TextView) row.findViewById(R.id.mrk_time)).getText().toString());

        waitFor(() -> home.term_and_condition != null);   // the links come from getAppLink
        View drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // The three arrays are parallel: index i pairs a drawer item with its expected title and
        // with the page name appended to server.baseUrl().
        int[] items = {R.id.menu_privacy_policy, R.id.menu_about_us, R.id.menu_term_and_condition};
        String[] titles = {"Privacy Policy", "About Us", "Term And Condition"};
        String[] pages = {"privacy_policy.html", "about_us.html", "term_condition.html"};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(R.id.btn_menu_nav).performClick();
            drawer.findViewById(items[i]).performClick();
            Intent next = nextStarted(home);
            assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(titles[i], next.getStringExtra("title"));
            // The link is the server base URL plus the page name, for example baseUrl +
            // "about_us.html" for About Us.
            assertEquals(server.baseUrl() + pages[i], next.getStringExtra("link"));

            InfoActivity info = Robolectric.buildActivity(InfoActivity.class, next).setup().get();
            assertEquals(titles[i], text(info, R.id.title));
            assertEquals(server.baseUrl() + pages[i], shadowOf((WebView) info.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }
}
