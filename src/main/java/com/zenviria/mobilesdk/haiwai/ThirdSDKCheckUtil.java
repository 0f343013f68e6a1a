/*
 * Holds only a lazily created singleton, made on the first getInstance call without
 * synchronization.
 */
package com.zenviria.mobilesdk.haiwai;

/**
 * 第三方SDK判断工具
 */
public class ThirdSDKCheckUtil {
    private static ThirdSDKCheckUtil instance;

    public static ThirdSDKCheckUtil getInstance() {
        if (instance == null) {
            instance = new ThirdSDKCheckUtil();
        }
        return instance;
    }


}
