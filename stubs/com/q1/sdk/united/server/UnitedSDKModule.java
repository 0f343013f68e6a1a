/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The united module the game talks to: loads the platforms, takes the game's callbacks, forwards the activity lifecycle.
 */
package com.q1.sdk.united.server;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CheckInitSDK;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.login.server.LoginFunSDK;
import com.q1.sdk.pay.server.PayFunSDK;

public abstract class UnitedSDKModule<P extends CheckInitSDK, M extends CommPlatformManager<P>>
        implements LoginFunSDK, PayFunSDK {

    protected LoginFunSDK.LoginCallback loginCallback;

    protected PayFunSDK.PayCallback payCallback;

    private M manager;

    /** Loads, creates and inits the platforms of the configured channel. */
    public void appInit(CommonConfig config, Application context) {
        manager = createPlatformManager();
        manager.appInit(config, context);
    }

    public abstract M createPlatformManager();

    /** The game's login callback; call after appInit. */
    public void addLoginCallback(LoginFunSDK.LoginCallback callback) {
        loginCallback = callback;
        onCreateLoginCallback();
    }

    /** The game's pay callback; call after appInit. */
    public void addPayCallback(PayFunSDK.PayCallback callback) {
        payCallback = callback;
        onCreatePayCallback();
    }

    protected void onCreateLoginCallback() {
    }

    protected void onCreatePayCallback() {
    }

    /** The loaded platform for the type, to be cast to its ext interface; null when none. */
    public Object fundPlatformExt(PlatformConstants type) {
        return manager.findPlatform(type);
    }

    // The game's activity lifecycle, forwarded to every loaded platform.

    public void onCreate(Bundle savedInstanceState) {
        for (P fun : manager.getAllPlatform()) {
            fun.onCreate(savedInstanceState);
        }
    }

    public void onRestart() {
        for (P fun : manager.getAllPlatform()) {
            fun.onRestart();
        }
    }

    public void onStart() {
        for (P fun : manager.getAllPlatform()) {
            fun.onStart();
        }
    }

    public void onResume() {
        for (P fun : manager.getAllPlatform()) {
            fun.onResume();
        }
    }

    public void onPause() {
        for (P fun : manager.getAllPlatform()) {
            fun.onPause();
        }
    }

    public void onStop() {
        for (P fun : manager.getAllPlatform()) {
            fun.onStop();
        }
    }

    public void onDestroy() {
        for (P fun : manager.getAllPlatform()) {
            fun.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (P fun : manager.getAllPlatform()) {
            fun.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (P fun : manager.getAllPlatform()) {
            fun.onNewIntent(intent);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (P fun : manager.getAllPlatform()) {
            fun.onWindowFocusChanged(hasFocus);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (P fun : manager.getAllPlatform()) {
            fun.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
