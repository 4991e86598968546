/*
 * Tests the home screen for ravi01: the drawer header with refreshed user data, the drawer and
 * bottom-bar links with the title extra each passes on, the contact dialog's call button, back,
 * log out, and the Dashboard's welcome message, contacts and market list, including
 * pull-to-refresh. The screen size is fixed so all three markets are laid out at once. pull() is
 * public and static so other screens' tests can trigger a refresh the same way.
 */
package com.lannomex.dreamgmapp.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.lannomex.dreamgmapp.Activitys.History.TrHtrActivity;
import com.lannomex.dreamgmapp.Activitys.Jpt.JptMainActivity;
import com.lannomex.dreamgmapp.Activitys.Login.LoginActivity;
import com.lannomex.dreamgmapp.Activitys.Notificeboard.NoticeboardAndRulesActivity;
import com.lannomex.dreamgmapp.Activitys.Str.StrMrkActivity;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** MainActivity (header, drawer, bottom bar, contact dialog, log out) and its Dashboard. */
@Config(qualifiers = "w360dp-h800dp")   // a phone's screen: the Dashboard's list then shows all three markets
public class HomeTest extends AppTest {

    /**
     * Signs in before building, so the screen starts with a stored user.
     */
    MainActivity home() {
        login("ravi01");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static View drawer(MainActivity main) {
        // Opens the drawer with the menu button and returns header view 0, on which callers look
        // up the drawer ids.
        main.findViewById(R.id.btn_menu).performClick();
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    static String rowText(RecyclerView list, int row, int id) {
        // Reads a laid-out child, so row must be below getChildCount().
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A pull on the list, as the SwipeRefreshLayout reports it once the spinner is let go. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener is read from the private mListener field by reflection and called directly,
        // as a finished pull would. If no field by that name exists, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void headerShowsTheRefreshedUser() {
        login("ravi01");
        // The points change on the server after sign-in, so the header reaches 4750.0, shown as a
        // decimal, only through a fresh load.
        server.user("userid", "ravi01").addProperty("pnt", "4750");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.wlt_amt).equals("4750.0"));
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("RAVI KUMAR", ((TextView) header.findViewById(R.id.userid)).getText().toString());
        assertEquals("9876543210", ((TextView) header.findViewById(R.id.mobile)).getText().toString());
        assertEquals("App Version: 1.0.1", ((TextView) header.findViewById(R.id.version_code)).getText().toString());
    }

    @Test
    public void drawerAndBottomBarOpenTheirScreens() {
        MainActivity main = home();
        // Each row holds a menu id, the screen it should start and its title extra, where null
        // means no title extra is expected.
        Object[][] drawerItems = {
                {R.id.menu_mbd, MbdActivity.class, "My Bids"},
                {R.id.menu_mpin, MpinActivity.class, "MPIN"},
                {R.id.menu_stmt, TrHtrActivity.class, null},
                {R.id.menu_fnd, FndActivity.class, "Fund"},
                {R.id.menu_video, VideoActivity.class, null},
                {R.id.menu_notice_bord, NoticeboardAndRulesActivity.class, "Noticeboard/Rules"},
                {R.id.menu_gm_rt, GmsRtActivity.class, "Game Rate"},
                {R.id.menu_submit_idea, SubmitIdeaActivity.class, "Submit Ideas"},
                {R.id.menu_setting, SettingsActivity.class, null},
                {R.id.menu_share_app, RefferelActivity.class, null}};
        for (Object[] item : drawerItems) {
            // drawer() is called for each item, opening the drawer again before every click.
            drawer(main).findViewById((Integer) item[0]).performClick();
            assertStarted(nextStarted(main), item);
        }
        // The bottom bar reuses menu_mbd and menu_fnd, but its fund link carries Funds, not Fund.
        Object[][] bottomItems = {
                {R.id.menu_mbd, MbdActivity.class, "My Bids"},
                {R.id.menu_psb, PsbActivity.class, "Passbook"},
                {R.id.menu_fnd, FndActivity.class, "Funds"}};
        for (Object[] item : bottomItems) {
            main.findViewById((Integer) item[0]).performClick();
            assertStarted(nextStarted(main), item);
        }
    }

    static void assertStarted(Intent next, Object[] item) {
        assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
        // The class name in the message tells which item failed.
        assertEquals(item[1] + " title", item[2], next.getStringExtra("title"));
    }

    @Test
    public void contactDialogDialsTheAdmin() {
        MainActivity main = home();
        // The call button dials the admin number, so the test waits until mobile_nos holds it.
        waitFor(() -> "919800000002".equals(main.mobile_nos));   // getAdminInfo answered
        main.findViewById(R.id.menu_support).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_call).performClick();
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:919800000002", dial.getDataString());
        // After the call the dialog is no longer showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backOnTheHomeScreenLeavesTheApp() {
        MainActivity main = home();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logOutClearsTheUser() {
        MainActivity main = home();
        // The wallet amount is awaited so the user's load has answered before logging out.
        waitFor(() -> text(main, R.id.wlt_amt).equals("5000.0"));
        drawer(main).findViewById(R.id.menu_logout).performClick();
        // Log out removes the stored user, starts the login screen and finishes home.
        assertNull(new SharedPrefrense(RuntimeEnvironment.getApplication()).getUser());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void dashboardShowsWelcomeAdminAndMarkets() {
        // the splash stores the server's welcome message
        new SharedPrefrense(RuntimeEnvironment.getApplication()).saveWelcomeMessage(StubServer.s(server.app(), "welcome"));
        MainActivity main = home();
        // The wait checks that the list is found, laid out with three rows, and that the admin
        // numbers are set.
        waitFor(() -> main.findViewById(R.id.mrk_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.mrk_recycler_view)).getChildCount() == 3
                && text(main, R.id.mobile_nos).equals("919800000002"));
        assertEquals("Welcome to DreamGM. Results are declared on time every day.", text(main, R.id.welcome_message));
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_container).getVisibility());
        assertEquals("919800000001", text(main, R.id.whatsapp_nos));
        RecyclerView list = main.findViewById(R.id.mrk_recycler_view);
        assertEquals("Kalyan Day", rowText(list, 0, R.id.market_name));
        assertEquals("open", rowText(list, 0, R.id.status));
        assertEquals("123-69-234", rowText(list, 1, R.id.result));
        assertEquals("Morning Star", rowText(list, 2, R.id.market_name));
        assertEquals("closed", rowText(list, 2, R.id.status));

        main.findViewById(R.id.star_line_game).performClick();
        assertEquals(StrMrkActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.jackpot_game).performClick();
        assertEquals(JptMainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshReloadsTheMarkets() throws Exception {
        MainActivity main = home();
        // No welcome message was saved in this test, so the container is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.message_container).getVisibility());   // no welcome message
        waitFor(() -> main.findViewById(R.id.mrk_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.mrk_recycler_view)).getChildCount() == 3);
        RecyclerView list = main.findViewById(R.id.mrk_recycler_view);

        // Market 1's new result shows in the first row only after a pull.
        server.row("markets", "mrk_id", "1").addProperty("result", "579-12-345");
        pull(main.findViewById(R.id.swipe_refresh));
        waitFor(() -> list.getChildCount() > 0 && rowText(list, 0, R.id.result).equals("579-12-345"));

        // Removing from the end, at indexes 2, 1 and 0, keeps each index valid as the table
        // shrinks.
        server.table("markets").remove(2);
        server.table("markets").remove(1);
        server.table("markets").remove(0);
        pull(main.findViewById(R.id.swipe_refresh));
        // An empty answer hides the list and shows the no-data view.
        waitFor(() -> main.findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
