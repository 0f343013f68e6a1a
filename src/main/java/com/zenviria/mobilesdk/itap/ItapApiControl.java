/*
 * Bridges to an itap library class reached only by name through reflection. Each call resolves
 * com.example.itaplibrary.ItapControl, obtains its instance through the static getInstance, then
 * invokes one method matched by parameter types. Exceptions, such as a missing class or method,
 * are caught and their stack traces printed instead of propagating to callers. invokeInit and
 * itapLogin proceed only when isItapCheck finds TwBaseInfo.itapCheck equal to "1".
 */
package com.zenviria.mobilesdk.itap;

import android.app.Activity;

import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.HhPayParams;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;

import java.lang.reflect.Method;

public class ItapApiControl {
    private static String TAG = "happyhour";
    private static ItapApiControl instance = null;

    public static ItapApiControl getInstance() {
        if (instance == null) {
            instance = new ItapApiControl();
        }
        return instance;
    }

    public void invokeInit(Activity activity, ItapListener itapListener) {
        if (isItapCheck()) {
            try {
                Class<?> clazz = Class.forName("com.example.itaplibrary.ItapControl");
                // getDeclaredMethod finds getInstance only if ItapControl declares it itself. The
                // null receiver on the next line requires it to be static.
                Method getInstance = clazz.getDeclaredMethod("getInstance");
                Object itapControl = getInstance.invoke(null);
                // The parameter types must match exactly, including this package's ItapListener.
                // Otherwise NoSuchMethodException is caught below and init does not happen.
                Method initItap = clazz.getMethod("initItap", Activity.class, ItapListener.class);
                initItap.invoke(itapControl, activity, itapListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "itap init fail,is not itap package");
        }
    }

    //itap登录接口
    public void itapLogin(Activity activity) {
        if (isItapCheck()) {
            try {
                Class<?> clazz = Class.forName("com.example.itaplibrary.ItapControl");
                Method getInstance = clazz.getDeclaredMethod("getInstance");
                Object itapControl = getInstance.invoke(null);
                Method login = clazz.getMethod("login", new Class[]{Activity.class});
                login.invoke(itapControl, activity);
            } catch (Exception e) {
                // Only exceptions with a cause are logged, e.g. an InvocationTargetException
                // wrapping whatever login itself threw. A missing class usually has no cause and
                // only prints its stack trace.
                if (e.getCause() != null) {
                    Log.i(TAG, "itapLogin fail, please check itapControl class " + e.getCause().getMessage());
                }
                e.printStackTrace();
            }
        }
    }

    //itap登出接口
    public void itaplogout(final Activity activity, ItapListener listener) {
        // logout, showOrHideDashboard and pay do not check isItapCheck.
        try {
            Class<?> clazz = Class.forName("com.example.itaplibrary.ItapControl");

            Method getInstance = clazz.getDeclaredMethod("getInstance");

            Object itapControl = getInstance.invoke(null);

            Method logout = clazz.getMethod("logout", new Class[]{Activity.class, ItapListener.class});

            // The dashboard is toggled before the library's logout runs. Because
            // showOrHideDashboard catches its own failures, a logout failure still leaves the
            // dashboard toggled.
            showOrHideDashboard(activity);
            logout.invoke(itapControl, activity, listener);
        } catch (Exception e) {
            if (e.getCause() != null) {
                Log.i(TAG, "itaplogout fail, please check itapControl class " + e.getCause().getMessage());
            }
            e.printStackTrace();
        }
    }

    //显示或隐藏itap悬浮按钮
    public void showOrHideDashboard(Activity activity) {
        try {
            Class<?> clazz = Class.forName("com.example.itaplibrary.ItapControl");

            Method getInstance = clazz.getDeclaredMethod("getInstance");

            Object itapControl = getInstance.invoke(null);

            Method showOrHideDashboard = clazz.getMethod("showOrHideDashboard", new Class[]{Activity.class});

            showOrHideDashboard.invoke(itapControl, activity);
        } catch (Exception e) {
            if (e.getCause() != null) {
                Log.i(TAG, "showOrHideDashboard fail, please check itapControl class " + e.getCause().getMessage());
            }
            e.printStackTrace();
        }
    }


    //支付
    public void pay(Activity activity, HhPayParams payData) {
        try {
            Class<?> clazz = Class.forName("com.example.itaplibrary.ItapControl");

            Method getInstance = clazz.getDeclaredMethod("getInstance");

            Object itapControl = getInstance.invoke(null);

            // The library's pay method must accept exactly Activity and HhPayParams. payData is
            // handed over as given, and this method returns nothing about the outcome.
            Method pay = clazz.getMethod("pay", new Class[]{Activity.class, HhPayParams.class});

            pay.invoke(itapControl, activity, payData);

        } catch (Exception e) {
            if (e.getCause() != null) {
                Log.i(TAG, "itaplogout fail, please check itapControl class " + e.getCause().getMessage());
            }
            e.printStackTrace();
        }
    }

    //判断是否走itap
    public boolean isItapCheck() {
        boolean isItap = false;
        // With the literal on the left, a null itapCheck gives false. Any value other than exactly
        // "1", such as " 1" or "true", also gives false.
        if ("1".equals(TwBaseInfo.itapCheck)) {
            isItap = true;
        } else {
            isItap = false;
        }
        return isItap;
    }
}
