package com.zenviria.mobilesdk.dialog;

import android.widget.PopupWindow;

/**
 * The welcome tip shown after login as a popup; removeTip takes it off the screen.
 */
public class TWLoginSuccessTip extends PopupWindow {

    public void removeTip() {
        if (isShowing()) {
            dismiss();
        }
    }
}
