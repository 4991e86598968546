/*
 * Covers the funds menu, the account statement and the bank details screen against the stub
 * server. The menu test changes the user's points on the server, waits for the balance to show and
 * then taps each row, checking which screen starts and with what title extra. The statement tests
 * read the user's ledger newest first, ten rows a page, with the page position on the Next button
 * and Prev hidden on the first page. The bank test loads the details, edits and saves them, checks
 * the server's user record and reopens the screen to see the saved values.
 */
package com.lannomex.dreamgmapp.Activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lannomex.dreamgmapp.Activitys.Wlt.AdFndsActivity;
import com.lannomex.dreamgmapp.Activitys.Wlt.FndRstActivity;
import com.lannomex.dreamgmapp.Activitys.Wlt.WdrFndsActivity;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.ShownRows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Jobs 60, 63, 64: the funds menu, the account statement and the bank details. */
public class WalletTest extends AppTest {

    @Test
    public void fundsMenuShowsTheBalanceAndOpensItsScreens() {
        login("ravi01");
        // The balance is changed on the server after login, so the menu must fetch it; it shows as
        // "4200.0".
        server.user("userid", "ravi01").addProperty("pnt", "4200");
        FndActivity menu = Robolectric.buildActivity(FndActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FndActivity.class).putExtra("title", "Funds")).setup().get();
        assertEquals("Funds", text(menu, R.id.title));
        waitFor(() -> text(menu, R.id.amt).equals("4200.0"));

        assertStarts(menu, R.id.add_fnd, AdFndsActivity.class, "Add Fund");
        assertStarts(menu, R.id.fnd_rst_htr, FndRstActivity.class, "Fund Request");
        assertStarts(menu, R.id.ac_stmt, AcSmtActivity.class, "Account Statement");
        // A null title means the started intent carries no title extra.
        assertStarts(menu, R.id.ad_bnk, AdBnkDetailsActivity.class, null);
        assertStarts(menu, R.id.wdr_fnd, WdrFndsActivity.class, null);
    }

    @Test
    public void statementShowsTheUsersLedgerNewestFirst() {
        login("ravi01");
        AcSmtActivity statement = openStatement();
        assertEquals("Account Statement", text(statement, R.id.title));
        assertEquals(Arrays.asList(
                "Withdraw Paid | 850 | Ref: 1004 | Debit | 15-12-2026",
                "Winning Amount | 1000 | Ref: 1003 | Credit | 14-12-2026",
                "Bid Played | 150 | Ref: 1002 | Debit | 14-12-2026",
                "Fund Added | 5000 | Ref: 1001 | Credit | 13-12-2026"), rows(statement));
        // Four rows fit on one page, so the label reads page 1 of 1.
        assertEquals("Next 1/1", text(statement, R.id.btnNext));
    }

    @Test
    public void statementNextAndPrevMoveBetweenPagesAndNextStopsAtTheLastPage() {
        login("ravi01");
        // Eight more lines on a newer date make twelve in all: ten on page 1 and two on page 2.
        for (int i = 0; i < 8; i++) {
            JsonObject line = new JsonObject();
            line.addProperty("ur_id", "1");
            line.addProperty("ref_id", String.valueOf(1100 + i));
            line.addProperty("date", "16-12-2026");
            line.addProperty("des", "Bid Played");
            line.addProperty("type", "Debit");
            line.addProperty("amount", "10");
            server.table("ledger").add(line);
        }
        AcSmtActivity statement = openStatement();
        assertEquals("Next 1/2", text(statement, R.id.btnNext));
        List<String> firstPage = rows(statement);
        assertEquals(10, firstPage.size());
        assertEquals(View.GONE, statement.findViewById(R.id.btnPrev).getVisibility());

        statement.findViewById(R.id.btnNext).performClick();
        waitFor(() -> text(statement, R.id.btnNext).equals("Next 2/2"));
        // Page 2 holds the two oldest seeded lines.
        assertEquals(Arrays.asList("Bid Played | 150 | Ref: 1002 | Debit | 14-12-2026",
                "Fund Added | 5000 | Ref: 1001 | Credit | 13-12-2026"), rows(statement));
        assertEquals(View.VISIBLE, statement.findViewById(R.id.btnPrev).getVisibility());

        // On the last page Next leaves the page unchanged, so the single Prev returns to page 1.
        statement.findViewById(R.id.btnNext).performClick();
        statement.findViewById(R.id.btnPrev).performClick();
        waitFor(() -> text(statement, R.id.btnNext).equals("Next 1/2"));
        assertEquals(firstPage, rows(statement));
        assertEquals(View.GONE, statement.findViewById(R.id.btnPrev).getVisibility());
    }

    @Test
    public void bankDetailsAreShownEditedSavedAndShownAgain() {
        login("ravi01");
        // The bank name is set on the server so the screen is seen loading it.
        server.user("userid", "ravi01").addProperty("bn", "State Bank of India");
        AdBnkDetailsActivity screen = Robolectric.buildActivity(AdBnkDetailsActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.bnk_name).equals("State Bank of India"));
        assertEquals("Ravi Kumar", text(screen, R.id.holder_name));
        assertEquals("123456789012", text(screen, R.id.ac_number));
        assertEquals("SBIN0001234", text(screen, R.id.fc_code));

        ((EditText) screen.findViewById(R.id.holder_name)).setText("Ravi K Kumar");
        ((EditText) screen.findViewById(R.id.ac_number)).setText("998877665544");
        ((EditText) screen.findViewById(R.id.bnk_name)).setText("Union Bank");
        ((EditText) screen.findViewById(R.id.fc_code)).setText("UBIN0005566");
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("Bank Details Successfully Updated !", dialogMessage());
        JsonObject user = server.user("userid", "ravi01");
        // The server stores the four form fields under these keys, in the same order as the form.
        assertEquals(Arrays.asList("Ravi K Kumar", "998877665544", "Union Bank", "UBIN0005566"), Arrays.asList(
                StubServer.s(user, "hn"), StubServer.s(user, "ba"), StubServer.s(user, "bn"), StubServer.s(user, "ic")));

        // A new screen reloads from the server, proving the save was stored and not only kept in
        // the old screen.
        AdBnkDetailsActivity again = Robolectric.buildActivity(AdBnkDetailsActivity.class).setup().get();
        waitFor(() -> text(again, R.id.holder_name).equals("Ravi K Kumar"));
        assertEquals(Arrays.asList("Ravi K Kumar", "998877665544", "Union Bank", "UBIN0005566"), Arrays.asList(
                text(again, R.id.holder_name), text(again, R.id.ac_number), text(again, R.id.bnk_name), text(again, R.id.fc_code)));
    }

    private AcSmtActivity openStatement() {
        AcSmtActivity statement = Robolectric.buildActivity(AcSmtActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AcSmtActivity.class).putExtra("title", "Account Statement"))
                .setup().get();
        // The label leaves its bare "Next" once the first page and the page count have loaded.
        waitFor(() -> !text(statement, R.id.btnNext).equals("Next"));
        return statement;
    }

    private static List<String> rows(AcSmtActivity statement) {
        return ShownRows.of(statement.findViewById(R.id.bd_history_recycler_view));
    }

    private static void assertStarts(FndActivity menu, int row, Class<?> screen, String title) {
        menu.findViewById(row).performClick();
        Intent next = nextStarted(menu);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // assertEquals with a null title also checks that no title extra was sent.
        assertEquals(title, next.getStringExtra("title"));
    }
}
