// Stand-in for the permissions library (com.nabinbhandari.android.permissions), which no
// repository here serves; written from its one caller, UpdateAppActivity, and nothing more.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Permissions {

    static final int REQUEST_CODE = 6739;

    /**
     * Options of a check; the caller passes null, so it carries nothing.
     */
    public static class Options {
    }

    /**
     * Calls handler.onGranted() when every permission is granted; otherwise asks for the missing
     * ones when the context is an Activity. The rationale and the options are not used.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
