package com.zenviria.mobilesdk.okhttp3;

/**
 * Result of OkHttpManger.postAsynBackString, delivered on the main thread: a 2xx body goes to
 * onResponse; any other answer or a transport failure goes to onFail(Exception, int).
 */
public interface CommonCallBack {

    void onResponse(String res);

    void onFail(Exception e);

    /**
     * For an HTTP error the exception message is the error body and httpError the status; for a
     * transport failure it is the IOException and httpError is -1.
     */
    void onFail(Exception e, int httpError);
}
