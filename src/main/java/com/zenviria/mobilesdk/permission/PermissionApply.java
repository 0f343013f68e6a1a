package com.zenviria.mobilesdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenviria.mobilesdk.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Gate before SDK init: checks the permissions the SDK cannot run without, asks for the missing
 * ones, and reports the outcome through PermissionCallBack (onPCBResult(true) only when all are
 * granted).
 */
public class PermissionApply {

    private static final int REQUEST_CODE_MUST_PERMISSION = 1001;

    private static PermissionApply mInstance;
    private String[] mMustPermissions;

    public static PermissionApply getInstance() {
        if (mInstance == null) {
            synchronized (PermissionApply.class) {
                if (mInstance == null) {
                    mInstance = new PermissionApply();
                }
            }
        }
        return mInstance;
    }

    private PermissionApply() {
    }

    /**
     * Sets the list of permissions that must be granted before init.
     */
    public void initPermission() {
        mMustPermissions = new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE
        };
    }

    /**
     * Reports true at once when every must permission is granted; otherwise requests the missing
     * ones, and onRequestPermissionsResult reports the answer.
     */
    public void checkStartMustPermission(Activity activity, PermissionCallBack.PermissionCallBackListener listener) {
        PermissionCallBack.getInstance().setTanwanCallback(activity, listener);
        if (mMustPermissions == null) {
            initPermission();
        }
        List<String> missing = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : mMustPermissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            PermissionCallBack.getInstance().callBackOnPCBResult(true);
            return;
        }
        Log.d("PermissionApply request " + missing);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_MUST_PERMISSION);
    }

    /**
     * Handles only the answer to our own request; true when every asked permission was granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_MUST_PERMISSION) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        PermissionCallBack.getInstance().callBackOnPCBResult(granted);
    }
}
