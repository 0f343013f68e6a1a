/*
 * Static wrappers over android.util.Log that write every message under one fixed tag, at debug,
 * info, warn or error level.
 */
package com.q1.sdk.platform.united.tanwan3;

import android.util.Log;

/**
 * Log of the Tanwan3 plug-in, under one tag.
 */
public class SDKLogger {

    private static final String TAG = "Tanwan3SDK";

    public static void d(String msg) {
        // Prefixing "" turns a null msg into the text "null" instead of passing null to Log.
        Log.d(TAG, "" + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void w(String msg) {
        Log.w(TAG, "" + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }
}
