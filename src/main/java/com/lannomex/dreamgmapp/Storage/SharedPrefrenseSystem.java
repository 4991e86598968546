/*
 * Reads the allow_section JSON from its own file, dreamgm_system, which is separate from
 * dreamgm_pref. Clearing the user's preferences therefore leaves these settings in place.
 */
package com.lannomex.dreamgmapp.Storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lannomex.dreamgmapp.Model.AllowSection;

/**
 * Which sections the app shows; every section is shown until the server says otherwise.
 */
public class SharedPrefrenseSystem {
    SharedPreferences sharedPreferences;

    public SharedPrefrenseSystem(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences("dreamgm_system", Context.MODE_PRIVATE);
    }

    public AllowSection getAllowSection() {
        String json = sharedPreferences.getString("allow_section", null);
        // When nothing is stored, it builds AllowSection("yes") fresh on every call instead of
        // saving a default.
        return json == null ? new AllowSection("yes") : new Gson().fromJson(json, AllowSection.class);
    }
}
