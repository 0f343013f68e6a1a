/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Login side of a platform plug-in.
 */
package com.q1.sdk.login;

import com.q1.sdk.login.server.callback.PlatformLoginCallback;

public interface LoginPlatformIpm {

    void initListener(PlatformLoginCallback listener);

    void login();

    void logout();
}
