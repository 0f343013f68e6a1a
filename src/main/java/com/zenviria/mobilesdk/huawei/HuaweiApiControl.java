/*
 * Lets SDK code reach HuaweiPlayControl purely by reflection, so this class needs no compile-time
 * link to that class. Each operation repeats the same steps. It loads the class by name, calls its
 * static getInstance, looks up a public method by its exact parameter types and invokes it. Every
 * failure is caught and logged, whether the class is missing, a signature does not match, or the
 * target throws (wrapped in InvocationTargetException). Only invokeOaidMethod reports the failure
 * to its caller (through the callback), and getSwitchAccount falls back to false. getInstance also
 * refreshes the static isSwitchAccount flag from HuaweiPlayControl each time it is called.
 */
package com.zenviria.mobilesdk.huawei;

import android.app.Activity;
import android.content.Intent;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.log.Log;
import com.huawei.hms.iap.entity.ProductInfoResult;

import java.lang.reflect.Method;
import java.util.List;

public class HuaweiApiControl {

    /**
     * Created lazily by getInstance; it is public, so other code can also read or replace it
     * directly.
     */
    public static HuaweiApiControl instance ;
    /**
     * A snapshot taken on the latest getInstance call. Between calls it can lag behind
     * HuaweiPlayControl's own flag.
     */
    public static boolean isSwitchAccount ;
    public static HuaweiApiControl getInstance() {
        if(instance == null){
            instance = new HuaweiApiControl();
        }
        // This runs on every getInstance call, not just the first, so each access pays for a
        // reflective lookup and re-reads the flag.
        isSwitchAccount = instance.getSwitchAccount();
        return instance;
    }

    public boolean getSwitchAccount(){
        try {
            Class<?> playControlClass = Class.forName("com.zenviria.mobilesdk.huawei.HuaweiPlayControl");
            Method getInstance = playControlClass.getDeclaredMethod("getInstance");
            // invoke(null) works only because getInstance is static on the target. If it were not,
            // the call would throw and be caught below.
            Object playControl = getInstance.invoke(null);
            Method isSwitchAccountMethod = playControlClass.getMethod("isIsSwitchAccount");
            Object isSwitch = isSwitchAccountMethod.invoke(playControl);
            // Method.invoke boxes a primitive boolean return into Boolean. A null or any other
            // type falls through to false.
            if(isSwitch instanceof Boolean){
                return  (boolean) isSwitch;
            }else{
                return false;
            }
        } catch (Exception e) {
           // If the message is null, string concatenation still works, giving the text null
           // followed by the suffix.
           Log.i(e.getMessage()+"getSwitchAccount");
           return false;
        }
    }

    public void invokeOaidMethod(Activity activity,OaidCallback oaidCallback) {
        try {
            Class<?> playControlClass = Class.forName("com.zenviria.mobilesdk.huawei.HuaweiPlayControl");
            Method getInstance = playControlClass.getDeclaredMethod("getInstance");
            Object playControl = getInstance.invoke(null);
            // Results arrive via oaidCallback. If reflection fails, onFail gets its message.
            Method method = playControlClass.getMethod("getOaid", Activity.class, OaidCallback.class);
            method.invoke(playControl, activity,oaidCallback);

        } catch (Exception e) {
            Log.i(""+e.getMessage());
            e.printStackTrace();
            // When the target itself throws, Method.invoke wraps the error in
            // InvocationTargetException, whose message is usually null. In that case the callback
            // receives the text null.
            oaidCallback.onFail(""+e.getMessage());
        }

    }

    public void invokeInit(Activity activity) {
        try {
            Class<?> playControlClass = Class.forName("com.zenviria.mobilesdk.huawei.HuaweiPlayControl");
            Method getInstance = playControlClass.getDeclaredMethod("getInstance");
            Object playControl = getInstance.invoke(null);
            Method method = playControlClass.getMethod("initHuawei", Activity.class);
            method.invoke(playControl, activity);

        } catch (Exception e) {
            Log.i(""+e.getMessage());
            e.printStackTrace();
        }

    }

    public void invokeSignInCode(Activity activity){
        // 登录类型 设置为华为登录
        API.CTRL_TYPE = API.CTRL_HUAWEILOGIN;
        // CTRL_TYPE is set before the try, so it stays set to the Huawei login type even if the
        // reflective call fails.
        try {
            Class<?> playControlClass = Class.forName("com.zenviria.mobilesdk.huawei.HuaweiPlayControl");
            Method getInstance = playControlClass.getDeclaredMethod("getInstance");
            Object playControl = getInstance.invoke(null);
            Method method = playControlClass.getMethod("signInCode", Activity.class);
            method.invoke(playControl, activity);

        } catch (Exception e) {
            Log.i(""+e.getMessage());
            e.printStackTrace();
        }


    }


    public void invokeSignResult(Activity activity, Intent data){

        try {
            Class<?> playControlClass = Class.forName("com.zenviria.mobilesdk.huawei.HuaweiPlayControl");
            Method getInstance = playControlClass.getDeclaredMethod("getInstance");
            Object playControl = getInstance.invoke(null);
            Method method = playControlClass.getMethod("handleSignInResult", Activity.class, Intent.class);
            method.invoke(playControl, activity, data);

        } catch (Exception e) {
            Log.i(""+e.getMessage());
            e.printStackTrace();
        }
    }


    public void invokeCreatePurchase(Activity activity,String productId){
        try {
            Class<?> playControlClass = Class.forName("com.zenviria.mobilesdk.huawei.HuaweiPlayControl");
            Method getInstance = playControlClass.getDeclaredMethod("getInstance");
            Object playControl = getInstance.invoke(null);
            Method method = playControlClass.getMethod("createPurchase", Activity.class,String.class);
            method.invoke(playControl, activity,productId);

        } catch (Exception e) {
            Log.i(""+e.getMessage());
            e.printStackTrace();
        }
    }

    public void invokeOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data){

        try {
            Class<?> playControlClass = Class.forName("com.zenviria.mobilesdk.huawei.HuaweiPlayControl");
            Method getInstance = playControlClass.getDeclaredMethod("getInstance");
            Object playControl = getInstance.invoke(null);
            // getMethod needs exact parameter types. Here that means int.class for both codes, so
            // a target declaring Integer parameters would not match, and a NoSuchMethodException
            // would only be logged.
            Method method = playControlClass.getMethod("onActivityResult", Activity.class, int.class, int.class,Intent.class);
            method.invoke(playControl, activity, requestCode, resultCode,data);

        } catch (Exception e) {
            Log.i(""+e.getMessage());
            e.printStackTrace();
        }
    }

    public void invokeQueryIsReady(Activity activity,String productId,String requestId){
        try {
            Class<?> playControlClass = Class.forName("com.zenviria.mobilesdk.huawei.HuaweiPlayControl");
            Method getInstance = playControlClass.getDeclaredMethod("getInstance");
            Object playControl = getInstance.invoke(null);
            Method method = playControlClass.getMethod("queryIsReady", Activity.class,String.class, String.class);
            method.invoke(playControl, activity, productId,requestId);

        } catch (Exception e) {
            Log.i(""+e.getMessage());
            e.printStackTrace();
        }
    }

    public void invokeQueryPurchases(Activity activity,String type){

        try {
            Class<?> playControlClass = Class.forName("com.zenviria.mobilesdk.huawei.HuaweiPlayControl");
            Method getInstance = playControlClass.getDeclaredMethod("getInstance");
            Object playControl = getInstance.invoke(null);
            Method method = playControlClass.getMethod("queryPurchases", Activity.class, String.class);
            method.invoke(playControl, activity,type);

        } catch (Exception e) {
            Log.i(""+e.getMessage());
            e.printStackTrace();
        }
    }

    public void queryProductDetailsAsync(Activity activity, List<String> productIdList, IapApiCallback<ProductInfoResult> callback){
        try {
            Class<?> playControlClass = Class.forName("com.zenviria.mobilesdk.huawei.HuaweiPlayControl");
            Method getInstance = playControlClass.getDeclaredMethod("getInstance");
            Object playControl = getInstance.invoke(null);
            // The lookup uses List.class, so the target must declare List itself, not ArrayList.
            // On any failure the callback is never called, and the caller gets no answer.
            Method method = playControlClass.getMethod("queryProductDetailsAsync", Activity.class,List.class, IapApiCallback.class);
            method.invoke(playControl, activity, productIdList,callback);
        } catch (Exception e) {
            Log.i(""+e.getMessage());
            e.printStackTrace();
        }
    }
}
