/*
 * Callback pair: onSucceed receives a typed result, onFailure an error string.
 */
package com.zenviria.mobilesdk.net.service;

public interface CallBackService<T> {
    //成功后的回调
    void onSucceed(T content);

    //失败后的回调
    void onFailure(String error);
}
