/*
 * Lazily creates one shared instance that reads the vncheck switch from TwBaseInfo and reaches
 * VnCheckControl only through reflection. That class is therefore looked up at run time, and any
 * lookup or call failure is logged and swallowed instead of thrown.
 */
package com.zenviria.mobilesdk.vncheck;

import android.app.Activity;

import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;

import java.lang.reflect.Method;

/**
 * 通过反射调用 VnCheckControl 的代理类
 */
public class VnCheckApiControl {

    private static VnCheckApiControl instance;
    private static String TAG = "happyhour";

    public static VnCheckApiControl getInstance() {
        if (instance == null) {
            instance = new VnCheckApiControl();
        }
        return instance;
    }

    public boolean isVnCheck() {
        // True only for the exact string "1"; null or any other value means off.
        return "1".equals(TwBaseInfo.happyhour_vncheck);
    }

    /**
     * 反射调用 VnCheckControl.getInstance().vnCheckLogin(activity)
     *
     */
    public void vnCheckLogin(Activity mActivity) {
        Class<?> vnCheckClass;
        try {
            vnCheckClass = Class.forName("com.zenviria.mobilesdk.vncheck.VnCheckControl");
            // getInstance is called as a static method, hence the null receiver; vnCheckLogin is
            // found with getMethod, so it must be public.
            Method getInstance = vnCheckClass.getDeclaredMethod("getInstance");
            Object vnCheckControl = getInstance.invoke(null);
            Method method = vnCheckClass.getMethod("vnCheckLogin", Activity.class);
            method.invoke(vnCheckControl, mActivity);
        } catch (Exception e) {
            Log.i(TAG, "vnCheckLogin fail, please check VnCheckControl class " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
            e.printStackTrace();
        }
    }
}
