/*
 * GET variant of TwHttpRequest; build() returns a RequestCall with OkHttpManger.GetMethod. All
 * request data stays in the superclass.
 */
package com.zenviria.mobilesdk.net.http;

import com.zenviria.mobilesdk.okhttp3.OkHttpManger;

import java.util.Map;

public class GetRequest extends TwHttpRequest {
    public GetRequest(String url, Object tag, Map<String,String> params, String mParameters, Map<String, String> head) {
        super(url, tag, params,mParameters,head);
    }

    @Override
    public RequestCall build() {
        return new RequestCall(this, OkHttpManger.GetMethod);
    }
}
