package com.zenviria.mobilesdk.net.http;

import java.util.Map;

/**
 * The values a request builder hands to a TwHttpRequest: address, tag, parameter map, the
 * parameters as one "k=v&k=v" text, and headers.
 */
public class ParamsBean {
    public String url;
    public Object tag;
    public Map<String, String> params;
    public String mParameters;
    public Map<String, String> head;

    public ParamsBean(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> head) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.mParameters = mParameters;
        this.head = head;
    }
}
