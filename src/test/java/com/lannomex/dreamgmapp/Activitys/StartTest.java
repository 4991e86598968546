/*
 * Covers where the splash screen leads. A new user goes to login, and the server's welcome text is
 * saved to preferences. When the app config's isHide is "yes", the splash goes to the results-only
 * home. A logged-in user's data is refreshed from the server before going to login, which then
 * forwards straight to main.
 */
package com.lannomex.dreamgmapp.Activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lannomex.dreamgmapp.Activitys.Login.LoginActivity;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class StartTest extends AppTest {

    @Test
    public void splashGoesOnToLogin() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("App Version: 1.0.1", text(splash, R.id.version_code_info));
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash stores the welcome text from the app config in SharedPrefrense before moving
        // on.
        assertEquals(StubServer.s(server.app(), "welcome"),
                new SharedPrefrense(RuntimeEnvironment.getApplication()).getWelcomeMessage());
    }

    @Test
    public void splashShowsOnlyResultsWhenTheAppIsHidden() {
        // Any isHide other than "no" sends the splash to the results-only home instead of login.
        server.app().addProperty("isHide", "yes");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(RstShowActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void loggedInUserIsRefreshedAndGoesOnToMain() {
        login("ravi01");
        server.user("userid", "ravi01").addProperty("pnt", "4200");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = nextStarted(splash);
        // Even with a saved login, the splash starts LoginActivity, and that screen then forwards
        // to MainActivity.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The balance was changed on the server after login, so reading "4200" locally proves the
        // splash refreshed the stored user.
        assertEquals("4200", new SharedPrefrense(RuntimeEnvironment.getApplication()).getUser().getPnt());

        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(loginScreen).getComponent().getClassName());
    }
}
