/*
 * Opens the noticeboard-and-rules screen after login and checks that each of its four WebViews was
 * loaded with the matching HTML from the stub server's "rules" object, as text/html. It also
 * checks that the contact number is shown.
 */
package com.lannomex.dreamgmapp.Activitys.Notificeboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Job 71: the noticeboard and rules screen. */
public class RulesTest extends AppTest {

    @Test
    public void rulesHtmlIsLoadedInTheFourWebViews() {
        login("ravi01");
        NoticeboardAndRulesActivity screen = Robolectric.buildActivity(NoticeboardAndRulesActivity.class).setup().get();
        WebView jackpot = screen.findViewById(R.id.jackpot_information);
        // Only the jackpot view is polled, so the other three are expected to have their data by
        // the time it does.
        waitFor(() -> shadowOf(jackpot).getLastLoadData() != null);
        assertEquals(rule("wi_info"), shadowOf((WebView) screen.findViewById(R.id.wdr_information)).getLastLoadData().data);
        assertEquals(rule("notice"), shadowOf((WebView) screen.findViewById(R.id.notice_information)).getLastLoadData().data);
        assertEquals(rule("starline_term_condition"),
                shadowOf((WebView) screen.findViewById(R.id.starline_information)).getLastLoadData().data);
        assertEquals(rule("jackpot_term_condition"), shadowOf(jackpot).getLastLoadData().data);
        assertEquals("text/html", shadowOf(jackpot).getLastLoadData().mimeType);
        assertEquals("9876543210", text(screen, R.id.contact_info));
    }

    private String rule(String key) {
        // The expected HTML comes from the same server data the screen fetched, so the test holds
        // whatever the rules text is.
        return StubServer.s(server.app().getAsJsonObject("rules"), key);
    }
}
