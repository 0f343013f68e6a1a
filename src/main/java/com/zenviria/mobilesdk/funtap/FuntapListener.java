/*
 * Callbacks that FuntapControl uses to report login, registration and logout results.
 */
package com.zenviria.mobilesdk.funtap;

public interface FuntapListener{
    void loginSuccess(String downJoyId);
    void registerSuccess(String downJoyId);
    void logoutSuccess();
}
