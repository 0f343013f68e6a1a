/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * How a platform reports its pay result to the host.
 */
package com.q1.sdk.pay.server.callback;

import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.PayResult;
import com.q1.sdk.pay.server.error.PayError;

public interface PlatformPayCallback {

    void onPaySucceed(PayResult result);

    void onFailed(PayError error, PayParams params);

    void onCancel(PayError error, PayParams params);
}
