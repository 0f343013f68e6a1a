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
        return "1".equals(TwBaseInfo.happyhour_vncheck);
    }

    /**
     * 反射调用 VnCheckControl.getInstance().vnCheckLogin(activity)
     *
     */
    public void vnCheckLogin(Activity mActivity) {
        Class<?> name;
        try {
            name = Class.forName("com.zenviria.mobilesdk.vncheck.VnCheckControl");
            Method getInst = name.getDeclaredMethod("getInstance");
            Object ob = getInst.invoke(null);
            Method method = name.getMethod("vnCheckLogin", Activity.class);
            method.invoke(ob, mActivity);
        } catch (Exception e) {
            Log.i(TAG, "vnCheckLogin fail, please check VnCheckControl class " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
            e.printStackTrace();
        }
    }
}
