/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Work to run once the session is refreshed (RequestHelper.refreshSession).
 */
package com.q1.sdk.login.server;

public abstract class LoginInterceptCallback {

    protected final LoginFunSDK.LoginCallback loginCallback;

    public LoginInterceptCallback(LoginFunSDK.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public abstract void intercept();
}
