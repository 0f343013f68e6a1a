/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Hands a platform's pay result to the game's PayCallback.
 */
package com.q1.sdk.pay;

import com.q1.sdk.pay.server.PayFunSDK;
import com.q1.sdk.pay.server.callback.PlatformPayCallback;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.PayResult;
import com.q1.sdk.pay.server.error.PayError;

public class PlatformPayCallbackExecution implements PlatformPayCallback {

    private final PayFunSDK.PayCallback callback;

    public PlatformPayCallbackExecution(PayFunSDK.PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPaySucceed(PayResult result) {
        if (callback != null) {
            callback.onPaySucceed(result);
        }
    }

    @Override
    public void onFailed(PayError error, PayParams params) {
        if (callback != null) {
            callback.onFailed(error, params);
        }
    }

    @Override
    public void onCancel(PayError error, PayParams params) {
        if (callback != null) {
            callback.onCancel(error, params);
        }
    }
}
