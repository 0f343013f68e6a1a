/*
 * Bridges the host app's login, payment, account and lifecycle events to an optional class loaded
 * by name through reflection. Each public forwarder first calls isThirdSdkCheck, which passes only
 * when TwBaseInfo.happyhour_third_check equals "1". It then loads the class into the shared static
 * tsdkClass on first use, gets the target from its static getInstance and invokes the method with
 * the same name and parameter types. Exceptions are printed and swallowed, so a missing class or
 * method turns the call into a no-op. initSdk forwards onCreate before init.
 */
package com.zenviria.mobilesdk.thirdsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.HhPayParams;
import com.zenviria.mobilesdk.net.model.HhUserData;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;

import java.lang.reflect.Method;

/**
 * 第三方sdk注入类
 */
public class ThirdSdkApi {
    /**
     * Created lazily by getInstance; the loaded class lives in a static field, so it is shared by
     * every instance.
     */
    private static ThirdSdkApi instance;
    /**
     * Cached class shared by all forwarders; it stays null if loading fails, and each later
     * forwarder call then tries to load it again.
     */
    private static Class tsdkClass;

    public static ThirdSdkApi getInstance() {
        if (instance == null) {
            instance = new ThirdSdkApi();
        }
        return instance;
    }

    /**
     * Fills tsdkClass rather than returning it; a ClassNotFoundException is printed and leaves the
     * field null.
     */
    public void getTsdkClass(){
        try {
            tsdkClass = Class.forName("com.happytime.thirdsdk.HhTsdk");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化第三方sdk
     * @param activity
     */
    public void initSdk(Activity activity) {
        // The flag is read from TwBaseInfo on every call, so changing it at runtime switches
        // forwarding on or off for later calls.
        if(isThirdSdkCheck()){
            // onCreate repeats the same flag check and is forwarded first, so the target sees
            // onCreate before init for this activity.
            onCreate(activity);
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                // If loading failed, tsdkClass is still null here and this line throws
                // NullPointerException, which the catch below absorbs.
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                // Invoking with a null receiver calls the static getInstance; the object it
                // returns receives the forwarded call.
                Object obj = instanceMethod.invoke(null);
                Method method = tsdkClass.getMethod("init", new Class[]{Activity.class});
                method.invoke(obj, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Application类中执行的方法
     * @param application
     */
    public void applicationMethodInit(Application application) {
        // Forwards the Application to the target's appMethodInit; unlike initSdk, it does not
        // forward onCreate first.
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                Method method = tsdkClass.getMethod("appMethodInit", new Class[]{Application.class});
                method.invoke(obj, application);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void login(Activity activity) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                Method method = tsdkClass.getMethod("login", new Class[]{Activity.class});
                method.invoke(obj, activity);
            } catch (Exception e) {
                // This is the only forwarder that also writes a debug log when it fails; the
                // others just print the stack trace.
                Log.dDebug("jfsdk no login method");
                e.printStackTrace();
            }
        }
    }



    public void pay(Activity activity, HhPayParams mHhPayParams) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                // The target must declare pay(Activity, HhPayParams) publicly; any other signature
                // makes getMethod throw NoSuchMethodException, and the payment is not forwarded.
                Method method = tsdkClass.getMethod("pay", new Class[]{Activity.class, HhPayParams.class});
                method.invoke(obj, activity,mHhPayParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void logout(Activity activity) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                Method method = tsdkClass.getMethod("logout", new Class[]{Activity.class});
                method.invoke(obj, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void exit(Activity gameActivity) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                Method method = tsdkClass.getMethod("exit", new Class[]{Activity.class});
                method.invoke(obj, gameActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void switchAccount(Activity activity) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                Method method = tsdkClass.getMethod("switchAccount", new Class[]{Activity.class});
                method.invoke(obj, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void submitExtraData(Activity gameActivity, HhUserData mHhUserData) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                // The lookup is for (Activity, HhUserData), and the user data object itself goes
                // to the target.
                Method method = tsdkClass.getMethod("submitExtraData", new Class[]{Activity.class, HhUserData.class});
                method.invoke(obj, gameActivity,mHhUserData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * initSdk also calls this, so the target's onCreate runs once for each initSdk call plus once
     * for each direct call.
     */
    public void onCreate(Activity context) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                Method method = tsdkClass.getMethod("onCreate", new Class[]{Activity.class});
                method.invoke(obj, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onResume, onPause, onStart, onRestart, onStop and onDestroy each forward to the target
     * method of the same name with one Activity parameter.
     */
    public void onResume(Activity context) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                Method method = tsdkClass.getMethod("onResume", new Class[]{Activity.class});
                method.invoke(obj, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause(Activity context) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                Method method = tsdkClass.getMethod("onPause", new Class[]{Activity.class});
                method.invoke(obj, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStart(Activity context) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                Method method = tsdkClass.getMethod("onStart", new Class[]{Activity.class});
                method.invoke(obj, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onRestart(Activity context) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                Method method = tsdkClass.getMethod("onRestart", new Class[]{Activity.class});
                method.invoke(obj, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStop(Activity context) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                Method method = tsdkClass.getMethod("onStop", new Class[]{Activity.class});
                method.invoke(obj, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroy(Activity context) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                Method method = tsdkClass.getMethod("onDestroy", new Class[]{Activity.class});
                method.invoke(obj, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onNewIntent(Activity context, Intent intent) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                // Looked up as (Activity, Intent); a null intent is passed on as null.
                Method method = tsdkClass.getMethod("onNewIntent", new Class[]{Activity.class,Intent.class});
                method.invoke(obj, context,intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                // Primitive int.class makes the lookup match a target declared with int
                // parameters; invoke unboxes the autoboxed requestCode and resultCode back to int.
                Method method = tsdkClass.getMethod("onActivityResult", new Class[]{Activity.class,int.class,int.class,Intent.class});
                method.invoke(obj, context,requestCode,resultCode,data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                // The boolean is autoboxed for invoke and unboxed into the target's boolean
                // parameter; no activity is passed.
                Method method = tsdkClass.getMethod("onWindowFocusChanged", new Class[]{boolean.class});
                method.invoke(obj,hasFocus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void onBackPressed() {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                // An empty parameter array selects the target's no-argument onBackPressed.
                Method method = tsdkClass.getMethod("onBackPressed", new Class[]{});
                method.invoke(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void onRequestPermissionsResult(Activity gameActivity, int requestCode, String[] permissions, int[] grantResults) {
        if(isThirdSdkCheck()){
            try {
                if(tsdkClass == null){
                    getTsdkClass();
                }
                Method instanceMethod = tsdkClass.getDeclaredMethod("getInstance");
                Object obj = instanceMethod.invoke(null);
                // Because four arguments are given, invoke builds its argument array from them, so
                // permissions and grantResults each arrive as one array argument.
                Method method = tsdkClass.getMethod("onRequestPermissionsResult", new Class[]{Activity.class,int.class,String[].class,int[].class});
                method.invoke(obj,gameActivity,requestCode,permissions,grantResults);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public boolean isThirdSdkCheck(){
        // Exact string match: only "1" enables forwarding, while null, "0" or " 1" leave every
        // forwarder doing nothing.
        return "1".equals(TwBaseInfo.happyhour_third_check);
    }

}
