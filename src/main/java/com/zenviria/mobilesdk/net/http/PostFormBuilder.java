/*
 * Collects a form POST's address and parameters; build wraps them, with their joined text, in a
 * ParamsBean and hands it and the file list to a PostFormRequest.
 */
package com.zenviria.mobilesdk.net.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a form-encoded POST: TwHttpUtils.getInstance().post().url(u).addMapParams(map).build().
 */
public class PostFormBuilder {
    private String url;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;
    /**
     * Starts as an empty list, so build never passes null files.
     */
    private List<FileInput> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Repeated calls merge into one insertion-ordered map; a repeated key takes the later value.
     */
    public PostFormBuilder addMapParams(Map<String, String> params) {
        if (this.params == null) {
            this.params = new LinkedHashMap<>();
        }
        this.params.putAll(params);
        return this;
    }

    public RequestCall build() {
        ParamsBean paramsBean = new ParamsBean(url, tag, params, TwHttpUtils.joinParams(params), headers);
        return new PostFormRequest(paramsBean, files).build();
    }

    /**
     * A file part of a form request.
     */
    public static class FileInput {
    }
}
