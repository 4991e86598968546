/*
 * Tests the main, Jackpot and StarLine bid-history screens against rows in the server's bids
 * table: what each lists for the user, how Next and Prev page through them, and how the filter
 * sheet narrows them. Screens are opened with a title extra and read once their list has an
 * adapter. rows() reads the laid-out rows through ShownRows, while summary() binds every adapter
 * item into a fresh holder, so rows off screen count too. filter() opens the sheet, lets a
 * callback tick or untick boxes, submits, and waits for a new adapter before summarising.
 */
package com.lannomex.dreamgmapp.Activitys.History;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lannomex.dreamgmapp.Activitys.Wlt.WltActivity;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.ShownRows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** Jobs 55-57: the main, Jackpot and StarLine bid histories, their paging and their filter sheets. */
public class BidHistoryTest extends AppTest {

    @Test
    public void mainHistoryShowsTheUsersMainGameBids() {
        login("ravi01");
        BdHtrActivity screen = open(BdHtrActivity.class, "Bidding History");
        assertEquals(Arrays.asList(
                "Milan Night | Single Panna (Close) | Digit: 234 | Points: 20 | 15-12-2026 | Pending 0",
                "Morning Star | Jodi Digit (Open) | Digit: 58 | Points: 50 | 14-12-2026 | Loss 0",
                "Milan Night | Single Digit (Open) | Digit: 6 | Points: 100 | 14-12-2026 | Win 1000"), rows(screen));
        // With three bids and ten rows to a page there is one page, so the button reads 1/1.
        assertEquals("Next 1/1", text(screen, R.id.btnNext));
    }

    @Test
    public void walletsWinningHistoryShowsOnlyTheWins() {
        login("ravi01");
        WltActivity wallet = Robolectric.buildActivity(WltActivity.class).setup().get();
        wallet.findViewById(R.id.winning_history).performClick();
        // The screen is built from the intent the wallet started, so that intent alone decides the
        // title and the win-only rows.
        BdHtrActivity screen = Robolectric.buildActivity(BdHtrActivity.class, nextStarted(wallet)).setup().get();
        RecyclerView list = screen.findViewById(R.id.bd_history_recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Wining History", text(screen, R.id.title));
        assertEquals(Arrays.asList("Milan Night | Single Digit (Open) | Digit: 6 | Points: 100 | 14-12-2026 | Win 1000"), rows(screen));
    }

    @Test
    public void jackpotHistoryShowsTheUsersJackpotBids() {
        login("ravi01");
        JptBdHtrActivity screen = open(JptBdHtrActivity.class, "Jackpot Bidding History");
        assertEquals(Arrays.asList("Jackpot Morning | Jodi Digit (Ander) | Digit: 47 | Points: 10 | 15-12-2026 | Win 1000"),
                rows(screen));
    }

    @Test
    public void starLineHistoryShowsTheUsersStarLineBids() {
        login("ravi01");
        StrBdActivity screen = open(StrBdActivity.class, "StarLine Bidding History");
        assertEquals(Arrays.asList("Dream StarLine | Single Digit (Open) | Digit: 1 | Points: 10 | 15-12-2026 | Win 100"),
                rows(screen));
    }

    @Test
    public void nextAndPrevMoveBetweenPagesAndNextStopsAtTheLastPage() {
        login("ravi01");
        // Twelve more bids per category push each list past one page: the main list reaches 15
        // rows (3 plus 12), and Jackpot and StarLine reach 13 (1 plus 12).
        for (int i = 0; i < 12; i++) {
            addBid("MainGame", "2", "Milan Night", "Open", "Pending");
            addBid("Jackpot", "2", "Jackpot Night", "Ander", "Pending");
            addBid("StarLine", "2", "Night StarLine", "", "Pending");
        }
        turnPages(open(BdHtrActivity.class, "Bidding History"), 15);
        turnPages(open(JptBdHtrActivity.class, "Jackpot Bidding History"), 13);
        turnPages(open(StrBdActivity.class, "StarLine Bidding History"), 13);
    }

    @Test
    public void mainFilterLeavesOutUncheckedKindsAndKeepsTickedMarkets() {
        login("ravi01");
        BdHtrActivity screen = open(BdHtrActivity.class, "Bidding History");
        // Waits for the screen's market list before any sheet is opened.
        waitFor(() -> screen.mrkNameModelList != null);

        // Every box starts ticked. Unticking Close drops the Pending Single Panna (Close) bid and
        // leaves the Open loss and Open win.
        assertEquals(Arrays.asList("Morning Star Loss", "Milan Night Win"), filter(screen, sheet -> {
            for (int box : new int[]{R.id.check_open, R.id.check_close, R.id.check_win, R.id.check_loss, R.id.check_pending}) {
                assertTrue(((CompoundButton) sheet.findViewById(box)).isChecked());
            }
            sheet.findViewById(R.id.check_close).performClick();
        }));
        // The next result still has the Pending Close bid, so unticking Close above does not carry
        // over into the next sheet.
        cancelFilter(screen);
        assertEquals(Arrays.asList("Milan Night Pending", "Milan Night Win"),
                filter(screen, sheet -> sheet.findViewById(R.id.check_loss).performClick()));
        cancelFilter(screen);
        // Market boxes start unticked, as tickMarket asserts, and ticking only Morning Star keeps
        // just its row.
        assertEquals(Arrays.asList("Morning Star Loss"), filter(screen, sheet -> tickMarket(sheet, "Morning Star")));
    }

    @Test
    public void jackpotAndStarLineFiltersLeaveOutUncheckedResultsAndKeepTickedMarkets() {
        login("ravi01");
        // A Loss bid in a second market gives each screen one Win row and one Loss row, so both a
        // result filter and a market filter have a row to drop.
        addBid("Jackpot", "2", "Jackpot Night", "Bahar", "Loss");
        addBid("StarLine", "2", "Night StarLine", "", "Loss");
        checkResultAndMarketFilter(open(JptBdHtrActivity.class, "Jackpot Bidding History"), "Jackpot Morning", "Jackpot Night");
        checkResultAndMarketFilter(open(StrBdActivity.class, "StarLine Bidding History"), "Dream StarLine", "Night StarLine");
    }

    // ---- helpers ----

    private void checkResultAndMarketFilter(Activity screen, String winMarket, String lossMarket) {
        // Before filtering, the added Loss row is listed above the seeded Win row.
        assertEquals(Arrays.asList(lossMarket + " Loss", winMarket + " Win"), summary(screen));
        // The field is read through a cast for whichever of the two screens was passed. Any other
        // Activity fails the cast.
        waitFor(() -> screen instanceof JptBdHtrActivity ? ((JptBdHtrActivity) screen).mrkNameModelList != null
                : ((StrBdActivity) screen).mrkNameModelList != null);
        assertEquals(Arrays.asList(lossMarket + " Loss"), filter(screen, sheet -> {
            // Only the three result boxes are checked here, all ticked at first. Unticking Win
            // leaves just the Loss row.
            for (int box : new int[]{R.id.check_win, R.id.check_loss, R.id.check_pending}) {
                assertTrue(((CompoundButton) sheet.findViewById(box)).isChecked());
            }
            sheet.findViewById(R.id.check_win).performClick();
        }));
        cancelFilter(screen);
        assertEquals(Arrays.asList(winMarket + " Win"), filter(screen, sheet -> tickMarket(sheet, winMarket)));
    }

    /** Page 1 of 2, Next to page 2, Next again stays there, Prev reloads page 1; a filter on page 2. */
    private void turnPages(Activity screen, int total) {
        // Ten rows make a page, so 15 or 13 rows give two pages, and the second page holds total -
        // 10.
        waitFor(() -> text(screen, R.id.btnNext).equals("Next 1/2"));
        List<String> firstPage = rows(screen);
        assertEquals(10, firstPage.size());
        // Prev is hidden on the first page and shown from page 2 on.
        assertEquals(View.GONE, screen.findViewById(R.id.btnPrev).getVisibility());

        screen.findViewById(R.id.btnNext).performClick();
        waitFor(() -> text(screen, R.id.btnNext).equals("Next 2/2"));
        assertEquals(total - 10, rows(screen).size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnPrev).getVisibility());

        // Next on the last page keeps the label at 2/2. The Prev after it must come back to page 1
        // with the same rows as before.
        screen.findViewById(R.id.btnNext).performClick();
        screen.findViewById(R.id.btnPrev).performClick();
        waitFor(() -> text(screen, R.id.btnNext).equals("Next 1/2"));
        assertEquals(firstPage, rows(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.btnPrev).getVisibility());

        // A filter submitted on page 2 starts again from page 1.
        screen.findViewById(R.id.btnNext).performClick();
        waitFor(() -> text(screen, R.id.btnNext).equals("Next 2/2"));
        // All the added bids are Pending, so unticking Pending leaves only seeded rows: two on the
        // main screen and one on each of the others, which fit on one page.
        filter(screen, sheet -> sheet.findViewById(R.id.check_pending).performClick());
        // There is no wait here because filter() has already waited for the new adapter.
        assertEquals("Next 1/1", text(screen, R.id.btnNext));
    }

    private <T extends Activity> T open(Class<T> screen, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.bd_history_recycler_view);
        // The screen is ready once the first answer has set an adapter on the list.
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    private void addBid(String category, String mrkId, String market, String session, String status) {
        JsonObject bid = new JsonObject();
        // Keys and values alternate in one array and are copied in pairs. Every added bid has the
        // same game, digit 5, 10 points and date 16-12-2026, so only category, market, session and
        // status vary.
        String[] fields = {"ur_id", "1", "category", category, "mrk_id", mrkId, "market_name", market, "st_id", "",
                "gm_id", "1", "gameName", "Single Digit", "game_type", session, "digit", "5", "point", "10",
                "p_date", "16-12-2026", "status", status, "win_amt", "0"};
        for (int i = 0; i < fields.length; i += 2) bid.addProperty(fields[i], fields[i + 1]);
        server.table("bids").add(bid);
    }

    private static List<String> rows(Activity screen) {
        return ShownRows.of(screen.findViewById(R.id.bd_history_recycler_view));
    }

    /** Each row shown as "market status". */
    private static List<String> summary(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.bd_history_recycler_view);
        List<String> out = new ArrayList<>();
        // Every adapter item is counted, not just the laid-out children, because each one is bound
        // into a new holder of view type 0.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            String status = ((TextView) holder.itemView.findViewById(R.id.status)).getText().toString();
            // Only the first word of the status is kept, e.g. Win 1000 becomes Win.
            out.add(((TextView) holder.itemView.findViewById(R.id.market_name)).getText() + " " + status.split(" ")[0]);
        }
        return out;
    }

    /** Opens the filter sheet, acts on it, submits, and returns the rows shown after the answer. */
    private static List<String> filter(Activity screen, Consumer<Dialog> act) {
        RecyclerView list = screen.findViewById(R.id.bd_history_recycler_view);
        RecyclerView.Adapter before = list.getAdapter();
        screen.findViewById(R.id.filter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        act.accept(sheet);
        sheet.findViewById(R.id.btn_submit).performClick();
        // The submit counts as answered once a different adapter replaces the one kept from before
        // the click.
        waitFor(() -> list.getAdapter() != before);
        return summary(screen);
    }

    private static void cancelFilter(Activity screen) {
        screen.findViewById(R.id.filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
    }

    private static void tickMarket(Dialog sheet, String market) {
        RecyclerView markets = sheet.findViewById(R.id.market_recycler_view);
        // The sheet's market list fills in after it opens, so its rows are awaited first.
        waitFor(() -> markets.getChildCount() > 0);
        for (int i = 0; i < markets.getChildCount(); i++) {
            CompoundButton box = markets.getChildAt(i).findViewById(R.id.market_check);
            // Every market box must start unticked, and only the one whose label matches is
            // clicked.
            assertTrue(!box.isChecked());
            if (box.getText().toString().equals(market)) box.performClick();
        }
    }
}
