/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The host's login module over the platforms of a manager.
 */
package com.q1.sdk.login;

import android.app.Application;
import android.util.Log;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CheckInitSDK;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.common.user.UserSpUtils;
import com.q1.sdk.login.server.LoginFunSDK;
import com.q1.sdk.login.server.data.LoginParams;

import java.util.List;

public abstract class LoginFun<P extends CheckInitSDK & LoginPlatformIpm, M extends CommPlatformManager<P>> {

    private static final String TAG = "LoginFun";

    protected M manager;

    protected LoginFunSDK.LoginCallback loginCallback;

    /** Whether the signed-in account is bound (platforms update it through the login callback). */
    protected boolean isBinding;

    public void appInit(CommonConfig config, Application context) {
        manager = createPlatformManager();
    }

    public void addLoginCallback(LoginFunSDK.LoginCallback callback) {
        loginCallback = callback;
    }

    public abstract M createPlatformManager();

    public void login(PlatformConstants type) {
        P fun = manager.findPlatform(type);
        if (fun == null) {
            Log.w(TAG, "login: no platform " + type);
            return;
        }
        fun.login();
    }

    public void logout(PlatformConstants type) {
        P fun = manager.findPlatform(type);
        if (fun == null) {
            Log.w(TAG, "logout: no platform " + type);
            return;
        }
        fun.logout();
    }

    /** Binding a third-party account starts that platform's login. */
    public void bindingThird(PlatformConstants type) {
        login(type);
    }

    /** The host server that would unbind is not rebuilt: only the binding flag is cleared. */
    public void unBinding(PlatformConstants type) {
        isBinding = false;
    }

    public void autoLogin() {
        sessionAutoLogin();
    }

    /** Without a stored session this is a guest login. */
    protected void sessionAutoLogin() {
        guestLogin();
    }

    /**
     * The host server that would bind the platform account is not rebuilt: the binding is taken
     * as made and the params go to the game's callback.
     */
    public void bcBinding(LoginParams params) {
        isBinding = true;
        if (loginCallback != null) {
            loginCallback.onSucceed(params);
        }
    }

    public void logoutAll() {
        for (P fun : manager.getAllPlatform()) {
            fun.logout();
        }
        UserSpUtils.setSession(null);
    }

    /** The host has no guest accounts of its own here: the first loaded platform signs in. */
    public void guestLogin() {
        List<P> platforms = manager.getAllPlatform();
        if (platforms.isEmpty()) {
            Log.w(TAG, "guestLogin: no platform");
            return;
        }
        platforms.get(0).login();
    }

    /** Nothing to prepare: the platforms init from appInit and the activity's onCreate. */
    public void init() {
    }

    /** The loaded platform for the type (it implements that platform's ext interface); null when none. */
    public Object fundPlatformExt(PlatformConstants type) {
        return manager.findPlatform(type);
    }
}
