/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The host's pay module API; PayCallback is the game's.
 */
package com.q1.sdk.pay.server;

import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.PayResult;
import com.q1.sdk.pay.server.error.PayError;

public interface PayFunSDK {

    void pay(PayParams params);

    /** The game's pay callback. */
    interface PayCallback {
        void onPaySucceed(PayResult result);

        void onFailed(PayError error, PayParams params);

        void onCancel(PayError error, PayParams params);
    }
}
