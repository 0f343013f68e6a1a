/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The host's pay module over the platforms of a manager.
 */
package com.q1.sdk.pay;

import android.app.Application;
import android.util.Log;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.sdk.CheckInitSDK;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.pay.server.PayFunSDK;
import com.q1.sdk.pay.server.data.PayParams;

import java.util.List;

public abstract class PaySDK<P extends CheckInitSDK & PayPlatformFunIpm, M extends CommPlatformManager<P>> {

    private static final String TAG = "PaySDK";

    protected M manager;

    protected PayFunSDK.PayCallback payCallback;

    public void appInit(CommonConfig config, Application context) {
        manager = createPlatformManager();
    }

    public void addPayCallback(PayFunSDK.PayCallback callback) {
        payCallback = callback;
    }

    public abstract M createPlatformManager();

    /** The order goes to the first loaded platform (a channel loads one). */
    public void pay(PayParams params) {
        List<P> platforms = manager.getAllPlatform();
        if (platforms.isEmpty()) {
            Log.w(TAG, "pay: no platform");
            return;
        }
        platforms.get(0).pay(params);
    }
}
