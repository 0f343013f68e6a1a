/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Ext interface of the TanWan3 platform (reached through fundPlatformExt).
 */
package com.q1.sdk.united.server.extinterface;

import java.util.HashMap;

public interface Tw3LoginExtInterface {

    String queryAccountInfo();

    void switchAccount();

    void showCustomerService();

    void reportHhsdkEvent(String eventName);

    void reportFirebaseEvent(String eventName, HashMap<String, Object> map);

    void reportAppsfEvent(String eventName, HashMap<String, Object> map);

    String getThirdUserInfo();
}
