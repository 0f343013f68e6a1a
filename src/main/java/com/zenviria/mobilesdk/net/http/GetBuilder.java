/*
 * Collects a GET's address and parameters; build passes them, with their joined text, to a
 * GetRequest and returns its RequestCall.
 */
package com.zenviria.mobilesdk.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a GET whose parameters go in the query string:
 * TwHttpUtils.getInstance().get().url(u).addMapParams(map).build().
 */
public class GetBuilder {
    private String url;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Calls add up: {a=1} then {a=2, b=3} join as "a=2&b=3", since a repeated key keeps its first
     * position.
     */
    public GetBuilder addMapParams(Map<String, String> params) {
        if (this.params == null) {
            this.params = new LinkedHashMap<>();
        }
        this.params.putAll(params);
        return this;
    }

    public RequestCall build() {
        return new GetRequest(url, tag, params, TwHttpUtils.joinParams(params), headers).build();
    }
}
