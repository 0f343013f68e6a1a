/*
 * Callback that hands a gaid string to its implementer.
 */
package com.zenviria.mobilesdk.haiwai;

public interface MyGaidListener {
    void getGaid(String gaid);
}
