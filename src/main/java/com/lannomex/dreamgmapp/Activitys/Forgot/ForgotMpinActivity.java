/*
 * Shows the forgot-MPIN screen by inflating its layout; no input handling or network calls are
 * attached to it.
 */
package com.lannomex.dreamgmapp.Activitys.Forgot;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lannomex.dreamgmapp.R;

public class ForgotMpinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_mpin);
    }
}
