package com.zenviria.mobilesdk.net.http;

import java.util.ArrayList;
import java.util.List;

public class PostFormRequest extends TwHttpRequest
{
    private List<PostFormBuilder.FileInput> files = new ArrayList<>();

    public PostFormRequest(ParamsBean paramsBeans, List<PostFormBuilder.FileInput> files) {
        super(paramsBeans);
        // Replaces the default empty list, so a null argument leaves files null.
        this.files = files;

    }
}
