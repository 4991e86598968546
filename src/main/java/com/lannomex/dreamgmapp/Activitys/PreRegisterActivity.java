/*
 * Collects a mobile number, has the server's sendOTP endpoint receive a four-digit code for it,
 * and hands both the number and the code to OtpActivity for checking. getOTP makes a fresh code on
 * each send, so only the code from the latest successful request travels on. The loader shown
 * during the request is closed on both success and failure.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lannomex.dreamgmapp.Activitys.Login.LoginActivity;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.Model.RstResponse;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.google.android.material.button.MaterialButton;

import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreRegisterActivity extends AppCompatActivity {

    EditText mobile;
    TextView goto_login;
    MaterialButton btn_login;
    DialogBox dialogBox;
    String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_register);

        mobile = findViewById(R.id.mobile);
        goto_login = findViewById(R.id.goto_login);
        btn_login = findViewById(R.id.btnLogin);

        dialogBox = new DialogBox(this);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty field is rejected; no length or digit check is made before
                // sending.
                if (mobile.getText().toString().equals("")) {
                    mobile.setError("Mobile No Required !");
                    mobile.requestFocus();
                    mobile.setFocusable(true);
                } else {
                    sendOTP();
                }

            }
        });

        goto_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PreRegisterActivity.this, LoginActivity.class));
                finish();
            }
        });

        // Fills otp at start-up; sendOTP replaces it before every request, so this value is never
        // the one sent.
        otp = getOTP();

    }

    public void sendOTP(){
        // Shows the loader while the request is in flight; both callbacks close it.
        dialogBox.ShowLoader(false,false);

        // A new code per tap, e.g. a second tap after a failure sends a different code than the
        // first.
        otp = getOTP();

        // The code and the entered number go to the sendOTP endpoint; the local copy in otp is
        // what OtpActivity later compares against.
        Call<RstResponse> rstResponseCall = NetworkClient.getmInstance().getApi().sendOTP(otp, mobile.getText().toString());
        rstResponseCall.enqueue(new Callback<RstResponse>() {
            @Override
            public void onResponse(Call<RstResponse> call, Response<RstResponse> response) {
                dialogBox.CloseLoader();
                // Any non-2xx status counts as a failed send and keeps the user on this screen to
                // try again.
                if (!response.isSuccessful()) {
                    Toast.makeText(PreRegisterActivity.this, "OTP Sending Failed !", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(PreRegisterActivity.this, "OTP Successfully Send Your Mobile !", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(PreRegisterActivity.this, OtpActivity.class);
                // Reads the field again at response time, so the number passed on is whatever the
                // field holds when the response arrives.
                intent.putExtra("mobile", mobile.getText().toString());
                intent.putExtra("otp", otp);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<RstResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                // Transport errors are only logged, with no message shown to the user; the loader
                // is already closed, so the button can be pressed again.
                Log.d("TAG", "onFailure: " +t.getMessage());
            }
        });
    }

    /**
     * nextInt(9000) yields 0 to 8999, so adding 1000 gives 1000 to 9999, always four digits, e.g.
     * 0 becomes "1000" and 8999 becomes "9999".
     */
    public String getOTP() {
        SecureRandom random = new SecureRandom();
        int otp = random.nextInt(9000) + 1000;
        return otp + "";
    }
}
