package com.zenviria.mobilesdk.funtap;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;

import java.lang.reflect.Method;

public class FuntapApiControl {
    private static String TAG = "happyhour";
    private static FuntapApiControl instance;

    public static FuntapApiControl getInstance() {
        if (instance == null) {
            instance = new FuntapApiControl();
        }
        return instance;
    }

    public void invokeInit(Application application, String downJoyId) {
        if (isHappyhourCheck()){
            Class<?> receiver = null;
            try {
                receiver =  Class.forName("com.zenviria.hhcheck.FuntapControl");
                Method getInstance = receiver.getDeclaredMethod("getInstance");
                Object object1 = getInstance.invoke(receiver);
                Method method = receiver.getMethod("initFuntap",Application.class,  String.class);
                method.invoke( object1,application,downJoyId);

            } catch (Exception e) {
                Log.i(TAG, "funtap init fail, please check FuntapControl class "+(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
                e.printStackTrace();
            }
        }
    }


    public void onDestroy() {
        if (isHappyhourCheck()){
            Class<?> receiver = null;
            try {
                receiver =  Class.forName("com.zenviria.hhcheck.FuntapControl");
                Method getInstance = receiver.getDeclaredMethod("getInstance");
                Object object1 = getInstance.invoke(receiver);
                Method method = receiver.getMethod("onDestroy");
                method.invoke( object1);

            } catch (Exception e) {
                Log.i(TAG, ""+e.getMessage());
                e.printStackTrace();
            }
        }


    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isHappyhourCheck()){
            Class<?> receiver = null;
            try {
                receiver =  Class.forName("com.zenviria.hhcheck.FuntapControl");
                Method getInstance = receiver.getDeclaredMethod("getInstance");
                Object object1 = getInstance.invoke(receiver);
                Method method = receiver.getMethod("onActivityResult",int.class,int.class,Intent.class);
                method.invoke( object1,requestCode,resultCode,data);

            } catch (Exception e) {
                Log.i(TAG, ""+e.getMessage());
                e.printStackTrace();
            }
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (isHappyhourCheck()){
            Class<?> receiver = null;
            try {
                receiver =  Class.forName("com.zenviria.hhcheck.FuntapControl");
                Method getInstance = receiver.getDeclaredMethod("getInstance");
                Object object1 = getInstance.invoke(receiver);
                Method method = receiver.getMethod("onWindowFocusChanged",boolean.class);
                method.invoke( object1,hasFocus);
            } catch (Exception e) {
                Log.i(TAG, ""+e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void funtapLogin(final Activity activity, FuntapListener mFuntapListener){

        Class<?> receiver = null;
        try {
            receiver =  Class.forName("com.zenviria.hhcheck.FuntapControl");
            Method getInstance = receiver.getDeclaredMethod("getInstance");
            Object object1 = getInstance.invoke(receiver);
            Method method = receiver.getMethod("login",Activity.class,FuntapListener.class);
            method.invoke( object1,activity,mFuntapListener);

        } catch (Exception e) {
            Log.i(TAG, "funtapLogin fail, please check FuntapControl class "+(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
            if (mFuntapListener!=null){
                mFuntapListener.loginSuccess("");
            }
            e.printStackTrace();
        }

    }

    public void funtaplogout(Activity activity,FuntapListener mFuntapListener) {
        Class<?> receiver = null;
        try {
            receiver =  Class.forName("com.zenviria.hhcheck.FuntapControl");
            Method getInstance = receiver.getDeclaredMethod("getInstance");
            Object object1 = getInstance.invoke(receiver);
            Method method = receiver.getMethod("logout",Activity.class,FuntapListener.class);
            method.invoke( object1,activity,mFuntapListener);

        } catch (Exception e) {
            Log.i(TAG, "funtaplogout fail, please check FuntapControl class "+(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
            if (mFuntapListener!=null){
                mFuntapListener.logoutSuccess();
            }
            e.printStackTrace();
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Class<?> receiver = null;
        try {
            receiver =  Class.forName("com.zenviria.hhcheck.FuntapControl");
            Method getInstance = receiver.getDeclaredMethod("getInstance");
            Object object1 = getInstance.invoke(receiver);
            Method method = receiver.getMethod("onRequestPermissionsResult",Activity.class ,int.class, String[].class,int[].class);
            method.invoke( object1, activity,requestCode,permissions,grantResults);

        } catch (Exception e) {
            Log.i(TAG, ""+e.getMessage());
            e.printStackTrace();
        }
    }

    public void initAds(Activity activity) {
        Class<?> receiver = null;
        try {
            receiver =  Class.forName("com.zenviria.hhcheck.FuntapControl");
            Method getInstance = receiver.getDeclaredMethod("getInstance");
            Object object1 = getInstance.invoke(receiver);
            Method method = receiver.getMethod("initAds",Activity.class);
            method.invoke( object1,activity);

        } catch (Exception e) {
            Log.i(TAG, "initAds fail, please check  class  "+(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
            e.printStackTrace();
        }

    }

    public boolean isHappyhourCheck(){
        return "1".equals(TwBaseInfo.happyhour_check);
    }
}
