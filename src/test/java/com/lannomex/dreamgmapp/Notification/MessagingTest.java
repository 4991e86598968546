/*
 * Calls the Firebase messaging service directly with data messages it builds and checks the
 * results. A new token is stored for the logged-in user on the server replacement. A result or
 * notice shows a notification whose layout and texts depend on the kind of message and on the
 * user's switches stored in SharedPrefrense. Any open market screen or dashboard reloads its data.
 * setUp logs in ravi01 and starts the service. Each test changes a server row before the message
 * arrives, so the reload has something new to show.
 */
package com.lannomex.dreamgmapp.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.lannomex.dreamgmapp.Activitys.History.TransactionHistoryTest;
import com.lannomex.dreamgmapp.Activitys.Jpt.JptMainActivity;
import com.lannomex.dreamgmapp.Activitys.MainActivity;
import com.lannomex.dreamgmapp.Activitys.Notificeboard.NotificationActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrMrkActivity;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

public class MessagingTest extends AppTest {
    Context context;
    /**
     * The system notification manager; its Robolectric shadow lists the notifications that were
     * posted.
     */
    NotificationManager notifications;
    /**
     * The app's stored settings, which also hold the main, game and jackpot notification switches
     * the tests turn off.
     */
    SharedPrefrense settings;
    MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        settings = new SharedPrefrense(context);
        login("ravi01");
        // setupService creates the service and runs onCreate, so the tests can call its callbacks
        // as Firebase would.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /** A data message as Firebase hands it to the service. */
    void receive(String title, String msg, String extra_info, String forGame) {
        // The builder needs a destination address; only the four data entries change from test to
        // test.
        service.onMessageReceived(new RemoteMessage.Builder("000000000000@fcm.googleapis.com")
                .addData("title", title).addData("msg", msg).addData("extra_info", extra_info).addData("forGame", forGame)
                .build());
    }

    /** The one notification shown: its layout, then its title and body as shown. */
    String shown() {
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Fails unless exactly one notification is posted, so a test that posts again cancels the
        // first one before it checks.
        assertEquals(1, all.size());
        Notification n = all.get(0);
        // Inflates the notification's RemoteViews into a spare parent, so the texts can be read as
        // they would appear.
        View view = n.contentView.apply(context, new FrameLayout(context));
        // The layout's resource name shows which layout was chosen, for example
        // notification_layout for a game result and notification_layout_all for a notice.
        return context.getResources().getResourceEntryName(n.contentView.getLayoutId()) + ": "
                + ((TextView) view.findViewById(R.id.title)).getText() + " / "
                + ((TextView) view.findViewById(R.id.body)).getText();
    }

    static String list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Gives the rows of the list as one String through the history tests' helper; the tests
        // search it with contains.
        return TransactionHistoryTest.texts(list);
    }

    void set(String table, String key, String value, String field, String newValue) {
        // Holds the lock on the db object while changing a row, because the server answers calls
        // on other threads.
        synchronized (server.db) {
            server.row(table, key, value).addProperty(field, newValue);
        }
    }

    @Test
    public void newTokenIsStoredForTheLoggedInUser() {
        // What the device does at app start and Robolectric does not (it installs no manifest
        // providers): Firebase's own provider initialises FirebaseApp from the app's settings.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.lannomex.dreamgmapp.firebaseinitprovider");
        // Checks that the provider set up FirebaseApp from the app's settings before the token
        // arrives.
        assertEquals("dreamgm-placeholder", FirebaseApp.getInstance().getOptions().getProjectId());
        service.onNewToken("token-ravi-1");
        // The token reaches the server over HTTP, so the test polls the tokens table until the row
        // appears.
        waitFor(() -> !server.rows("tokens", t -> StubServer.s(t, "token").equals("token-ravi-1")).isEmpty());
        // ravi01 is user 1 on this server, so the stored row must carry ur_id 1.
        assertEquals("1", StubServer.s(server.row("tokens", "token", "token-ravi-1"), "ur_id"));
    }

    /** A new install gets its token before any login: no registration, and the service goes on. */
    @Test
    public void newTokenWithNoUserDoesNotCrash() {
        // Same Firebase setup as above, but settings.clear() removes the stored user first; the
        // test passes if onNewToken returns without throwing.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.lannomex.dreamgmapp.firebaseinitprovider");
        settings.clear();
        service.onNewToken("token-new-1");
    }

    @Test
    public void mainGameResultNotifiesByTheGameSwitchAndReloadsTheDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the first market load, so that the reload after the message is a change the
        // test can see.
        waitFor(() -> list(main, R.id.mrk_recycler_view).contains("Kalyan Day"));

        set("markets", "mrk_id", "1", "result", "145-08-***");
        receive("Kalyan Day", "145-08", "result", "MainGame");
        // The game layout shows the title in upper case: Kalyan Day becomes KALYAN DAY.
        assertEquals("notification_layout: KALYAN DAY / 145-08", shown());
        waitFor(() -> list(main, R.id.mrk_recycler_view).contains("145-08-***"));

        notifications.cancelAll();
        // With the game switch off, the second result still reloads the list but posts no
        // notification.
        settings.saveGameNotification("no");
        set("markets", "mrk_id", "1", "result", "145-08-350");
        receive("Kalyan Day", "145-08-350", "result", "MainGame");
        waitFor(() -> list(main, R.id.mrk_recycler_view).contains("145-08-350"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void starLineResultNotifiesByItsOwnSwitchAndReloadsItsMarkets() {
        // With the game and jackpot switches both off, the StarLine notification below shows that
        // StarLine results follow a switch of their own.
        settings.saveGameNotification("no");
        settings.saveJackpotNotification("no");
        StrMrkActivity starLine = Robolectric.buildActivity(StrMrkActivity.class).setup().get();
        waitFor(() -> list(starLine, R.id.start_line_market_recycler_view).contains("Dream StarLine"));
        set("starline_slots", "st_id", "2", "panna", "345");
        set("starline_slots", "st_id", "2", "digit", "2");
        // The message 345-2 matches the panna and digit written into slot 2, which is also how the
        // market list shows the result.
        receive("Dream StarLine", "345-2", "result", "StarLine");
        assertEquals("notification_layout: DREAM STARLINE / 345-2", shown());
        waitFor(() -> list(starLine, R.id.start_line_market_recycler_view).contains("345-2"));
    }

    @Test
    public void jackpotResultWithItsSwitchOffReloadsItsMarketsButShowsNothing() {
        // Only the jackpot switch is off, so the reload must still happen while nothing is shown.
        settings.saveJackpotNotification("no");
        JptMainActivity jackpot = Robolectric.buildActivity(JptMainActivity.class).setup().get();
        waitFor(() -> list(jackpot, R.id.start_line_market_recycler_view).contains("Jackpot Morning"));
        set("jackpot_markets", "jt_id", "1", "result", "83");
        receive("Jackpot Morning", "83", "result", "Jackpot");
        waitFor(() -> list(jackpot, R.id.start_line_market_recycler_view).contains("83"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void appBalanceMessageRefreshesTheOpenScreensBalance() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.wlt_amt).equals("5000.0"));
        set("users", "userid", "ravi01", "pnt", "6500");
        // An "app" message: the open dashboard fetches the wallet again and shows 6500 as 6500.0,
        // with no notification.
        receive("Wallet", "balance", "app", "");
        waitFor(() -> text(main, R.id.wlt_amt).equals("6500.0"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void otherMessagesShowTheGeneralNotificationByTheMainSwitchAndATapOpensTheNotices() throws Exception {
        receive("Holiday", "Markets stay closed tomorrow.", "notice", "");
        assertEquals("notification_layout_all: HOLIDAY / Markets stay closed tomorrow.", shown());
        // The tap intent must be immutable, and sending it must start the notice board from the
        // application context.
        PendingIntent tap = shadowOf(notifications).getAllNotifications().get(0).contentIntent;
        assertTrue(shadowOf(tap).isImmutable());
        tap.send();
        assertEquals(NotificationActivity.class.getName(),
                shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());

        notifications.cancelAll();
        // Turning off the main switch silences messages that are not about a game, such as this
        // notice.
        settings.saveMainNotification("no");
        receive("Holiday", "Markets stay closed tomorrow.", "notice", "");
        assertEquals(0, shadowOf(notifications).size());
    }
}
