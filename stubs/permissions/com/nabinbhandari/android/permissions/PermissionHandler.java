// Stand-in for the permissions library (com.nabinbhandari.android.permissions), which no
// repository here serves; written from its one caller, UpdateAppActivity, and nothing more.
package com.nabinbhandari.android.permissions;

/**
 * Told when all the permissions of a check are granted.
 */
public abstract class PermissionHandler {

    public abstract void onGranted();
}
