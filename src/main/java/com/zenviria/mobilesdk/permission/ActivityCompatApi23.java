package com.zenviria.mobilesdk.permission;

import android.app.Activity;

class ActivityCompatApi23 {

    /**
     * Needs API 23; the result arrives in the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
