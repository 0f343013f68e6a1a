package com.zenviria.mobilesdk.liuhai.core;

/**
 * Receives the notch (display cutout) of the screen once the window is laid out.
 */
public interface OnNotchCallBack {
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
