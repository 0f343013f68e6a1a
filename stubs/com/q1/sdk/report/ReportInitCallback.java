/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Reports each platform's init result (logged).
 */
package com.q1.sdk.report;

import android.util.Log;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;

public class ReportInitCallback implements CommPlatformManager.InitCallback {

    private static final String TAG = "ReportInitCallback";

    public ReportInitCallback() {
    }

    @Override
    public void onInitSucceed(FunctionConstants function, PlatformConstants platform) {
        Log.i(TAG, function + " " + platform + " init success");
    }

    @Override
    public void onInitFailed(FunctionConstants function, PlatformConstants platform, String msg) {
        Log.e(TAG, function + " " + platform + " init fail: " + msg);
    }
}
