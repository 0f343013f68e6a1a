/*
 * OAID result callback; invokeOaidMethod also routes reflection failures to onFail.
 */
package com.zenviria.mobilesdk.huawei;

public interface OaidCallback {
    void onSuccuss(String oaid,boolean isLimited);
    void onFail(String message);
}
