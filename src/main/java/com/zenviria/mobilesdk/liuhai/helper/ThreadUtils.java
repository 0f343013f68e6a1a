package com.zenviria.mobilesdk.liuhai.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main (UI) thread from any thread.
 */
public class ThreadUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void post2UI(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void postDelayed2UI(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
