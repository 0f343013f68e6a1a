/*
 * Hands out the shared entry object, which makes a fresh builder on each post or get call, and
 * joins parameter maps into text.
 */
package com.zenviria.mobilesdk.net.http;

import java.util.Map;

/**
 * Entry point of the request builders.
 */
public class TwHttpUtils {

    private static TwHttpUtils mInstance;

    /**
     * Synchronized, so threads racing on the first call still get one instance.
     */
    public static synchronized TwHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new TwHttpUtils();
        }
        return mInstance;
    }

    private TwHttpUtils() {
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * {appid=7, os=android} gives "appid=7&os=android"; no parameters give "".
     */
    static String joinParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // Keys and values go in as given, without encoding; a null value is written as
                // null.
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
