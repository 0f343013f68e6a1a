/*
 * Login outcome callback: loginSuccess carries nothing, loginFail carries an error string.
 */
package com.zenviria.mobilesdk.huawei;

public interface HwOauthCallback {
    void loginSuccess();
    void loginFail(String error);
}
