/*
 * Callback that receives the outcome of a bind as a state string.
 */
package com.zenviria.mobilesdk.haiwai;

public interface BindListener {
    void bindResult(String bindState);
}
