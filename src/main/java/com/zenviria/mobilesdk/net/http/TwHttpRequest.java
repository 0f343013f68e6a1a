package com.zenviria.mobilesdk.net.http;

import com.zenviria.mobilesdk.okhttp3.OkHttpManger;

import java.util.Map;

/**
 * One request as built by PostFormBuilder or GetBuilder. build() sends it as a form POST unless a
 * subclass (GetRequest) chooses another method.
 */
public abstract class TwHttpRequest {
    public String url;
    public Object tag;
    public Map<String, String> params;
    /**
     * The parameters as one "k=v&k=v" text, used for logging and error reports.
     */
    public String mParameters;
    public Map<String, String> head;

    public TwHttpRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> head) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.mParameters = mParameters;
        this.head = head;
    }

    public TwHttpRequest(ParamsBean paramsBean) {
        this(paramsBean.url, paramsBean.tag, paramsBean.params, paramsBean.mParameters, paramsBean.head);
    }

    public RequestCall build() {
        return new RequestCall(this, OkHttpManger.PostMethod);
    }
}
