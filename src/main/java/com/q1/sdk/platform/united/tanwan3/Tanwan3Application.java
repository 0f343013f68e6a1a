package com.q1.sdk.platform.united.tanwan3;

import android.app.Application;

import com.zenviria.mobilesdk.HhUtilCenter;

/**
 * Application-level start of the SDK for the plug-in, as HhApplication does it for a game.
 */
public class Tanwan3Application {

    public static void applicationOnCreate(Application application) {
        HhUtilCenter.getInstance().onApplictionCreate(application);
    }
}
