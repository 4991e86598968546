/*
 * Checks the account screens against the stub server. Login stores the returned user in
 * SharedPrefrense and starts MainActivity. Sign-up runs from PreRegisterActivity through
 * OtpActivity to RegisterAccountActivity and back to login, and forgot password sends the
 * credentials into the server's sms list. Each path builds the next activity from the intent the
 * previous one started, and each has a test that walks the fields' error messages in the order the
 * screens check them.
 */
package com.lannomex.dreamgmapp.Activitys.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lannomex.dreamgmapp.Activitys.Forgot.ForgotPasswordActivity;
import com.lannomex.dreamgmapp.Activitys.MainActivity;
import com.lannomex.dreamgmapp.Activitys.OtpActivity;
import com.lannomex.dreamgmapp.Activitys.PreRegisterActivity;
import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Log in, sign up and forgot password. */
public class AccountTest extends AppTest {

    static String error(Activity screen, int id) {
        // Returns the EditText's error as a String, or null when none is set, so assertEquals can
        // compare it directly.
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    static String started(Intent intent) {
        // The class name of the component the intent targets.
        return intent.getComponent().getClassName();
    }

    static SharedPrefrense prefs() {
        // A new instance over the application context, so it reads whatever the screens stored.
        return new SharedPrefrense(RuntimeEnvironment.getApplication());
    }

    static LoginActivity loginScreen() {
        // setup runs create, start and resume.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void logInWithGoodPassword() {
        LoginActivity screen = loginScreen();
        type(screen, R.id.userid, "ravi01");
        type(screen, R.id.password, "ravi@123");
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals(MainActivity.class.getName(), started(nextStarted(screen)));
        assertEquals("ravi01", prefs().getUser().getUserid());
        // The user saved at login is the server's record, including its points "5000".
        assertEquals("5000", prefs().getUser().getPnt());
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity screen = loginScreen();
        View button = screen.findViewById(R.id.btnLogin);
        button.performClick();
        // With both fields empty, only the userid error is expected, so userid is checked before
        // password.
        assertEquals("Userid Required !", error(screen, R.id.userid));
        type(screen, R.id.userid, "ravi01");
        button.performClick();
        assertEquals("Password Required !", error(screen, R.id.password));

        type(screen, R.id.password, "wrong");
        button.performClick();
        assertEquals("Invalid Userid Or Password !", dialogMessage());
        // A wrong password stores no user and starts no screen.
        assertNull(prefs().getUser());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void signUpThenLogIn() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.goto_register).performClick();
        Intent next = nextStarted(login);
        assertEquals(PreRegisterActivity.class.getName(), started(next));

        PreRegisterActivity pre = Robolectric.buildActivity(PreRegisterActivity.class, next).setup().get();
        type(pre, R.id.mobile, "9000011111");
        pre.findViewById(R.id.btnLogin).performClick();
        next = nextStarted(pre);
        assertEquals(OtpActivity.class.getName(), started(next));
        assertEquals("9000011111", next.getStringExtra("mobile"));
        // The OTP changes from run to run, so the test reads it from the extra and checks that the
        // same value went out in the SMS.
        String otp = next.getStringExtra("otp");
        assertEquals("9000011111: Your OTP is " + otp + ". Please do not share it.", server.sms.get(0));

        OtpActivity otpScreen = Robolectric.buildActivity(OtpActivity.class, next).setup().get();
        type(otpScreen, R.id.otp, "0000");   // never made: OTPs are 1000-9999
        otpScreen.findViewById(R.id.btnLogin).performClick();
        // A mismatch sets the error and the screen stays put.
        assertEquals("OTP Not Match Try Again !", error(otpScreen, R.id.otp));
        assertNull(shadowOf(otpScreen).getNextStartedActivity());
        type(otpScreen, R.id.otp, otp);
        otpScreen.findViewById(R.id.btnLogin).performClick();
        next = nextStarted(otpScreen);
        assertEquals(RegisterAccountActivity.class.getName(), started(next));
        assertEquals("9000011111", next.getStringExtra("mobile"));

        RegisterAccountActivity register = Robolectric.buildActivity(RegisterAccountActivity.class, next).setup().get();
        // The mobile number is carried over from the OTP screen and filled in.
        assertEquals("9000011111", text(register, R.id.mobile));
        type(register, R.id.name, "Kiran Rao");
        type(register, R.id.userid, "kiran03");
        type(register, R.id.email, "kiran@mail.example");
        type(register, R.id.password, "kiran@123");
        type(register, R.id.mpin, "5678");
        register.findViewById(R.id.btnRegister).performClick();
        next = nextStarted(register);
        assertEquals(LoginActivity.class.getName(), started(next));
        assertEquals("9000011111", server.user("userid", "kiran03").get("mobile").getAsString());
        // The new user row holds the carried-over mobile and the typed mpin.
        assertEquals("5678", server.user("userid", "kiran03").get("mpin").getAsString());

        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.userid, "kiran03");
        type(login, R.id.password, "kiran@123");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(MainActivity.class.getName(), started(nextStarted(login)));
        // Logging in with the new account stores the typed name.
        assertEquals("Kiran Rao", prefs().getUser().getName());
    }

    @Test
    public void signUpRefusesEmptyFieldsAndTakenUserid() {
        // Opened with no intent extras.
        PreRegisterActivity pre = Robolectric.buildActivity(PreRegisterActivity.class).setup().get();
        pre.findViewById(R.id.btnLogin).performClick();
        assertEquals("Mobile No Required !", error(pre, R.id.mobile));
        // Built directly with a fixed otp extra, so no code is sent; the empty sms list below
        // shows that neither screen sent one.
        OtpActivity otpScreen = Robolectric.buildActivity(OtpActivity.class,
                new Intent().putExtra("mobile", "9000022222").putExtra("otp", "4321")).setup().get();
        otpScreen.findViewById(R.id.btnLogin).performClick();
        assertEquals("OTP Required !", error(otpScreen, R.id.otp));
        assertTrue(server.sms.isEmpty());

        RegisterAccountActivity register = Robolectric.buildActivity(RegisterAccountActivity.class,
                new Intent().putExtra("mobile", "9000022222")).setup().get();
        View button = register.findViewById(R.id.btnRegister);
        button.performClick();
        // With every field empty, name is checked first.
        assertEquals("Name Required !", error(register, R.id.name));
        type(register, R.id.name, "Other Ravi");
        type(register, R.id.userid, "ravi01");
        type(register, R.id.email, "other@mail.example");
        type(register, R.id.password, "secret");
        button.performClick();
        // Everything except mpin is filled, so mpin is checked after the other fields.
        assertEquals("MPIN Required !", error(register, R.id.mpin));
        type(register, R.id.mpin, "1111");
        button.performClick();
        // A userid already on the server is refused with a dialog.
        assertEquals("Userid Already Exists !", dialogMessage());
        assertNull(server.user("mobile", "9000022222"));
        // No row with the new mobile was added, and no screen was started.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsUseridAndPassword() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.goto_forgot_password).performClick();
        Intent next = nextStarted(login);
        assertEquals(ForgotPasswordActivity.class.getName(), started(next));

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        // The contact texts are filled in after loading, so the test waits for both before
        // checking.
        waitFor(() -> text(forgot, R.id.email_id).equals("Email: support@dreamgm.example")
                && text(forgot, R.id.mobile_nos).equals("Mobile: 919800000002"));
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.email_id).getVisibility());
        type(forgot, R.id.mobile, "9876543210");
        forgot.findViewById(R.id.btn_forgot_password).performClick();
        assertEquals("Userid And Password Successful Send Your Register Mobile.", dialogMessage());
        // Exactly one SMS goes out.
        assertEquals(1, server.sms.size());
        // It goes to the typed mobile and names the matching account's userid and password; the
        // SMS text is also the assertion message, so it is shown on failure.
        assertTrue(server.sms.get(0), server.sms.get(0).startsWith("9876543210: Dear Ravi Kumar ")
                && server.sms.get(0).contains("userid:- ravi01 and password :- ravi@123 "));
    }

    @Test
    public void forgotPasswordRefusesEmptyAndUnknownMobile() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        forgot.findViewById(R.id.btn_forgot_password).performClick();
        // An empty field is refused before any lookup.
        assertEquals("Mobile No. Required !", error(forgot, R.id.mobile));
        type(forgot, R.id.mobile, "9000000000");
        forgot.findViewById(R.id.btn_forgot_password).performClick();
        assertEquals("Sorry Mobile No. Does Not Exist", dialogMessage());
        // A number that no user has gets a dialog and no SMS.
        assertTrue(server.sms.isEmpty());
    }
}
