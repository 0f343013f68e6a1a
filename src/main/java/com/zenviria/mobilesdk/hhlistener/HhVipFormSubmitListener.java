/*
 * Two-way result callback: sucess carries nothing, fail carries a code and message.
 */
package com.zenviria.mobilesdk.hhlistener;

/**
 * vip表单提交回调
 * */
public interface HhVipFormSubmitListener {
    void sucess();
    void fail(int code,String msg);
}
