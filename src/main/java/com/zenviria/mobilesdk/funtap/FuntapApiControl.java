/*
 * Forwards app lifecycle events, login and logout, permission results and ad setup to the
 * singleton of com.zenviria.hhcheck.FuntapControl, which it finds by reflection on every call, so
 * this class holds no compile-time reference to it. Each method loads that class by name, gets its
 * instance through the static getInstance, looks up a public method by name and parameter types,
 * and invokes it. Any exception is logged and swallowed, so callers never see a failure. Init,
 * destroy, activity result and focus change are forwarded only when isHappyhourCheck is true,
 * while the other calls are always attempted.
 */
package com.zenviria.mobilesdk.funtap;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;

import java.lang.reflect.Method;

public class FuntapApiControl {
    private static String TAG = "happyhour";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static FuntapApiControl instance;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static FuntapApiControl getInstance() {
        if (instance == null) {
            instance = new FuntapApiControl();
        }
        return instance;
    }

    /**
     * Does nothing unless TwBaseInfo.happyhour_check is "1". Otherwise it passes both arguments to
     * FuntapControl.initFuntap(Application, String).
     */
    public void invokeInit(Application application, String downJoyId) {
        if (isHappyhourCheck()){
            Class<?> funtapClass = null;
            try {
                funtapClass =  Class.forName("com.zenviria.hhcheck.FuntapControl");
                Method getInstance = funtapClass.getDeclaredMethod("getInstance");
                // The class object is passed as the receiver, and Method.invoke ignores the
                // receiver when the target method is static.
                Object funtapControl = getInstance.invoke(funtapClass);
                Method method = funtapClass.getMethod("initFuntap",Application.class,  String.class);
                method.invoke( funtapControl,application,downJoyId);

            } catch (Exception e) {
                // Method.invoke wraps any exception thrown by the target in an
                // InvocationTargetException, whose own message is usually null. The cause's
                // message is therefore preferred when there is one.
                Log.i(TAG, "funtap init fail, please check FuntapControl class "+(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
                e.printStackTrace();
            }
        }
    }


    /**
     * Gated on the same flag as invokeInit, so it reaches FuntapControl only when initialisation
     * was also attempted.
     */
    public void onDestroy() {
        if (isHappyhourCheck()){
            Class<?> funtapClass = null;
            try {
                funtapClass =  Class.forName("com.zenviria.hhcheck.FuntapControl");
                Method getInstance = funtapClass.getDeclaredMethod("getInstance");
                Object funtapControl = getInstance.invoke(funtapClass);
                Method method = funtapClass.getMethod("onDestroy");
                method.invoke( funtapControl);

            } catch (Exception e) {
                Log.i(TAG, ""+e.getMessage());
                e.printStackTrace();
            }
        }


    }

    /**
     * The three arguments are passed through unchanged. The lookup uses the primitive int.class,
     * so the target must declare int parameters, not Integer.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isHappyhourCheck()){
            Class<?> funtapClass = null;
            try {
                funtapClass =  Class.forName("com.zenviria.hhcheck.FuntapControl");
                Method getInstance = funtapClass.getDeclaredMethod("getInstance");
                Object funtapControl = getInstance.invoke(funtapClass);
                Method method = funtapClass.getMethod("onActivityResult",int.class,int.class,Intent.class);
                method.invoke( funtapControl,requestCode,resultCode,data);

            } catch (Exception e) {
                Log.i(TAG, ""+e.getMessage());
                e.printStackTrace();
            }
        }

    }

    /**
     * Forwarded only when the happyhour flag is set. The target must take a primitive boolean.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (isHappyhourCheck()){
            Class<?> funtapClass = null;
            try {
                funtapClass =  Class.forName("com.zenviria.hhcheck.FuntapControl");
                Method getInstance = funtapClass.getDeclaredMethod("getInstance");
                Object funtapControl = getInstance.invoke(funtapClass);
                Method method = funtapClass.getMethod("onWindowFocusChanged",boolean.class);
                method.invoke( funtapControl,hasFocus);
            } catch (Exception e) {
                Log.i(TAG, ""+e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs whether or not the happyhour flag is set.
     */
    public void funtapLogin(final Activity activity, FuntapListener mFuntapListener){

        Class<?> funtapClass = null;
        try {
            funtapClass =  Class.forName("com.zenviria.hhcheck.FuntapControl");
            Method getInstance = funtapClass.getDeclaredMethod("getInstance");
            Object funtapControl = getInstance.invoke(funtapClass);
            Method method = funtapClass.getMethod("login",Activity.class,FuntapListener.class);
            method.invoke( funtapControl,activity,mFuntapListener);

        } catch (Exception e) {
            Log.i(TAG, "funtapLogin fail, please check FuntapControl class "+(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
            // If the call fails, the listener still gets loginSuccess with an empty id, so the
            // caller's flow continues as if login worked.
            if (mFuntapListener!=null){
                mFuntapListener.loginSuccess("");
            }
            e.printStackTrace();
        }

    }

    public void funtaplogout(Activity activity,FuntapListener mFuntapListener) {
        Class<?> funtapClass = null;
        try {
            funtapClass =  Class.forName("com.zenviria.hhcheck.FuntapControl");
            Method getInstance = funtapClass.getDeclaredMethod("getInstance");
            Object funtapControl = getInstance.invoke(funtapClass);
            Method method = funtapClass.getMethod("logout",Activity.class,FuntapListener.class);
            method.invoke( funtapControl,activity,mFuntapListener);

        } catch (Exception e) {
            Log.i(TAG, "funtaplogout fail, please check FuntapControl class "+(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
            // A failed call still reports logoutSuccess to a non-null listener, just as
            // funtapLogin does on failure.
            if (mFuntapListener!=null){
                mFuntapListener.logoutSuccess();
            }
            e.printStackTrace();
        }
    }

    /**
     * Not gated by the flag. The arrays are passed through as they are, and the target's signature
     * must match (Activity, int, String[], int[]) exactly.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Class<?> funtapClass = null;
        try {
            funtapClass =  Class.forName("com.zenviria.hhcheck.FuntapControl");
            Method getInstance = funtapClass.getDeclaredMethod("getInstance");
            Object funtapControl = getInstance.invoke(funtapClass);
            Method method = funtapClass.getMethod("onRequestPermissionsResult",Activity.class ,int.class, String[].class,int[].class);
            method.invoke( funtapControl, activity,requestCode,permissions,grantResults);

        } catch (Exception e) {
            Log.i(TAG, ""+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Always attempted. A failure is only logged, and nothing is reported back to the caller.
     */
    public void initAds(Activity activity) {
        Class<?> funtapClass = null;
        try {
            funtapClass =  Class.forName("com.zenviria.hhcheck.FuntapControl");
            Method getInstance = funtapClass.getDeclaredMethod("getInstance");
            Object funtapControl = getInstance.invoke(funtapClass);
            Method method = funtapClass.getMethod("initAds",Activity.class);
            method.invoke( funtapControl,activity);

        } catch (Exception e) {
            Log.i(TAG, "initAds fail, please check  class  "+(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
            e.printStackTrace();
        }

    }

    /**
     * Calling equals on the literal means a null happyhour_check gives false instead of throwing.
     */
    public boolean isHappyhourCheck(){
        return "1".equals(TwBaseInfo.happyhour_check);
    }
}
