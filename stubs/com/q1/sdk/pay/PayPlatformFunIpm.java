/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Pay side of a platform plug-in.
 */
package com.q1.sdk.pay;

import com.q1.sdk.pay.server.callback.PlatformPayCallback;
import com.q1.sdk.pay.server.data.PayParams;

public interface PayPlatformFunIpm {

    void setPayCallback(PlatformPayCallback listener);

    void pay(PayParams params);

    void queryPurchase();
}
