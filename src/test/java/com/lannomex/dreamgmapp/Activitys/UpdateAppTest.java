/*
 * Checks that the splash screen, told by the stub server that a newer version exists, opens the
 * update screen, and covers what its install button does in each update mode. With mode "offline"
 * the screen asks for permissions, downloads the APK into its cache with a progress bar and passes
 * it to the package installer through a content URI. Any other mode opens the app's store page.
 */
package com.lannomex.dreamgmapp.Activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;

import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class UpdateAppTest extends AppTest {
    /**
     * The screen must request exactly these, in this order, because assertArrayEquals compares
     * element by element.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.REQUEST_INSTALL_PACKAGES"};

    /** The splash, told by the server of a newer version, opens the update screen. */
    UpdateAppActivity open(String from) {
        // A version the splash takes as newer, plus the update mode for the test.
        server.app().addProperty("version", "1.0.2");
        server.app().addProperty("update_from", from);
        Intent start = nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        assertEquals(UpdateAppActivity.class.getName(), start.getComponent().getClassName());
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class, start).setup().get();
        // The date and what's-new text arrive from the server after the screen starts.
        waitFor(() -> text(update, R.id.u_date).length() > 0);
        assertEquals("Update Date :- 15-12-2026", text(update, R.id.u_date));
        assertEquals("Faster loading of results and a new passbook view.", text(update, R.id.whats_new));
        return update;
    }

    @Test
    public void offlineDownloadsTheApkWithProgressAndHandsItToTheInstaller() {
        UpdateAppActivity update = open("offline");
        assertArrayEquals(PERMISSIONS, shadowOf(update).getLastRequestedPermission().requestedPermissions);
        // Under Robolectric the runtime permission request appears as an activity started with
        // this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(update).getAction());

        update.findViewById(R.id.btn_install).performClick();
        Intent install = nextStarted(update);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        Uri apk = install.getData();
        assertEquals("content", apk.getScheme());
        assertEquals("com.lannomex.dreamgmapp.provider", apk.getAuthority());
        // Without the read grant the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File file = new File(update.getCacheDir(), "RSOFFICIAL.apk");
        // The cached file holds the whole download, 256 × 1024 = 262144 bytes.
        assertEquals(256 * 1024, file.length());
        waitFor(() -> text(update, R.id.progress_value).equals("100%"));
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void otherwiseOpensTheStorePage() {
        UpdateAppActivity update = open("playstore");
        update.findViewById(R.id.btn_install).performClick();
        Intent store = nextStarted(update);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lannomex.dreamgmapp", store.getDataString());
    }
}
