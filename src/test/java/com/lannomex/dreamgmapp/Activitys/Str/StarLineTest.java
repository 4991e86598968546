package com.lannomex.dreamgmapp.Activitys.Str;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reaches the StarLine screens as a user does: the market list (StrMrkActivity), a market row's
 * button, the market's slots (StrMrkTimesActivity), a slot, and for play the game choice.
 */
public abstract class StarLineTest extends AppTest {

    /** The StarLine market list, once its rows show. */
    protected StrMrkActivity openMarkets() {
        StrMrkActivity markets = Robolectric.buildActivity(StrMrkActivity.class).setup().get();
        rows(markets.findViewById(R.id.start_line_market_recycler_view));
        return markets;
    }

    /** Taps a button of a market row (R.id.btn_play, btn_bid_history, btn_win_history, btn_rules); the Intent it starts. */
    protected Intent marketButton(String market, int button) {
        StrMrkActivity markets = openMarkets();
        row(markets.findViewById(R.id.start_line_market_recycler_view), R.id.mktnam, market).findViewById(button).performClick();
        return nextStarted(markets);
    }

    /** The market's slots, reached by the market row's button, once they show. */
    protected StrMrkTimesActivity openSlots(String market, int button) {
        StrMrkTimesActivity slots = Robolectric.buildActivity(StrMrkTimesActivity.class, marketButton(market, button)).setup().get();
        rows(slots.findViewById(R.id.market_times_recycler_view));
        return slots;
    }

    /** Taps the slot row showing that time. */
    protected void tapSlot(StrMrkTimesActivity slots, String showTime) {
        row(slots.findViewById(R.id.market_times_recycler_view), R.id.show_time, showTime).performClick();
    }

    /** Play -> slot -> game: the Intent that opens the game's bid screen. */
    protected Intent gameIntent(String market, String showTime, String game) {
        StrMrkTimesActivity slots = openSlots(market, R.id.btn_play);
        tapSlot(slots, showTime);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView games = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int position = -1;
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            if (games.getAdapter().getItem(i).toString().equals(game)) position = i;
        }
        if (position < 0) throw new AssertionError("no game " + game);
        shadowOf(games).performItemClick(position);
        return nextStarted(slots);
    }

    /** Play -> slot -> game: the bid screen, built from the Intent the game choice starts. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openGame(String market, String showTime, String game) {
        Intent intent = gameIntent(market, showTime, game);
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the value into the screen's field, as the keyboard does. */
    /** Submit, then Submit in the preview; the message the screen then shows. */
    protected String submitThroughPreview(Activity screen) {
        screen.findViewById(R.id.btn_submit).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.btn_submit).performClick();
        return dialogMessage();
    }

    /** The server's balance of the user. */
    protected int balance(String userid) {
        return Integer.parseInt(server.user("userid", userid).get("pnt").getAsString());
    }

    /** The server's stored bids of the user's StarLine slot, as "digit:point" in the order stored. */
    protected String bids(String st_id) {
        StringBuilder out = new StringBuilder();
        server.rows("bids", b -> b.get("category").getAsString().equals("StarLine") && b.get("st_id").getAsString().equals(st_id))
                .forEach(b -> out.append(out.length() == 0 ? "" : " ").append(b.get("digit").getAsString()).append(":").append(b.get("point").getAsString()));
        return out.toString();
    }

    /** Waits until the list shows its rows. */
    protected static RecyclerView rows(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** The row of the list whose text view textId reads text, scrolled into view. */
    protected static View row(RecyclerView list, int textId, String text) {
        rows(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int position = i;
            list.scrollToPosition(position);
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** The texts of the list's shown rows' view textId, joined by " | ". */
    protected static String column(RecyclerView list, int textId) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : " | ").append(((TextView) list.getChildAt(i).findViewById(textId)).getText());
        }
        return out.toString();
    }
}
