/*
 * Checks the route from the MPIN screen to the forgot-MPIN screen. The forgot button must start
 * ForgotMpinActivity, and that screen, built from the intent that was actually started, must show
 * only the contact-the-admin text.
 */
package com.lannomex.dreamgmapp.Activitys.Forgot;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lannomex.dreamgmapp.Activitys.History.TransactionHistoryTest;
import com.lannomex.dreamgmapp.Activitys.MpinActivity;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgotMpinTest extends AppTest {

    @Test
    public void mpinMenuOpensForgotMpin() {
        login("ravi01");
        Intent start = new Intent().putExtra("title", "MPIN");
        MpinActivity mpin = Robolectric.buildActivity(MpinActivity.class, start).setup().get();
        mpin.findViewById(R.id.btn_forgot_mpin).performClick();
        Intent next = nextStarted(mpin);
        assertEquals(ForgotMpinActivity.class.getName(), next.getComponent().getClassName());
        // Building from next rather than a fresh intent carries over whatever extras MpinActivity
        // put into it.
        ForgotMpinActivity forgot = Robolectric.buildActivity(ForgotMpinActivity.class, next).setup().get();
        // The whole screen's text, trimmed, must equal this one sentence, so any extra visible
        // text fails the test.
        assertEquals("Forgot MPIN Please contact the admin to reset your MPIN.",
                TransactionHistoryTest.texts(forgot.findViewById(android.R.id.content)).trim());
    }
}
