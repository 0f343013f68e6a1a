package com.zenviria.mobilesdk.vncheck;

/**
 * VnCheck 相关回调
 */
public interface VnCheckListener {
    /**
     * 登录成功后调用
     */
    public void loginSucees();
}
