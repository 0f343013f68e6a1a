/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The game's order.
 */
package com.q1.sdk.pay.server.data;

public class PayParams {

    public int serverId;

    public String roleId;

    /** Order item, '*'-separated; the fifth field is the product id. */
    public String orderItem;

    /** JSON with roleName, roleLevel, serverName, notifyUrl. */
    public String extParams;

    public String orderNo;

    public String money;
}
