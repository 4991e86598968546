/*
 * Covers adding funds, the fund request history and withdrawing against the stub server. The
 * seeded user has id "1", 5000 points, and the seed holds four fund requests. A fund request is
 * stored as pending with option "dpt" or "wdr", and the tests check the stored request or, on
 * refusal, that the table still has four rows. Withdrawing depends on the server's window
 * (wdr_close_time), a minimum amount and the balance; openWithdraw waits until the screen has both
 * the window and the minimum from the server.
 */
package com.lannomex.dreamgmapp.Activitys.Wlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lannomex.dreamgmapp.Activitys.History.FndRstHtrActivity;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.ShownRows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Jobs 61, 62, 65: add funds, fund request history, withdraw. */
public class FundsTest extends AppTest {

    @Test
    public void addFundsStoresAPendingDepositRequest() {
        login("ravi01");
        AdFndsActivity screen = openAddFunds();
        assertEquals("Add Fund", text(screen, R.id.title));
        ((EditText) screen.findViewById(R.id.amount)).setText("750");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Add Fund Request Successfully Submitted !", dialogMessage());
        assertEquals(1, requests("dpt", "750", "pending").size());
        // A deposit request leaves the user's points at 5000.
        assertEquals("5000", StubServer.s(server.user("userid", "ravi01"), "pnt"));
    }

    @Test
    public void addFundsRefusesAnEmptyOrZeroAmount() {
        login("ravi01");
        AdFndsActivity screen = openAddFunds();
        EditText amount = screen.findViewById(R.id.amount);
        screen.findViewById(R.id.btnSubmit).performClick();
        // An empty amount is caught on the field itself; zero gets past that check and is refused
        // with a dialog.
        assertEquals("Amount Required !", amount.getError().toString());

        amount.setText("0");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Invalid Amount !", dialogMessage());
        // Still the seed's four requests, so neither attempt stored one.
        assertEquals(4, server.table("fund_requests").size());
    }

    @Test
    public void fundRequestRowsListTheUsersRequestsOfThatTypeAndStatus() {
        login("ravi01");
        FndRstActivity menu = Robolectric.buildActivity(FndRstActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FndRstActivity.class).putExtra("title", "Fund Request"))
                .setup().get();
        assertEquals("Fund Request", text(menu, R.id.title));
        waitFor(() -> text(menu, R.id.amt).equals("5000.0"));

        // This button opens the withdraw history and the second one opens the deposit history.
        menu.findViewById(R.id.btn_change_mpin).performClick();
        FndRstHtrActivity withdraws = openHistory(nextStarted(menu));
        assertEquals("Withdraw Request History", text(withdraws, R.id.title));
        // Only the user's pending withdraw request is listed.
        assertEquals(Arrays.asList("Withdraw Request | 600 | Ref: 2003 | pending | 16-12-2026"), rows(withdraws));

        menu.findViewById(R.id.btn_forgot_mpin).performClick();
        FndRstHtrActivity deposits = openHistory(nextStarted(menu));
        assertEquals("Deposit Request History", text(deposits, R.id.title));
        assertEquals(Arrays.asList("Deposit Request | 1000 | Ref: 2004 | pending | 16-12-2026"), rows(deposits));
    }

    @Test
    public void withdrawStoresAPendingRequest() {
        login("ravi01");
        WdrFndsActivity screen = openWithdraw("yes");
        // The screen shows the user's 5000 points.
        assertEquals("5000", text(screen, R.id.point));
        Dialog dialog = withdrawDialog(screen, "700");
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("Withdraw Request Successfully Submitted !", dialogMessage());
        assertEquals(1, requests("wdr", "700", "pending").size());
    }

    @Test
    public void withdrawIsRefusedWhenOffBelowTheMinimumOrAboveTheBalance() {
        login("ravi01");
        // A close time of 00:00:00 makes the server report the window as "no"; 23:59:59 below
        // makes it "yes".
        server.app().addProperty("wdr_close_time", "00:00:00");
        WdrFndsActivity off = openWithdraw("no");
        off.findViewById(R.id.btn_wdr_fnd).performClick();
        assertEquals("Withdraw Request Off Please Contact", dialogMessage());

        server.app().addProperty("wdr_close_time", "23:59:59");
        WdrFndsActivity screen = openWithdraw("yes");
        Dialog dialog = withdrawDialog(screen, "100");
        EditText amount = dialog.findViewById(R.id.wdr_amt);
        dialog.findViewById(R.id.btn_submit).performClick();
        // 100 is below the 500 minimum, so the error goes on the amount field.
        assertEquals("Minimum 500 Accepted !", amount.getError().toString());

        amount.setText("6000");
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("Insufficient Balance..", dialogMessage());
        // 6000 exceeds the 5000 balance: the refusal comes as a dialog while the withdraw dialog
        // stays open with its amount.
        assertTrue(dialog.isShowing());
        assertEquals(4, server.table("fund_requests").size());
    }

    // ---- helpers ----

    private AdFndsActivity openAddFunds() {
        return Robolectric.buildActivity(AdFndsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdFndsActivity.class).putExtra("title", "Add Fund")).setup().get();
    }

    /** Opens the withdraw screen and waits for the window and the minimum from the server. */
    private WdrFndsActivity openWithdraw(String window) {
        WdrFndsActivity screen = Robolectric.buildActivity(WdrFndsActivity.class).setup().get();
        // Both fields are set from server answers, so polling on them ensures the window check and
        // the minimum are in place before any tap.
        waitFor(() -> screen.wdr_request_info.equals(window) && screen.wdr_point != null);
        return screen;
    }

    private static Dialog withdrawDialog(WdrFndsActivity screen, String amount) {
        screen.findViewById(R.id.btn_wdr_fnd).performClick();
        // The withdraw button opens a dialog, taken here as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.wdr_amt)).setText(amount);
        return dialog;
    }

    private FndRstHtrActivity openHistory(Intent intent) {
        FndRstHtrActivity screen = Robolectric.buildActivity(FndRstHtrActivity.class, intent).setup().get();
        // As with the statement, the bare "Next" label changes once the first page has loaded.
        waitFor(() -> !text(screen, R.id.btnNext).equals("Next"));
        return screen;
    }

    private static List<String> rows(FndRstHtrActivity screen) {
        return ShownRows.of(screen.findViewById(R.id.bd_history_recycler_view));
    }

    private List<?> requests(String option, String amount, String status) {
        // Matches the user's requests by option, amount and status.
        return server.rows("fund_requests", q -> StubServer.s(q, "ur_id").equals("1") && StubServer.s(q, "option").equals(option)
                && StubServer.s(q, "amount").equals(amount) && StubServer.s(q, "status").equals(status));
    }
}
