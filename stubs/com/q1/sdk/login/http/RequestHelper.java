/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The host's login requests.
 */
package com.q1.sdk.login.http;

import com.q1.sdk.login.server.LoginInterceptCallback;

public final class RequestHelper {

    private RequestHelper() {
    }

    /**
     * The host server that would renew the session is not rebuilt: the stored session stands, and
     * the callback's intercept runs.
     */
    public static void refreshSession(LoginInterceptCallback callback) {
        callback.intercept();
    }
}
