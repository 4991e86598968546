/*
 * Covers the transaction-history menu, the withdrawal, deposit and withdraw-request lists it leads
 * to, and the message shown without a network. Fund requests are added to the server's
 * fund_requests table and the screens are built with Robolectric. rows() flattens each laid-out
 * row into its texts, so a whole row is compared as one string.
 */
package com.lannomex.dreamgmapp.Activitys.History;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class TransactionHistoryTest extends AppTest {

    /** Each shown row of the list as its texts joined by " ". */
    static List<String> rows(AppCompatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.transaction_recycler_view);
        List<String> rows = new ArrayList<>();
        // trim drops the space that texts() leaves after the last TextView.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)).trim());
        return rows;
    }

    public static String texts(View view) {
        // Walks the view tree depth first. Each TextView adds its text and one space, and other
        // leaf views add nothing, e.g. a row with 700 and Ref: 2005 gives "700 Ref: 2005 ".
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    void request(String ur_id, String ref_id, String option, String amount, String date) {
        JsonObject row = new JsonObject();
        // Every added request is pending. The option, wdr or dpt, sets the kind, as the rows'
        // Withdraw and Deposit labels show.
        for (String[] kv : new String[][]{{"ur_id", ur_id}, {"ref_id", ref_id}, {"option", option},
                {"amount", amount}, {"status", "pending"}, {"date", date}}) {
            row.addProperty(kv[0], kv[1]);
        }
        server.table("fund_requests").add(row);
    }

    @Test
    public void todaysWithdrawalsAndDepositsOfTheUser() {
        login("ravi01");
        // Dates are formatted with StubServer.DAY, so the added rows fall on the day these lists
        // show.
        String today = LocalDate.now().format(StubServer.DAY);
        request("1", "2005", "wdr", "700", today);
        request("1", "2006", "dpt", "400", today);
        // The ur_id 2 row does not appear in the lists checked below.
        request("2", "2007", "wdr", "900", today);

        TrHtrActivity menu = Robolectric.buildActivity(TrHtrActivity.class).setup().get();
        assertEquals("Transaction History", menu.getSupportActionBar().getTitle());
        menu.findViewById(R.id.withdraw_funds_history).performClick();
        Intent next = nextStarted(menu);
        assertEquals(WdrHtrActivity.class.getName(), next.getComponent().getClassName());
        WdrHtrActivity withdrawals = Robolectric.buildActivity(WdrHtrActivity.class, next).setup().get();
        // The rows arrive after the request answers, so the list is awaited before it is read.
        waitFor(() -> rows(withdrawals).size() > 0);
        assertEquals(List.of("Withdraw Request 700 Ref: 2005 pending " + today), rows(withdrawals));

        menu.findViewById(R.id.add_funds_history).performClick();
        next = nextStarted(menu);
        assertEquals(DpstHtrActivity.class.getName(), next.getComponent().getClassName());
        DpstHtrActivity deposits = Robolectric.buildActivity(DpstHtrActivity.class, next).setup().get();
        assertEquals("Deposit History", deposits.getSupportActionBar().getTitle());
        waitFor(() -> rows(deposits).size() > 0);
        assertEquals(List.of("Deposit Request 400 Ref: 2006 pending " + today), rows(deposits));
    }

    @Test
    public void withdrawRequestsOfTheUserOnAnyDay() {
        login("ravi01");
        // Rows 2003 and 2002 are already in the table for this user. The added row belongs to
        // ur_id 2 and is not listed, whatever its date.
        request("2", "2005", "wdr", "900", "16-12-2026");
        WdrRstHtrActivity requests = Robolectric.buildActivity(WdrRstHtrActivity.class).setup().get();
        waitFor(() -> rows(requests).size() > 0);
        assertEquals(List.of("Withdraw Request 600 Ref: 2003 pending 16-12-2026",
                "Withdraw Request 850 Ref: 2002 success 15-12-2026"), rows(requests));
    }

    @Test
    public void withoutConnectionTheHistorySaysSo() {
        login("ravi01");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows its no-connection dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(WdrHtrActivity.class).setup();
        assertEquals("No Internet Connection ! Please Check Your Connection.", dialogMessage());
    }
}
