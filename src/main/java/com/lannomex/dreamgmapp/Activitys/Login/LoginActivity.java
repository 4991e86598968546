/*
 * Decides entry to the signed-in part of the app. onCreate first checks the stored login and, if
 * one is there, goes on to MainActivity without building the form. Otherwise the form checks that
 * both fields are filled, and login() posts them with the app id. A returned User is saved to
 * SharedPrefrense, which is what the next start's check reads, and then MainActivity opens.
 * Registration replaces this screen, while forgot-password opens on top of it.
 */
package com.lannomex.dreamgmapp.Activitys.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannomex.dreamgmapp.Activitys.Forgot.ForgotPasswordActivity;
import com.lannomex.dreamgmapp.Activitys.MainActivity;
import com.lannomex.dreamgmapp.Activitys.PreRegisterActivity;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.button.MaterialButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login with userid and password. A user already stored (logged in) goes straight on to MainActivity.
 */
public class LoginActivity extends BaseActivity {

    EditText userid, password;
    TextView goto_register, goto_forgot_password;
    MaterialButton btn_login;
    SharedPrefrense sharedPrefrense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPrefrense = new SharedPrefrense(this);
        // Checked before setContentView; the return keeps the rest of onCreate from running on an
        // activity that is finishing.
        if (sharedPrefrense.isLoggedIn()) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);

        userid = findViewById(R.id.userid);
        password = findViewById(R.id.password);
        goto_register = findViewById(R.id.goto_register);
        goto_forgot_password = findViewById(R.id.goto_forgot_password);
        btn_login = findViewById(R.id.btnLogin);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fields are checked in order and only the first empty one is flagged; a field of
                // spaces counts as filled.
                if (userid.getText().toString().equals("")) {
                    userid.setError("Userid Required !");
                    userid.requestFocus();
                    userid.setFocusable(true);
                } else if (password.getText().toString().equals("")) {
                    password.setError("Password Required !");
                    password.requestFocus();
                    password.setFocusable(true);
                } else {
                    login();
                }

            }
        });

        goto_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sign-up screens come back here through a new LoginActivity.
                startActivity(new Intent(LoginActivity.this, PreRegisterActivity.class));
                finish();
            }
        });

        goto_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so Back from forgot-password returns to this form.
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    public void login() {
        dialogBox.ShowLoader(false, false);

        Call<User> userCall = NetworkClient.getmInstance().getApi().login(userid.getText().toString(), password.getText().toString(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                dialogBox.CloseLoader();
                // A wrong userid or password comes back as an error status, so there is no body.
                User user = response.body();
                if (user != null) {
                    // The user is saved before MainActivity starts, so later screens can read it
                    // from SharedPrefrense.
                    sharedPrefrense.SaveUser(user);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    dialogBox.ShowDialogBox("Invalid Userid Or Password !", "error");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                dialogBox.CloseLoader();
                // A network failure shows the same message as wrong credentials, so the two cannot
                // be told apart on this screen.
                dialogBox.ShowDialogBox("Invalid Userid Or Password !", "error");
            }
        });
    }
}
