/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * How a platform reports its login result to the host.
 */
package com.q1.sdk.login.server.callback;

import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginError;

public interface PlatformLoginCallback {

    void onSucceed(LoginParams params);

    void onFailed(LoginError error);
}
