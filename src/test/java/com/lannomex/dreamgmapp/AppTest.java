package com.lannomex.dreamgmapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannomex.dreamgmapp.Api.sendSMS;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Base of the job tests: a fresh server replacement per test, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Frames only when the test moves the clock: the splash logo's endless pulse would
        // otherwise keep Robolectric drawing frames forever.
        ShadowChoreographer.setPaused(true);
        server = StubServer.start();
        Variables.BaseUrl = server.baseUrl();
        sendSMS.BaseUrl = server.smsUrl();
    }

    @After
    public void stopServer() {
        // Lets the screens' calls still under way answer into this test: an answer that reached a
        // screen of this test during the next one could hold up that test's looper.
        waitForAnswers();
        server.stop();
    }

    /** Waits until no call to the server is under way and the screens have taken its answers. */
    protected static void waitForAnswers() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        shadowOf(getMainLooper()).idle();
    }

    /** Stores the server's user as the logged-in one, as LoginActivity does. */
    protected User login(String userid) {
        User user = new Gson().fromJson(server.user("userid", userid), User.class);
        new SharedPrefrense(RuntimeEnvironment.getApplication()).SaveUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds (the server answers on another thread). */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Types into a field of the screen, as the user would. */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens the screen's submit preview, reads the balance it shows as left, and closes it. */
    protected static String balanceLeftInPreview(Activity screen) {
        screen.findViewById(R.id.btn_submit).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        String left = ((TextView) preview.findViewById(R.id.wlt_after_deduction)).getText().toString();
        preview.dismiss();
        return left;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the latest DialogBox message dialog, once one shows. */
    protected static String dialogMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
