/*
 * Drives the Jackpot screens end to end under Robolectric against the stub server. marketList
 * builds the market list and waits for its rows. play taps a row, picks a game in the chooser
 * dialog and builds whichever bid screen the started intent names. submit then sends the cart
 * through the preview dialog, and the assertions read the server's bids table and the user's
 * balance. Every screen that play opens is kept in screens, so stopClocks can interrupt its clock
 * thread after the test; the history tests instead go through a row's history buttons and the date
 * picker.
 */
package com.lannomex.dreamgmapp.Activitys.Jpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.s;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.gson.JsonObject;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jackpot: the market list's rows open the bid screens and the slot history (jobs 49-54). */
public class JptTest extends AppTest {
    /**
     * Positions in the game chooser, passed to play. If a position leads to a different screen
     * than the test's variable type, the test fails with a ClassCastException at that assignment.
     */
    static final int LOW_HIGH = 0, ODD_EVEN = 1, DIGIT_JODI = 2, DIGIT_BLOCK = 3, JODI_BLOCK = 4;
    /**
     * The message that dialogMessage must return after every successful submit.
     */
    static final String PLAYED = "Congratulation ! Game Successful Play !";

    /**
     * Every bid screen opened through play, collected so that stopClocks can reach each one's
     * thread.
     */
    final List<Activity> screens = new ArrayList<>();

    /** The bid screens' clock threads run until interrupted: stop them with the test. */
    @After
    public void stopClocks() throws Exception {
        for (Activity screen : screens) {
            // getDeclaredField looks only at the screen's own class, so each activity reached
            // through play must declare a field named thread itself. Otherwise
            // NoSuchFieldException fails the test after its body has run.
            Field thread = screen.getClass().getDeclaredField("thread");
            // The field need not be public; without this, get would throw IllegalAccessException.
            thread.setAccessible(true);
            ((Thread) thread.get(screen)).interrupt();
        }
    }

    // ---- the path through the market list ----

    JptMainActivity marketList() {
        // setup runs create, start and resume, so the list starts loading its markets here.
        JptMainActivity list = Robolectric.buildActivity(JptMainActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.start_line_market_recycler_view);
        // The tests rely on exactly two rows: row 0 is the closed market and row 1 carries mrk_id
        // "2".
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        return list;
    }

    /** The market's row, scrolled into view as a person would. */
    static View row(JptMainActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.start_line_market_recycler_view);
        // A RecyclerView binds holders only for rows it has laid out, so the row is scrolled into
        // view first and the code waits for its holder; otherwise findViewHolderForAdapterPosition
        // could return null for an off-screen row.
        rows.scrollToPosition(position);
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the market's row, picks the game in the chooser and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T play(int market, int game) {
        JptMainActivity list = marketList();
        // On an open market the row opens the game chooser as an AlertDialog; the closed-market
        // test shows that a closed row opens none.
        row(list, market).performClick();
        ListView games = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a view for the position, so one is built from the chooser's own
        // adapter; the position doubles as the item id.
        games.performItemClick(games.getAdapter().getView(game, null, games), game, game);
        // The chosen game starts its screen by intent, and building the activity from that same
        // intent hands it the market extras that the low-high test checks.
        Intent started = nextStarted(list);
        // getIntentClass reads the class the intent targets, so this one helper can open any of
        // the five bid screens.
        T screen = (T) Robolectric.buildActivity((Class<T>) shadowOf(started).getIntentClass(), started).setup().get();
        screens.add(screen);
        return screen;
    }

    /** Submits the cart through the preview dialog and waits for the server's answer. */
    static void submit(Activity screen, String bids, String points) {
        screen.findViewById(R.id.btn_submit).performClick();
        // The first submit button only opens a preview dialog. Its totals must match bids and
        // points as strings, for example "5" and "50" for five digits at 10.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals(bids, ((TextView) preview.findViewById(R.id.total_bds)).getText().toString());
        assertEquals(points, ((TextView) preview.findViewById(R.id.total_amts)).getText().toString());
        // This is the preview's own button, with the same id but found inside the dialog; clicking
        // it sends the cart.
        preview.findViewById(R.id.btn_submit).performClick();
        // Checked as soon as the click returns, with no wait.
        assertEquals(PLAYED, dialogMessage());
    }

    /** The user's stored Jackpot bids on market 2, as "digit:point". */
    List<String> bids() {
        List<String> out = new ArrayList<>();
        // Keeps only market "2", which play reaches as row 1, in stored order. Other categories
        // and the history test's loss row on market "1" are left out.
        for (JsonObject b : server.rows("bids", b -> s(b, "category").equals("Jackpot") && s(b, "mrk_id").equals("2"))) {
            // For example, a bid on digit 3 for 10 points gives "3:10".
            out.add(s(b, "digit") + ":" + s(b, "point"));
        }
        return out;
    }

    String balance() {
        // The server's points string, for example "4950" after 50 points are played from 5000.
        return s(server.user("userid", "ravi01"), "pnt");
    }

    static String today() {
        // Uses the stub server's DAY pattern, so the result compares directly with p_date values
        // and the select_date text.
        return LocalDate.now().format(StubServer.DAY);
    }

    // ---- job 49: a slot's bid and win history on a date; JptOes ----

    @Test
    public void historyShowsTheSlotsBidsOrWinsOnThePickedDate() {
        login("ravi01");
        // This loss row on market "1" gives the bid history a second digit. The win history must
        // still list only the win.
        server.table("bids").add(lossOn15Dec());

        JptMainActivity list = marketList();
        // Clicks the bid_history view inside row 0, not the row itself, so no chooser opens even
        // though this market is closed.
        row(list, 0).findViewById(R.id.bid_history).performClick();
        Intent started = nextStarted(list);
        assertEquals(JptHtrActivity.class.getName(), started.getComponent().getClassName());
        JptHtrActivity bids = Robolectric.buildActivity(JptHtrActivity.class, started).setup().get();
        assertEquals("Jackpot 23:59:59 (GamePlay) History", bids.getSupportActionBar().getTitle().toString());
        // The screen opens on today's date, which has no bids, so the list stays empty until
        // another date is picked.
        assertEquals(today(), text(bids, R.id.select_date));
        assertEquals(List.of(), digits(bids));
        pickDate(bids, 2026, 12, 15);
        // digits() sorts its output, so the order in which the server returns rows is not part of
        // the check.
        assertEquals(List.of("Digit: 12", "Digit: 47"), digits(bids));

        // The same list starts a second screen, and nextStarted takes the next intent it fired.
        row(list, 0).findViewById(R.id.win_history).performClick();
        JptHtrActivity wins = Robolectric.buildActivity(JptHtrActivity.class, nextStarted(list)).setup().get();
        assertEquals("Jackpot 23:59:59 (Win) History", wins.getSupportActionBar().getTitle().toString());
        pickDate(wins, 2026, 12, 15);
        assertEquals(List.of("Digit: 47"), digits(wins));
        assertEquals("Win 1000", rowText(wins, 0, R.id.status));
    }

    static JsonObject lossOn15Dec() {
        // Builds a bids row in the server's form: every value is a string, st_id is empty, and
        // status is "Loss" with win_amt "0", so the row shows up in the bid history only.
        JsonObject b = new JsonObject();
        for (String[] kv : new String[][]{{"ur_id", "1"}, {"category", "Jackpot"}, {"mrk_id", "1"},
                {"market_name", "Jackpot Morning"}, {"st_id", ""}, {"gm_id", "2"}, {"gameName", "Jodi Digit"},
                {"game_type", "Bahar"}, {"digit", "12"}, {"point", "20"}, {"p_date", "15-12-2026"},
                {"status", "Loss"}, {"win_amt", "0"}}) {
            // Each inner array is one key and its value, added in order.
            b.addProperty(kv[0], kv[1]);
        }
        return b;
    }

    /** Once the first load is drawn, picks the date in the picker that select_date opens, then taps Search. */
    static void pickDate(JptHtrActivity history, int year, int month, int day) {
        RecyclerView rows = history.findViewById(R.id.bidding_history_recycler_view);
        waitFor(() -> rows.getAdapter() != null);
        // The first load's adapter is remembered so the wait after Search can tell new results
        // from old ones. This works only because a search installs a new adapter; the comparison
        // is by reference.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        history.findViewById(R.id.select_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0 to 11, so month 12 is passed as 11.
        picker.updateDate(year, month - 1, day);
        // The positive button hands the date to the screen's listener, which writes it into
        // select_date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Same day-month-year form the screen writes; for example, day 5 and month 3 give "05-03-"
        // followed by the year.
        String picked = String.format("%02d-%02d-%d", day, month, year);
        waitFor(() -> text(history, R.id.select_date).equals(picked));
        history.findViewById(R.id.btn_search).performClick();
        // Waits until the adapter has been replaced and every item has a child view, so digits and
        // rowText can read children by index.
        waitFor(() -> rows.getAdapter() != before && rows.getChildCount() == rows.getAdapter().getItemCount());
    }

    static List<String> digits(JptHtrActivity history) {
        RecyclerView rows = history.findViewById(R.id.bidding_history_recycler_view);
        // A child count equal to the item count means every row is laid out.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getItemCount());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) out.add(rowText(history, i, R.id.digit));
        // Natural string order, so "Digit: 12" comes before "Digit: 47".
        out.sort(null);
        return out;
    }

    static String rowText(JptHtrActivity history, int position, int id) {
        RecyclerView rows = history.findViewById(R.id.bidding_history_recycler_view);
        // getChildAt indexes laid-out children; these match adapter positions here only because
        // every row is on screen.
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void oesScreenOpens() {
        // Built with no intent extras.
        JptOesActivity oes = Robolectric.buildActivity(JptOesActivity.class).setup().get();
        assertFalse(oes.isFinishing());
        // The content frame must hold exactly one inflated layout.
        assertEquals(1, ((ViewGroup) oes.findViewById(android.R.id.content)).getChildCount());
    }

    // ---- the row: a closed market refuses ----

    @Test
    public void closedMarketRefusesToOpenABidScreen() {
        login("ravi01");
        JptMainActivity list = marketList();
        assertEquals("closed", ((TextView) row(list, 0).findViewById(R.id.status)).getText().toString());
        row(list, 0).performClick();
        assertEquals("Market Closed ! Bids Are Not Accepted Now.", ShadowToast.getTextOfLatestToast());
        // The chooser never appears; any dialog still reported as latest is not an AlertDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    // ---- jobs 50-54: the five bid screens ----

    @Test
    public void lowHighBidsOnTheLowThenTheHighSet() {
        login("ravi01");
        // Row 1 of the list, whose intent carries mrk_id "2".
        JptSlActivity sl = play(1, LOW_HIGH);
        Intent started = sl.getIntent();
        assertEquals("2", started.getStringExtra("mrk_id"));
        assertEquals("23:59:58", started.getStringExtra("end_time"));
        // The market stops taking bids one second before its result time.
        assertEquals("23:59:59", started.getStringExtra("result_time"));
        assertEquals("JACKPOT NIGHT JACKPOT", text(sl, R.id.title));
        assertEquals("ANDER", text(sl, R.id.gms_type));
        // The wallet shows the balance as a float string, so 5000 points reads "5000.0".
        assertEquals("5000.0", text(sl, R.id.amt));

        ((MaterialCheckBox) sl.findViewById(R.id.odd_check)).setChecked(true);
        type(sl, R.id.point, "10");
        sl.findViewById(R.id.btn_add).performClick();
        assertEquals("5", text(sl, R.id.total_bd));
        // Five digits at 10 points each give 5 bids and 50.0 points.
        assertEquals("50.0", text(sl, R.id.total_amt));
        submit(sl, "5", "50");

        assertEquals(List.of("1:10", "2:10", "3:10", "4:10", "5:10"), bids());
        JsonObject bid = server.rows("bids", b -> s(b, "mrk_id").equals("2") && s(b, "category").equals("Jackpot")).get(0);
        // The stored row records game 1 as Single Digit in the Ander session, dated today.
        assertEquals("1 Single Digit Ander " + today(),
                s(bid, "gm_id") + " " + s(bid, "gameName") + " " + s(bid, "game_type") + " " + s(bid, "p_date"));
        assertEquals("4950", balance());
        // The screen reloads the wallet after the submit: 5000 - 50 = 4950.
        waitFor(() -> text(sl, R.id.amt).equals("4950.0"));
        // The cart area hides once the submit has emptied the cart.
        assertEquals(View.GONE, sl.findViewById(R.id.submit_area).getVisibility());

        // The high set: 6 to 9 and 0.
        ((MaterialCheckBox) sl.findViewById(R.id.odd_check)).setChecked(false);
        ((MaterialCheckBox) sl.findViewById(R.id.even_check)).setChecked(true);
        // With odd_check cleared and even_check set, only the high set is carted, so the totals
        // are 5 bids and 50 points again.
        type(sl, R.id.point, "10");
        sl.findViewById(R.id.btn_add).performClick();
        submit(sl, "5", "50");
        // bids() keeps stored order, so the second submit's rows follow the first five.
        assertEquals(List.of("6:10", "7:10", "8:10", "9:10", "0:10"), bids().subList(5, 10));
    }

    @Test
    public void lowHighChecksPointsBoxAndWallet() {
        // A second user. The balance of "0" after 300 points are played shows this wallet started
        // at 300.
        login("meena02");
        JptSlActivity sl = play(1, LOW_HIGH);
        EditText point = sl.findViewById(R.id.point);

        sl.findViewById(R.id.btn_add).performClick();
        // Validation runs in order: an empty point, then a point below 10, then no box checked.
        // Each click is refused and nothing is carted.
        assertEquals("Point Required !", point.getError().toString());
        type(sl, R.id.point, "5");
        sl.findViewById(R.id.btn_add).performClick();
        assertEquals("Minimum 10 Rs Required !", point.getError().toString());
        type(sl, R.id.point, "100");
        sl.findViewById(R.id.btn_add).performClick();
        assertEquals("Please Check Any One Check Box", ShadowToast.getTextOfLatestToast());
        // submit_area stays hidden while the cart is empty.
        assertEquals(View.GONE, sl.findViewById(R.id.submit_area).getVisibility());

        // 300 points cover three of the five numbers at 100: the rest are left out.
        ((MaterialCheckBox) sl.findViewById(R.id.even_check)).setChecked(true);
        type(sl, R.id.point, "100");
        sl.findViewById(R.id.btn_add).performClick();
        // Capped at what the wallet covers. Digits are taken in order, so 6, 7 and 8 are carted
        // and 9 and 0 are dropped.
        assertEquals("3", text(sl, R.id.total_bd));
        submit(sl, "3", "300");
        assertEquals(List.of("6:100", "7:100", "8:100"), bids());
        // 300 - 300 = 0.
        assertEquals("0", s(server.user("userid", "meena02"), "pnt"));
    }

    @Test
    public void oddEvenBidsOnTheEvenDigitsForBahar() {
        login("ravi01");
        JptOddEvenActivity oe = play(1, ODD_EVEN);
        // select_gms_type opens the session dialog, which offers the other session, Bahar.
        oe.findViewById(R.id.select_gms_type).performClick();
        Dialog session = ShadowDialog.getLatestDialog();
        assertEquals("JACKPOT NIGHT BAHAR", ((TextView) session.findViewById(R.id.close_tv)).getText().toString());
        // btn_close confirms the switch; afterwards the screen reads BAHAR.
        session.findViewById(R.id.btn_close).performClick();
        assertEquals("BAHAR", text(oe, R.id.gms_type));

        ((MaterialCheckBox) oe.findViewById(R.id.even_check)).setChecked(true);
        type(oe, R.id.point, "20");
        oe.findViewById(R.id.btn_add).performClick();
        submit(oe, "5", "100");

        // Even digits 0, 2, 4, 6 and 8 at 20 points each: 5 bids, 100 points, and 5000 - 100 =
        // 4900.
        assertEquals(List.of("0:20", "2:20", "4:20", "6:20", "8:20"), bids());
        // Every stored row carries the session picked in the dialog.
        assertTrue(server.rows("bids", b -> s(b, "mrk_id").equals("2") && s(b, "category").equals("Jackpot"))
                .stream().allMatch(b -> s(b, "game_type").equals("Bahar")));
        assertEquals("4900", balance());
    }

    @Test
    public void digitBasedJodiBidsEveryJodiOfBothDigits() {
        login("ravi01");
        JptDbjActivity dbj = play(1, DIGIT_JODI);
        dbj.findViewById(R.id.btn_add).performClick();
        // With both digit fields empty, the error is set on left_digit.
        assertEquals("Any One Digit Required ! !", ((EditText) dbj.findViewById(R.id.left_digit)).getError().toString());

        type(dbj, R.id.left_digit, "4");
        type(dbj, R.id.right_digit, "7");
        type(dbj, R.id.point, "10");
        dbj.findViewById(R.id.btn_add).performClick();
        // 07..97 and 40..49 (47 once) and the reversed pair 74.
        submit(dbj, "20", "200");

        // Sorted because the order of the cart is not part of the check. The count of 20 comes
        // from 10 + 10, minus 1 for the shared 47, plus 1 for the reversed 74, at 10 points each
        // for 200 in all.
        assertEquals(List.of("07:10", "17:10", "27:10", "37:10", "40:10", "41:10", "42:10", "43:10", "44:10", "45:10",
                "46:10", "47:10", "48:10", "49:10", "57:10", "67:10", "74:10", "77:10", "87:10", "97:10"), sorted(bids()));
        assertEquals("4800", balance());
        // The server is charged first (5000 - 200 = 4800), and the screen's wallet then catches up
        // as "4800.0".
        waitFor(() -> text(dbj, R.id.amt).equals("4800.0"));

        // Equal digits: the reversed pair is the same jodi, carted and charged once.
        type(dbj, R.id.left_digit, "6");
        type(dbj, R.id.right_digit, "6");
        type(dbj, R.id.point, "10");
        dbj.findViewById(R.id.btn_add).performClick();
        // The sets 06..96 and 60..69 share 66, and the reversed pair adds nothing new: 10 + 10 - 1
        // = 19.
        assertEquals("19", text(dbj, R.id.total_bd));
        // 4800 - 19 × 10 = 4610, shown in the preview as the balance left.
        assertEquals("4610.0", balanceLeftInPreview(dbj));

        // The 4610 left cover ten stakes of 460, so the reversed pair 73 is not carted.
        type(dbj, R.id.left_digit, "3");
        type(dbj, R.id.right_digit, "7");
        type(dbj, R.id.point, "460");
        dbj.findViewById(R.id.btn_add).performClick();
        // The candidates 30..39 and 07..97 share 37, giving 19, plus the reversed 73. Taken in
        // order, ten fit (10 × 460 = 4600 ≤ 4610, while eleven would need 5060), so the cart holds
        // 19 + 10 = 29.
        assertEquals("29", text(dbj, R.id.total_bd));
    }

    static List<String> sorted(List<String> list) {
        // Sorts a copy so the caller's list is left alone; a null comparator means natural order.
        List<String> out = new ArrayList<>(list);
        out.sort(null);
        return out;
    }

    @Test
    public void digitBlockAddsEachTapToTheDigitsTotal() {
        login("ravi01");
        JptDigitBlkActivity blk = play(1, DIGIT_BLOCK);
        type(blk, R.id.point, "6000");
        blk.findViewById(R.id.btn_one).performClick();
        // 6000 is more than the 5000 in the wallet, so the tap is refused with a dialog and
        // one_play stays empty.
        assertEquals("Insufficient point Check...", dialogMessage());
        assertEquals("", text(blk, R.id.one_play));

        type(blk, R.id.point, "10");
        blk.findViewById(R.id.btn_one).performClick();
        // Two taps at 10 on the same digit add up to 20 under digit 1 instead of making two
        // entries, so submit counts 2 bids (digits 1 and 3) totalling 50.
        blk.findViewById(R.id.btn_one).performClick();
        type(blk, R.id.point, "30");
        blk.findViewById(R.id.btn_tree).performClick();
        assertEquals("20", text(blk, R.id.one_play));
        assertEquals("30", text(blk, R.id.tree_play));
        submit(blk, "2", "50");

        assertEquals(List.of("1:20", "3:30"), bids());
        // 5000 - 50 = 4950.
        assertEquals("4950", balance());
    }

    @Test
    public void jodiBlockAddsEachTypedJodi() {
        login("ravi01");
        JptJdBlkActivity jd = play(1, JODI_BLOCK);
        type(jd, R.id.point, "10");
        type(jd, R.id.digit, "47");
        // Each two-digit jodi is carted at the current point as soon as it is typed, and the field
        // is cleared for the next one.
        type(jd, R.id.digit, "05");
        assertEquals("2", text(jd, R.id.total_bd));
        assertEquals("", text(jd, R.id.digit));
        submit(jd, "2", "20");

        // Kept in typed order; 5000 - 20 = 4980.
        assertEquals(List.of("47:10", "05:10"), bids());
        assertEquals("4980", balance());
    }

    // ---- a fresh cart after a submit, the closed-market dialog ----

    @Test
    public void digitBlockStartsAfreshAfterASubmit() {
        login("ravi01");
        JptDigitBlkActivity blk = play(1, DIGIT_BLOCK);
        type(blk, R.id.point, "10");
        blk.findViewById(R.id.btn_one).performClick();
        submit(blk, "1", "10");
        // Submit clears the per-digit totals, so the next tap starts again from 0.
        assertEquals("", text(blk, R.id.one_play));

        type(blk, R.id.point, "20");
        blk.findViewById(R.id.btn_five).performClick();
        blk.findViewById(R.id.select_gms_type).performClick();
        // The session is switched after digit 5 was tapped, and the stored row still says Bahar,
        // so the session is read when the cart is submitted.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        submit(blk, "1", "20");
        assertEquals(List.of("1:10", "5:20"), bids());
        assertEquals("Bahar", s(server.rows("bids", b -> s(b, "category").equals("Jackpot") && s(b, "digit").equals("5"))
                .get(0), "game_type"));
        // 10 + 20 = 30 points played, leaving 4970.
        assertEquals("4970", balance());
    }

    @Test
    public void digitBasedJodiShowsTheClosedDialogWhenTheMarketCloses() {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The clock thread runs off the test thread, so an exception there would not fail the test
        // by itself. The default handler collects any such exception, and the list is asserted
        // empty at the end.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            login("ravi01");
            // Moves market 2's closing time to six seconds from now, written as HH:mm:ss like the
            // other end_time values.
            String end = LocalTime.now().plusSeconds(6).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
            server.row("jackpot_markets", "jt_id", "2").addProperty("end_time", end);
            JptDbjActivity dbj = play(1, DIGIT_JODI);
            // Straight after opening, the market is still open and no closed dialog shows.
            assertFalse(closedDialogShows());

            waitFor(JptTest::closedDialogShows);
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
            // OK finishes the screen.
            assertTrue(dbj.isFinishing());
            // The thread must then stop on its own, without the interrupt from stopClocks.
            waitFor(() -> !dbj.thread.isAlive());
            assertEquals(List.of(), crashes);
        } finally {
            // Restored even on failure, so later tests keep the earlier handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    static boolean closedDialogShows() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, hence the isShowing check; ok_btn picks
        // out the closed-market dialog.
        return latest != null && latest.isShowing() && latest.findViewById(R.id.ok_btn) != null;
    }
}
