/*
 * TwHttpRequest built from a ParamsBean that also holds form file inputs; the constructor replaces
 * the empty default list with the given one.
 */
package com.zenviria.mobilesdk.net.http;

import java.util.ArrayList;
import java.util.List;

public class PostFormRequest extends TwHttpRequest
{
    private List<PostFormBuilder.FileInput> files = new ArrayList<>();

    public PostFormRequest(ParamsBean paramsBean, List<PostFormBuilder.FileInput> files) {
        super(paramsBean);
        this.files = files;

    }
}
