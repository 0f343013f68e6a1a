package com.zenviria.mobilesdk.liuhai.core;

/**
 * Whether the screen has a notch (display cutout) and its height in px (0 without one).
 */
public class NotchProperty {

    private boolean notch;
    private int notchHeight;

    public boolean isNotch() {
        return notch;
    }

    public void setNotch(boolean notch) {
        this.notch = notch;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }
}
