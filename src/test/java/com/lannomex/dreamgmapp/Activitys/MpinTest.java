/*
 * Drives the change-MPIN flow in Robolectric against the inherited stub server. The test logs in,
 * opens the MPIN menu and follows its change row, then requests an OTP and reads it back from the
 * SMS the server recorded. It then fills the four fields and taps Save. The helpers must run in
 * order (openChangeMpin, then requestOtp, then fill), because each needs the screen or OTP the one
 * before it produced. One test checks that the stored MPIN becomes the new one, and the other
 * checks that each refusal marks its field and leaves the stored MPIN as it was.
 */
package com.lannomex.dreamgmapp.Activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Job 69: the MPIN menu and changing the MPIN after an SMS OTP. */
public class MpinTest extends AppTest {

    @Test
    public void mpinIsChangedWithTheOtpSentBySms() {
        ChangeMpinActivity screen = openChangeMpin();
        String otp = requestOtp(screen);
        fill(screen, otp, "1234", "5678", "5678");
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("MPIN Successful Changed !", dialogMessage());
        assertEquals("5678", StubServer.s(server.user("userid", "ravi01"), "mpin"));
    }

    @Test
    public void wrongOtpWrongOldMpinOrMismatchIsRefused() {
        ChangeMpinActivity screen = openChangeMpin();
        String otp = requestOtp(screen);

        // Picks an OTP that cannot match the sent one: 1111 if the SMS carried 0000, otherwise
        // 0000.
        fill(screen, otp.equals("0000") ? "1111" : "0000", "1234", "5678", "5678");
        assertEquals("Invalid OTP !", saveError(screen, R.id.otp_tv));
        // fill rewrites all four fields each time, so exactly one input is wrong per save, and the
        // error can be read from that field alone.
        fill(screen, otp, "9999", "5678", "5678");
        assertEquals("Invalid OLD MPIN !", saveError(screen, R.id.old_mpin));
        fill(screen, otp, "1234", "5678", "5679");
        assertEquals("New mpin and confirm mpin not match !", saveError(screen, R.id.confirm_mpin));
        // The stored MPIN is still the original 1234, so no refused save reached the server.
        assertEquals("1234", StubServer.s(server.user("userid", "ravi01"), "mpin"));
    }

    /** Opens the MPIN menu, follows its change row, and waits for the user's data from the server. */
    private ChangeMpinActivity openChangeMpin() {
        login("ravi01");
        // The change screen must show this balance as "4300.0", and the wait below uses that text
        // as the sign that the user's data has arrived.
        server.user("userid", "ravi01").addProperty("pnt", "4300");
        MpinActivity menu = Robolectric.buildActivity(MpinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MpinActivity.class).putExtra("title", "MPIN")).setup().get();
        assertEquals("MPIN", text(menu, R.id.title));
        menu.findViewById(R.id.btn_change_mpin).performClick();
        Intent next = nextStarted(menu);
        assertEquals(ChangeMpinActivity.class.getName(), next.getComponent().getClassName());
        ChangeMpinActivity screen = Robolectric.buildActivity(ChangeMpinActivity.class, next).setup().get();
        assertEquals("Change MPIN", text(screen, R.id.title));
        waitFor(() -> text(screen, R.id.amt).equals("4300.0"));
        return screen;
    }

    /** Requests the OTP and reads it from the SMS the server recorded for the user's mobile. */
    private String requestOtp(ChangeMpinActivity screen) {
        screen.findViewById(R.id.btn_request_otp).performClick();
        // Exactly one SMS must be recorded, and the OTP is taken from it.
        waitFor(() -> server.sms.size() == 1);
        String sms = server.sms.get(0);
        assertEquals(true, sms.startsWith("9876543210: "));
        // Keeps only the four digits after "OTP is". If the pattern does not match, replaceAll
        // returns the whole SMS, so the later saves fail instead of passing by chance.
        return sms.replaceAll(".*OTP is (\\d{4}).*", "$1");
    }

    private static void fill(ChangeMpinActivity screen, String otp, String oldMpin, String newMpin, String confirm) {
        ((EditText) screen.findViewById(R.id.otp_tv)).setText(otp);
        ((EditText) screen.findViewById(R.id.old_mpin)).setText(oldMpin);
        ((EditText) screen.findViewById(R.id.new_mpin)).setText(newMpin);
        ((EditText) screen.findViewById(R.id.confirm_mpin)).setText(confirm);
    }

    private static String saveError(ChangeMpinActivity screen, int field) {
        screen.findViewById(R.id.btnSave).performClick();
        // String.valueOf turns a null error into the text "null", so a field with no error fails
        // the comparison rather than throwing.
        return String.valueOf(((EditText) screen.findViewById(field)).getError());
    }
}
