/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Login error kinds, each with its tip.
 */
package com.q1.sdk.login.server.error;

public enum LoginErrorType {
    TW3_INIT_ERROR("平台初始化失败"),
    TW3_LOGIN_FAIL("登录失败"),
    TW_LOGIN_FAIL("登录失败");

    private final String zhTip;

    LoginErrorType(String zhTip) {
        this.zhTip = zhTip;
    }

    public String getZhTip() {
        return zhTip;
    }
}
