/*
 * Each DialogBox holds at most one loader reference. ShowLoader dismisses the previous loader
 * before building a new progress dialog, and ShowDialogBox dismisses the loader before showing its
 * alert.
 */
package com.lannomex.dreamgmapp.SpecialClesses;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * The screens' loader and their message dialog. Showing a message closes a loader that is still up.
 */
public class DialogBox {
    Activity activity;
    /**
     * The last loader built. It stays set after being dismissed, which CloseLoader allows for by
     * checking isShowing first.
     */
    Dialog loader;

    public DialogBox(Activity activity) {
        this.activity = activity;
    }

    public void ShowLoader(boolean cancelable, boolean cancelOnTouchOutside) {
        CloseLoader();
        loader = new Dialog(activity);
        loader.setContentView(new ProgressBar(activity));
        loader.setCancelable(cancelable);
        loader.setCanceledOnTouchOutside(cancelOnTouchOutside);
        loader.show();
    }

    public void CloseLoader() {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }

    /**
     * The alert is titled Success only when type equals "success" exactly; any other value gives
     * Error. type must not be null, because equals is called on it.
     */
    public void ShowDialogBox(String message, String type) {
        CloseLoader();
        new AlertDialog.Builder(activity)
                .setTitle(type.equals("success") ? "Success" : "Error")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
