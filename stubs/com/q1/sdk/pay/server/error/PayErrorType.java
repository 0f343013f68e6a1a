/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Pay result kinds, each with its message in Chinese and English.
 */
package com.q1.sdk.pay.server.error;

import java.util.Locale;

public enum PayErrorType {
    TW3_INIT_ERROR("平台初始化失败", "Platform init failed"),
    TW3_PAY_FAIL("支付失败", "Pay failed"),
    TW3_PAY_CANCEL("支付取消", "Pay cancelled"),
    PAY_SUCCESS("支付成功", "Pay succeeded");

    private final MultiLanguage multiLanguage;

    PayErrorType(String zh, String en) {
        multiLanguage = new MultiLanguage(zh, en);
    }

    public MultiLanguage getMultiLanguage() {
        return multiLanguage;
    }

    public static class MultiLanguage {
        private final String zh;
        private final String en;

        MultiLanguage(String zh, String en) {
            this.zh = zh;
            this.en = en;
        }

        /** The message in the device's language: Chinese for zh, English otherwise. */
        public String getLanguage() {
            return "zh".equals(Locale.getDefault().getLanguage()) ? zh : en;
        }
    }
}
