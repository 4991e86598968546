package com.lannomex.dreamgmapp.Activitys.Gpl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannomex.dreamgmapp.Activitys.MainActivity;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Base of the main-game tests: opens a game screen as a user does, from a market row of the
 * Dashboard (MainActivity) through the game list, and submits carts through the preview dialog.
 * The screen is phone-sized (the default 470dp leaves the cart list under the entry form no room).
 */
@Config(qualifiers = "h800dp")
public abstract class GameTest extends AppTest {
    /** The home screen whose Dashboard lists the markets (set by openDashboard / openGame). */
    protected MainActivity main;
    int seedBids;

    @Before
    public void countSeedBids() {
        seedBids = server.table("bids").size();
    }

    protected MainActivity openDashboard() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** The Dashboard row of the market (the server lists them in its table's order), on screen. */
    protected View marketRow(String mrk_id) {
        if (main == null) openDashboard();
        int position = 0;
        while (!StubServer.s(server.table("markets").get(position).getAsJsonObject(), "mrk_id").equals(mrk_id)) position++;
        int at = position;
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.mrk_recycler_view)).getAdapter() != null);
        RecyclerView markets = main.findViewById(R.id.mrk_recycler_view);
        markets.scrollToPosition(at);
        waitFor(() -> markets.findViewHolderForAdapterPosition(at) != null);
        View row = markets.findViewHolderForAdapterPosition(at).itemView;
        String name = StubServer.s(server.row("markets", "mrk_id", mrk_id), "market_name");
        assertEquals(name, ((TextView) row.findViewById(R.id.market_name)).getText().toString());
        return row;
    }

    /** Taps the market's row, picks the game in the list, and opens the screen the list starts. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openGame(String mrk_id, String game) {
        marketRow(mrk_id).performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = list.getListView();
        ListAdapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().equals(game)) {
                items.performItemClick(adapter.getView(i, null, items), i, adapter.getItemId(i));
                Intent intent = nextStarted(main);
                try {
                    Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
                    return Robolectric.buildActivity(screen, intent).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no game " + game);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Submits the cart: the screen's submit button, then Submit in the preview; the answer shown. */
    protected static String submit(Activity activity) {
        click(activity, R.id.btn_submit);
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.btn_submit).performClick();
        return dialogMessage();
    }

    /** The bids stored since the test began, as "session digit point" in the order sent. */
    protected String newBids() {
        JsonArray bids = server.table("bids");
        StringBuilder out = new StringBuilder();
        for (int i = seedBids; i < bids.size(); i++) {
            JsonObject b = bids.get(i).getAsJsonObject();
            if (out.length() > 0) out.append(", ");
            out.append(StubServer.s(b, "game_type")).append(' ').append(StubServer.s(b, "digit")).append(' ')
                    .append(StubServer.s(b, "point"));
        }
        return out.toString();
    }

    protected String balance(String userid) {
        return StubServer.s(server.user("userid", userid), "pnt");
    }
}
