/*
 * Checks that the wallet menu, with ravi01 stored as the logged-in user, shows its title and that
 * three of its rows each start their own screen, which then shows the balance of 5000 the test
 * expects.
 */
package com.lannomex.dreamgmapp.Activitys.Wlt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The wallet menu (opened from the panna family screen's wallet item): each row opens its screen. */
public class WalletMenuTest extends AppTest {

    /** Taps the row and opens the screen it starts. */
    static Activity open(Activity menu, int row, Class<? extends Activity> expected) {
        menu.findViewById(row).performClick();
        // Runs the main looper until the tap has started an activity, then takes that Intent.
        Intent intent = nextStarted(menu);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Builds the started screen with the same Intent, so it gets the extras the menu put in
        // it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void rowsOpenWithdrawAddFundsAndRequests() {
        login("ravi01");
        WltActivity wallet = Robolectric.buildActivity(WltActivity.class).setup().get();
        assertEquals("Wallets", wallet.getSupportActionBar().getTitle().toString());

        Activity withdraw = open(wallet, R.id.withdraw_funds, WdrFndsActivity.class);
        // The withdraw screen shows the balance without a decimal, unlike the two screens below.
        assertEquals("5000", text(withdraw, R.id.point));
        Activity addFunds = open(wallet, R.id.add_funds, AdFndsActivity.class);
        assertEquals("5000.0", text(addFunds, R.id.amt));
        Activity requests = open(wallet, R.id.fund_request, FndRstActivity.class);
        // This screen's amount is filled in later, so the test polls instead of asserting at once.
        waitFor(() -> text(requests, R.id.amt).equals("5000.0"));
        assertEquals("Fund Request", text(requests, R.id.title));
        // The winning history row: BidHistoryTest.walletsWinningHistoryShowsOnlyTheWins.
    }
}
