/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The host's login module API; LoginCallback is the game's.
 */
package com.q1.sdk.login.server;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginError;

public interface LoginFunSDK {

    void login(PlatformConstants type);

    void logout(PlatformConstants type);

    void bindingThird(PlatformConstants type);

    void unBinding(PlatformConstants type);

    void refreshSession(LoginCallback callback);

    void autoLogin();

    void bcBinding(LoginParams params);

    void loginCancel(LoginError error);

    void logoutAll();

    void guestLogin();

    void init();

    /** The game's login callback. */
    interface LoginCallback {
        void onSucceed(LoginParams params);

        void onFailed(LoginError error);
    }
}
