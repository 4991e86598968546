/*
 * Final sign-up step. The mobile number arrives in the "mobile" extra, is shown in a TextView and
 * is sent unchanged with the name, userid, email, password and MPIN. The button checks those five
 * fields in that order and stops at the first empty one; registerUser then posts them with the app
 * id. On a "success" code the server's message is shown in a toast and a new LoginActivity
 * replaces this screen. Any other code shows the message in an error dialog.
 */
package com.lannomex.dreamgmapp.Activitys.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Rst.ResultResponseModel;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.google.android.material.button.MaterialButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up step 3: the account for the mobile number that OtpActivity verified.
 */
public class RegisterAccountActivity extends BaseActivity {

    TextView mobile;
    EditText name, userid, email, password, mpin;
    MaterialButton btn_register;
    String mobile_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_account);

        mobile = findViewById(R.id.mobile);
        name = findViewById(R.id.name);
        userid = findViewById(R.id.userid);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        mpin = findViewById(R.id.mpin);
        btn_register = findViewById(R.id.btnRegister);

        // Read once; the same value is both shown and sent, so the number cannot be edited on this
        // screen.
        mobile_no = getIntent().getStringExtra("mobile");
        mobile.setText(mobile_no);

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only emptiness is checked here, e.g. an email without an @ still passes.
                if (name.getText().toString().equals("")) {
                    name.setError("Name Required !");
                    name.requestFocus();
                    name.setFocusable(true);
                } else if (userid.getText().toString().equals("")) {
                    userid.setError("Userid Required !");
                    userid.requestFocus();
                    userid.setFocusable(true);
                } else if (email.getText().toString().equals("")) {
                    email.setError("Email Required !");
                    email.requestFocus();
                    email.setFocusable(true);
                } else if (password.getText().toString().equals("")) {
                    password.setError("Password Required !");
                    password.requestFocus();
                    password.setFocusable(true);
                } else if (mpin.getText().toString().equals("")) {
                    mpin.setError("MPIN Required !");
                    mpin.requestFocus();
                    mpin.setFocusable(true);
                } else {
                    registerUser();
                }

            }
        });
    }

    public void registerUser() {
        dialogBox.ShowLoader(false, false);

        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().registerUser(
                name.getText().toString(), userid.getText().toString(), email.getText().toString(), mobile_no,
                password.getText().toString(), mpin.getText().toString(), Variables.app_id);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                // A reply without a body only closes the loader; nothing else is shown.
                if (response.body() == null) return;
                if (response.body().getCode().equals("success")) {
                    Toast.makeText(RegisterAccountActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // Login is started anew rather than returned to, because LoginActivity
                    // finished itself when sign-up began.
                    startActivity(new Intent(RegisterAccountActivity.this, LoginActivity.class));
                    finish();
                } else {
                    dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                // Shows the exception's own message text.
                dialogBox.ShowDialogBox(t.getMessage(), "error");
            }
        });
    }
}
