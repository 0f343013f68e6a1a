/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Ext interface of the SN platform.
 */
package com.q1.sdk.united.ext;

import com.q1.sdk.login.server.LoginInterceptCallback;

public interface SnExtInternalInterface {

    void querySnBindingInfo(LoginInterceptCallback callback);
}
