/*
 * Covers a StarLine market's slot list, its rates page, a slot's bid and win history and refusal
 * of bids on a closed slot. The seed gives Dream StarLine a 00:00:00 slot that is already closed
 * and has a result, and a 23:59:58 slot that is still open. The history helper opens a slot's
 * history, checks that today's list is empty, picks a date in the date picker and searches, so
 * each history test begins on that date. The bid helper adds extra rows by copying a seeded
 * StarLine bid.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/** A StarLine market's slots, its terms, a slot's bid and win history, and a closed slot. */
public class StrSlotsTest extends StarLineTest {

    @Test
    public void slotsShowTheirResults() {
        login("ravi01");
        StrMrkTimesActivity slots = openSlots("Dream StarLine", R.id.btn_play);
        RecyclerView list = slots.findViewById(R.id.market_times_recycler_view);
        assertEquals("00:00:00 | 23:59:58", column(list, R.id.show_time));
        // The closed slot shows its result; the open one shows stars in place of a result.
        assertEquals("128-1 | ***-*", column(list, R.id.result));
        // The title is the market name in capitals followed by STARLINE.
        assertEquals("DREAM STARLINE STARLINE", slots.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void termsShowTheStarLineRates() {
        login("ravi01");
        Intent rules = marketButton("Night StarLine", R.id.btn_rules);
        StrTermsAndConditionActivity terms = Robolectric.buildActivity(StrTermsAndConditionActivity.class, rules).setup().get();
        assertEquals("NIGHT STARLINE STARLINE TERMS AND CONDITION", text(terms, R.id.title));
        // Each rate comes from its own request.
        waitFor(() -> !text(terms, R.id.single_digit).isEmpty() && !text(terms, R.id.single_panna).isEmpty()
                && !text(terms, R.id.double_panna).isEmpty() && !text(terms, R.id.triple_panna).isEmpty());
        // Each rate is shown as "1-" and the payout.
        assertEquals("1-10", text(terms, R.id.single_digit));
        assertEquals("1-160", text(terms, R.id.single_panna));
        assertEquals("1-320", text(terms, R.id.double_panna));
        assertEquals("1-1000", text(terms, R.id.triple_panna));
    }

    @Test
    public void slotHistoryShowsBidsOrWinsOfTheChosenDate() {
        login("ravi01");
        // Beside the seed's win on slot 1 that day, a lost bid on it and a bid on another day.
        server.table("bids").add(bid("5", "Loss", "15-12-2026"));
        server.table("bids").add(bid("6", "Pending", "16-12-2026"));

        StHtrActivity bidHistory = history(R.id.btn_bid_history);
        RecyclerView list = bidHistory.findViewById(R.id.bidding_history_recycler_view);
        assertEquals("00:00:00 BID HISTORY", bidHistory.getSupportActionBar().getTitle().toString());
        // The bid list shows both bids of the picked day, the added one first, while the bid of
        // the other day is left out.
        assertEquals("Digit: 5 | Digit: 1", column(list, R.id.digit));

        StHtrActivity winHistory = history(R.id.btn_win_history);
        list = winHistory.findViewById(R.id.bidding_history_recycler_view);
        assertEquals("00:00:00 WIN HISTORY", winHistory.getSupportActionBar().getTitle().toString());
        assertEquals("Digit: 1", column(list, R.id.digit));
        // Only the seeded winning bid appears, with its win amount.
        assertEquals("Win 100", column(list, R.id.status));
    }

    @Test
    public void slotHistoryKeepsThePickedDateOnResume() {
        login("ravi01");
        StHtrActivity winHistory = history(R.id.btn_win_history);
        RecyclerView list = winHistory.findViewById(R.id.bidding_history_recycler_view);
        // The adapter instance is kept so the reload after resume can be detected as a new
        // adapter.
        RecyclerView.Adapter<?> picked = list.getAdapter();
        // Leaving the app and coming back reloads the list of the date the label shows.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(winHistory);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(winHistory);
        waitFor(() -> list.getAdapter() != picked);
        // The label keeps the picked date, and the list holds that day's single win rather than
        // today's empty list.
        assertEquals("15-12-2026", text(winHistory, R.id.select_date));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Digit: 1", column(rows(list), R.id.digit));
    }

    /** The history of slot 00:00:00 of Dream StarLine on 15-12-2026, picked in the date picker. */
    private StHtrActivity history(int button) {
        StrMrkTimesActivity slots = openSlots("Dream StarLine", button);
        tapSlot(slots, "00:00:00");
        StHtrActivity history = Robolectric.buildActivity(StHtrActivity.class, nextStarted(slots)).setup().get();
        RecyclerView list = history.findViewById(R.id.bidding_history_recycler_view);
        // Today's list first: nothing played on this slot today.
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> today = list.getAdapter();
        // Nothing has been played on this slot today, so the first list is empty and the label
        // shows today's date as dd-MM-yyyy.
        assertEquals(0, today.getItemCount());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(history, R.id.select_date));

        history.findViewById(R.id.select_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 11 picks the twelfth month.
        picker.updateDate(2026, 11, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(history, R.id.select_date).equals("15-12-2026"));
        history.findViewById(R.id.btn_search).performClick();
        // Search replaces the adapter, so waiting for a different instance means the picked day's
        // rows have loaded.
        waitFor(() -> list.getAdapter() != today);
        rows(list);
        return history;
    }

    private JsonObject bid(String digit, String status, String date) {
        // deepCopy leaves the seed row as it was; win_amt is reset so neither added bid counts as
        // a win.
        JsonObject b = server.rows("bids", r -> StubServer.s(r, "category").equals("StarLine")).get(0).deepCopy();
        b.addProperty("digit", digit);
        b.addProperty("status", status);
        b.addProperty("p_date", date);
        b.addProperty("win_amt", "0");
        return b;
    }

    @Test
    public void closedSlotRefusesBids() {
        login("ravi01");
        // A slot whose close time has passed is refused before any game is offered.
        StrMrkTimesActivity slots = openSlots("Dream StarLine", R.id.btn_play);
        tapSlot(slots, "00:00:00");
        assertEquals("Market Closed ! Bids Are Not Accepted Now.", dialogMessage());
        // The tap shows a dialog and starts no screen.
        assertNull(shadowOf(slots).getNextStartedActivity());

        // A slot that closes while its bid screen is open: the server refuses the bids.
        StrSdActivity sd = openGame("Night StarLine", "23:59:58", "Single Digit");
        // The slot is closed only after its bid screen is open, so the refusal has to come from
        // the server when the bids are submitted.
        server.row("starline_slots", "st_id", "3").addProperty("close_time", "00:00:01");
        type(sd, R.id.digit, "4");
        type(sd, R.id.point, "10");
        sd.findViewById(R.id.btn_add).performClick();
        assertEquals("Market Closed ! Bids Are Not Accepted Now.", submitThroughPreview(sd));
        assertEquals("", bids("3"));
        // Nothing is stored for slot "3" and no points are taken.
        assertEquals(5000, balance("ravi01"));
    }
}
