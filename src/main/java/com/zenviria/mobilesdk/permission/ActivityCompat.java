/*
 * Static entry points that pass permission requests and rationale checks to ActivityCompatApi23
 * without any version test of their own. The file also declares the callback interface that an
 * activity implements to receive request results.
 */
package com.zenviria.mobilesdk.permission;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String permissions[], int requestCode) {
            ActivityCompatApi23.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity,
            String permission) {
        return  ActivityCompatApi23
                        .shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Callback interface for validating permissions that are passed to
     * requestPermissions(Activity, String[], int). 回调接口来验证传递的权限
     */
    public interface OnRequestPermissionsResultCallback {
        /**
         * Each grantResults entry belongs to the permission at the same index, and requestCode is
         * the value given when the request was made.
         */
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                int[] grantResults);
    }
}
