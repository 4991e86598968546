/*
 * Runs the app outside a test suite. main passes the nested Robolectric test class to JUnit. That
 * test starts the server replacement, points the app's base URLs at it and opens the splash
 * screen. It then keeps running the main looper and builds each activity the current screen
 * starts, until a login screen is up or 20 seconds pass. Each screen's visible texts are printed
 * when it opens; failures print their traces, and the exit code is 1.
 */
package com.lannomex.dreamgmapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannomex.dreamgmapp.Activitys.Login.LoginActivity;
import com.lannomex.dreamgmapp.Activitys.SplashScreenActivity;
import com.lannomex.dreamgmapp.Api.sendSMS;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

/**
 * Starts the app with Robolectric as the device: the server replacement on 127.0.0.1, then the
 * launcher, following the screens it opens until the login screen is up, printing each one's texts.
 *   mvn -q test-compile exec:exec
 */
public class RunApp {
    public static void main(String[] args) {
        System.setProperty("java.vm.name", "Dalvik");   // Retrofit then calls back on the main looper
        // The app runs under JUnit because Robolectric provides its Android environment only
        // inside its test runner.
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            ShadowChoreographer.setPaused(true);   // frames only as the clock moves (the splash pulses forever)
            StubServer server = StubServer.start();
            Variables.BaseUrl = server.baseUrl();
            sendSMS.BaseUrl = server.smsUrl();
            Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            print(screen);
            long deadline = System.currentTimeMillis() + 20_000;
            // Stops at the login screen or after 20 seconds; a timeout raises no error, the
            // session simply ends.
            while (!(screen instanceof LoginActivity) && System.currentTimeMillis() < deadline) {
                Thread.sleep(5);
                // Moves the paused clock 20 ms each round, so delayed tasks come due and answers
                // queued on the main looper run.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    // Builds the next screen from the class named in the Intent, passing that
                    // Intent, as the system would when it launches it.
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                            .setup().get();
                    print(screen);
                }
            }
            server.stop();
        }

        static void print(Activity screen) {
            System.out.println("== " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
        }

        static void printTexts(View v) {
            // Only TextViews are checked for visibility, so the children of a hidden group are
            // still visited and printed.
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
                System.out.println("   " + ((TextView) v).getText());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
