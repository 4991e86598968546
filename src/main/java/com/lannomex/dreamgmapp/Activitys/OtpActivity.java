/*
 * Checks a typed one-time code against the code handed over in the launching intent. On a match it
 * moves on to registration, carrying the mobile number forward.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannomex.dreamgmapp.Activitys.Login.LoginActivity;
import com.lannomex.dreamgmapp.Activitys.Login.RegisterAccountActivity;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.google.android.material.button.MaterialButton;

public class OtpActivity extends AppCompatActivity {

    /**
     * Despite its name, this field holds the OTP input box (R.id.otp), not a phone number.
     */
    EditText mobile;
    TextView goto_login;
    MaterialButton btn_login;
    DialogBox dialogBox;
    String mobile_no, otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        mobile = findViewById(R.id.otp);
        goto_login = findViewById(R.id.goto_login);
        btn_login = findViewById(R.id.btnLogin);

        dialogBox = new DialogBox(this);

        // PreRegisterActivity puts both extras: the generated code and the number it was sent to.
        otp = getIntent().getStringExtra("otp");
        mobile_no = getIntent().getStringExtra("mobile");

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty input is checked first, so an empty field gets the "required" error rather
                // than the mismatch error.
                if (mobile.getText().toString().equals("")) {
                    mobile.setError("OTP Required !");
                    mobile.requestFocus();
                    mobile.setFocusable(true);
                } else if (otp.equals(mobile.getText().toString())) {
                    Intent intent = new Intent(OtpActivity.this, RegisterAccountActivity.class);
                    intent.putExtra("mobile", mobile_no);
                    startActivity(intent);
                    // finish removes this screen, so Back from registration does not return to
                    // code entry.
                    finish();
                } else {
                    mobile.setError("OTP Not Match Try Again !");
                    mobile.requestFocus();
                    mobile.setFocusable(true);
                }

            }
        });

        goto_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OtpActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
