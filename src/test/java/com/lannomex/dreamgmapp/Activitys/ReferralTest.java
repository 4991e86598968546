/*
 * Opens the share item in the main drawer's header and checks that it starts the referral screen.
 * On that screen, the invite button must start a chooser that wraps a plain-text send intent
 * carrying the download link and the user's referral code.
 */
package com.lannomex.dreamgmapp.Activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReferralTest extends AppTest {

    @Test
    public void drawerShareAppInvitesWithTheReferralCode() {
        login("ravi01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The share item lives in the drawer's header view at index 0, so it is found there rather
        // than in the menu.
        drawer.getHeaderView(0).findViewById(R.id.menu_share_app).performClick();
        Intent next = nextStarted(main);
        assertEquals(RefferelActivity.class.getName(), next.getComponent().getClassName());

        RefferelActivity invite = Robolectric.buildActivity(RefferelActivity.class, next).setup().get();
        assertEquals("Invite Friend", invite.getSupportActionBar().getTitle());
        assertEquals("9876543210", text(invite, R.id.refer_codes));
        invite.findViewById(R.id.invite_btn).performClick();
        Intent chooser = nextStarted(invite);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Invite Friend !", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real send intent in EXTRA_INTENT, and the checks below inspect
        // that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The referral code appears both in the screen field and at the end of the shared text.
        assertEquals("Click This Link to Download JS Game App Now..Link: http://download.example/app_download/app.apk"
                + " Install App With My Refer Code : 9876543210", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
