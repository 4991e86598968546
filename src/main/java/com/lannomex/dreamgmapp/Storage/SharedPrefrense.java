/*
 * Wraps one private preferences file, dreamgm_pref, opened through the application context. Every
 * instance, including each one getmInstance creates, therefore reads and writes the same data.
 * Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background. The user is stored as Gson JSON and every other value as a plain string.
 */
package com.lannomex.dreamgmapp.Storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lannomex.dreamgmapp.Model.User;

/**
 * The stored user (a stored user is a logged-in one), the texts fetched at start and the
 * notification switches ("yes"/"no", "yes" until changed).
 */
public class SharedPrefrense {
    private static final String PREF_NAME = "dreamgm_pref";
    SharedPreferences sharedPreferences;

    public SharedPrefrense(Context context) {
        // Using the application context means the wrapper does not keep a reference to an Activity
        // passed in as the context.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds a fresh wrapper on each call instead of caching one. This stays cheap because Android
     * hands back the same SharedPreferences object for the same file name.
     */
    public static SharedPrefrense getmInstance(Context context) {
        return new SharedPrefrense(context);
    }

    public void SaveUser(User user) {
        sharedPreferences.edit().putString("user", new Gson().toJson(user)).apply();
    }

    public User getUser() {
        // Gson returns null for a null string, so when no user is stored this yields null rather
        // than an empty User. isLoggedIn relies on that.
        return new Gson().fromJson(sharedPreferences.getString("user", null), User.class);
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    /**
     * Wipes every key in this file: the user, the texts and the notification switches, which then
     * read as "yes" again. The separate dreamgm_system file is left untouched.
     */
    public void clear() {
        sharedPreferences.edit().clear().apply();
    }

    public void saveWelcomeMessage(String message) {
        sharedPreferences.edit().putString("welcome_message", message).apply();
    }

    /**
     * Returns an empty string, not null, when no message has ever been saved.
     */
    public String getWelcomeMessage() {
        return sharedPreferences.getString("welcome_message", "");
    }

    public void saveKeywords(String keywords) {
        sharedPreferences.edit().putString("keywords", keywords).apply();
    }

    public void saveMainNotification(String value) {
        sharedPreferences.edit().putString("main_notification", value).apply();
    }

    public String getMainNotification() {
        return sharedPreferences.getString("main_notification", "yes");
    }

    public void saveGameNotification(String value) {
        sharedPreferences.edit().putString("game_notification", value).apply();
    }

    public String getGameNotification() {
        return sharedPreferences.getString("game_notification", "yes");
    }

    public void saveStarlineNotification(String value) {
        sharedPreferences.edit().putString("starline_notification", value).apply();
    }

    public String getStarlineNotification() {
        return sharedPreferences.getString("starline_notification", "yes");
    }

    public void saveJackpotNotification(String value) {
        sharedPreferences.edit().putString("jackpot_notification", value).apply();
    }

    public String getJackpotNotification() {
        return sharedPreferences.getString("jackpot_notification", "yes");
    }
}
