/*
 * Gives every subclass screen a DialogBox created in onCreate and a connectivity check, and shows
 * a no-connection error dialog when asked.
 */
package com.lannomex.dreamgmapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;

/**
 * Base of the app's screens: their dialogs and the connection check.
 */
public class BaseActivity extends AppCompatActivity {
    protected DialogBox dialogBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DialogBox is made here, so subclasses must call super.onCreate before showing any
        // dialog.
        dialogBox = new DialogBox(this);
    }

    public boolean isInternetConnction() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, so the check gives false
        // rather than throwing.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showNoNetworkConnection() {
        dialogBox.ShowDialogBox("No Internet Connection ! Please Check Your Connection.", "error");
    }
}
