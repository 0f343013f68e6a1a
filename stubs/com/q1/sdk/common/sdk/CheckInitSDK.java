/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Base of a platform plug-in: what the host calls on it, and its init-failed flag.
 */
package com.q1.sdk.common.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.report.data.EventParams;

import java.util.Arrays;

public abstract class CheckInitSDK {

    private static final String TAG = "CheckInitSDK";

    private boolean initFail = false;

    /** Marks the platform's init as failed. */
    public void setInitFail() {
        initFail = true;
    }

    /** Whether the init failed; logs the given call when it did. */
    public boolean checkInitFail(String msg) {
        if (initFail) {
            Log.e(TAG, Arrays.toString(getTag()) + " " + getPlatform() + " init failed, " + msg);
        }
        return initFail;
    }

    public abstract Q1Tag[] getTag();

    public abstract PlatformConstants getPlatform();

    public abstract void appInit(CommonConfig config, Application context);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onRestart();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void requestApi(ExpandData expandData, ExpandCallback expandCallback);

    public abstract void trackUserEvent(EventParams params);

    public abstract void trackEvent(EventParams params);
}
