/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The host's binding reports (the report service is not rebuilt: they are logged).
 */
package com.q1.sdk.report;

import android.util.Log;

public final class SDKReporterUtils {

    private static final String TAG = "SDKReporterUtils";

    private SDKReporterUtils() {
    }

    public static void bindSuc(String platformTag) {
        Log.i(TAG, "bind success, platform=" + platformTag);
    }

    public static void bindFail(String platformTag, String code, String zhTip, String devCode, String msg) {
        Log.i(TAG, "bind fail, platform=" + platformTag + " code=" + code + " tip=" + zhTip
                + " devCode=" + devCode + " msg=" + msg);
    }
}
