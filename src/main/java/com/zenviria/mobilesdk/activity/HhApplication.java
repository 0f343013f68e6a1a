/*
 * Hands the application object to HhUtilCenter's singleton during startup, after the framework's
 * own onCreate runs.
 */
package com.zenviria.mobilesdk.activity;

import android.app.Application;

import com.zenviria.mobilesdk.HhUtilCenter;

public class HhApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        HhUtilCenter.getInstance().onApplictionCreate(this);
    }
}
