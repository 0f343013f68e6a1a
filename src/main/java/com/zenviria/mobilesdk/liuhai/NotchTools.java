package com.zenviria.mobilesdk.liuhai;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.zenviria.mobilesdk.liuhai.core.NotchProperty;
import com.zenviria.mobilesdk.liuhai.core.OnNotchCallBack;

/**
 * Full-screen helper for screens with a notch (display cutout). Both modes hide the status bar;
 * "use status" lets the content extend into the cutout (API 28+ short-edges mode), "don't use
 * status" keeps it out of the cutout.
 */
public class NotchTools {

    private static NotchTools sFullScreenTools;

    public static NotchTools getFullScreenTools() {
        if (sFullScreenTools == null) {
            synchronized (NotchTools.class) {
                if (sFullScreenTools == null) {
                    sFullScreenTools = new NotchTools();
                }
            }
        }
        return sFullScreenTools;
    }

    /**
     * Full screen with content drawn into the cutout; the callback receives the cutout once the
     * decor view is attached (no notch on API below 28).
     */
    public void fullScreenUseStatusForActivityOnCreate(final Activity activity, final OnNotchCallBack callBack) {
        Window window = activity.getWindow();
        setFullScreen(window);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        final View decorView = window.getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                NotchProperty property = new NotchProperty();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = decorView.getRootWindowInsets();
                    DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                    if (cutout != null) {
                        property.setNotch(true);
                        property.setNotchHeight(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetLeft()));
                    }
                }
                if (callBack != null) {
                    callBack.onNotchPropertyCallback(property);
                }
            }
        });
    }

    /**
     * Full screen with the content kept out of the cutout.
     */
    public void fullScreenDontUseStatusForActivityOnCreate(Activity activity) {
        Window window = activity.getWindow();
        setFullScreen(window);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            window.setAttributes(lp);
        }
    }

    private void setFullScreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
