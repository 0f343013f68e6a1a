package com.zenviria.mobilesdk.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The SDK's log, over android.util.Log. d, i and e always write; dDebug, iDebug and eDebug write
 * only while the debug switch is on. The switch is turned on by setDEBUG(true) or, in isDebug, by
 * a debuggable app build.
 */
public class Log {

    private static final String TAG = "happyhour";

    private static boolean DEBUG = false;

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    /**
     * Turns the switch on when the app is built debuggable, and returns the switch.
     */
    public static boolean isDebug(Context context) {
        if (context != null && context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            DEBUG = true;
        }
        return DEBUG;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, "" + msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, "" + msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, "" + msg);
    }

    public static void dDebug(String msg) {
        if (DEBUG) {
            android.util.Log.d(TAG, "" + msg);
        }
    }

    public static void iDebug(String msg) {
        if (DEBUG) {
            android.util.Log.i(TAG, "" + msg);
        }
    }

    public static void eDebug(String msg) {
        if (DEBUG) {
            android.util.Log.e(TAG, "" + msg);
        }
    }
}
