/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Hands a platform's login result to the game's LoginCallback; keeps the session and a binding flag.
 */
package com.q1.sdk.login;

import android.text.TextUtils;

import com.q1.sdk.common.user.UserSpUtils;
import com.q1.sdk.login.server.LoginFunSDK;
import com.q1.sdk.login.server.callback.PlatformLoginCallback;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.data.LoginResultType;
import com.q1.sdk.login.server.error.LoginError;

public class PlatformLoginCallbackExecution implements PlatformLoginCallback {

    private final LoginFunSDK.LoginCallback callback;
    private boolean binding;

    public PlatformLoginCallbackExecution(LoginFunSDK.LoginCallback callback) {
        this.callback = callback;
    }

    public boolean isBinding() {
        return binding;
    }

    public void updateBinding(boolean isBinding) {
        binding = isBinding;
    }

    /** A LOGOUT result clears the stored session; a result with a token stores it. */
    @Override
    public void onSucceed(LoginParams params) {
        if (params.getLoginResultType() == LoginResultType.LOGOUT) {
            UserSpUtils.setSession(null);
        } else if (!TextUtils.isEmpty(params.getToken())) {
            UserSpUtils.setSession(params.getToken());
        }
        if (callback != null) {
            callback.onSucceed(params);
        }
    }

    @Override
    public void onFailed(LoginError error) {
        if (callback != null) {
            callback.onFailed(error);
        }
    }
}
