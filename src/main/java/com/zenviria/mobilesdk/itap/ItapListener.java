package com.zenviria.mobilesdk.itap;

/**
 * Passed by reflection to the itap library in invokeInit and itaplogout. The library calls these
 * back for login, logout and payment.
 */
public interface ItapListener {

    /**
     * itap登录成功回调
     *
     * @param openId      openId 需要在openid前拼上前缀
     * @param accessToken token_key
     * @param userId      userId
     */
    void loginSuccess(String openId, String accessToken, String userId);

    /**
     * itap登出
     */
    void logoutSuccess(String openId);

    /**
     * 支付成功回调
     *
     * @param vtvOrderSn   vtv订单号
     * @param sdkOrderSn   sdk订单号
     */
    void paySuccess(String vtvOrderSn, String sdkOrderSn);

     /**
     * 支付失败回调
     *
     * @param message   失败信息
     */
    void payFail(String message);
}
