/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * A successful payment.
 */
package com.q1.sdk.pay.server.data;

public class PayResult {

    private final PayParams params;
    private String result;
    private String message;

    public PayResult(PayParams params) {
        this.params = params;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
