/*
 * Runnable that reports the current grant state of permissions without prompting the user. It asks
 * PackageManager about each permission for the activity's own package, then hands the codes and
 * the original request code to the activity's result callback.
 */
package com.zenviria.mobilesdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

class PermissionResultRunnable implements Runnable{

    final String[] permissions;

    final Activity activity;

    final int requestCode;

    /**
     * The activity must implement ActivityCompat.OnRequestPermissionsResultCallback, because run
     * casts it to that type.
     */
    PermissionResultRunnable(String[] permissions, Activity activity, int requestCode)
    {

        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * Checks the current state of each permission and reports the results to the activity.
     */
    @Override
    public void run() {
        // Results line up with permissions index for index, so an empty request delivers an empty
        // result array.
        int permissionResults[] = new int[permissions.length];
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        int size = permissions.length;
        for (int i = 0; i < size; i++) {
            // Each entry is PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
            permissionResults[i] = pm.checkPermission(permissions[i], packageName);
        }
        ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(
                requestCode, permissions, permissionResults);
    }
}
