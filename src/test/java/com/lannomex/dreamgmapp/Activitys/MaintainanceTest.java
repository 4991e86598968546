/*
 * Puts the stub server's app record into maintenance with a reason and date, then checks that the
 * splash screen starts MaintainanceActivity and that this screen shows both values.
 */
package com.lannomex.dreamgmapp.Activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MaintainanceTest extends AppTest {

    @Test
    public void splashShowsTheServersReasonAndDate() {
        server.app().addProperty("maintenance", "yes");
        server.app().addProperty("resan", "Server upgrade in progress");
        server.app().addProperty("date", "18-12-2026");
        // The splash screen picks its next screen during setup.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // nextStarted reads the intent the splash screen fired, and the maintenance screen is then
        // built from that same intent.
        Intent start = nextStarted(splash);
        assertEquals(MaintainanceActivity.class.getName(), start.getComponent().getClassName());
        MaintainanceActivity screen = Robolectric.buildActivity(MaintainanceActivity.class, start).setup().get();
        assertEquals("Server upgrade in progress", text(screen, R.id.resan));
        assertEquals("18-12-2026", text(screen, R.id.date));
    }
}
