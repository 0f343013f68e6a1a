package com.zenviria.mobilesdk.huawei;

/**
 * Generic over the success payload; failures arrive as an Exception instead.
 */
public interface IapApiCallback<T> {
    /**
     * Handle the server response.
     * @param result server response object
     */
    void onSuccess(T result);

    /**
     * Handle exception information.
     * @param e exception
     */
    void onFail(Exception e);
}
