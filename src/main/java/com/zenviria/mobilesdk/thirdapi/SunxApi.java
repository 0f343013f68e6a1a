/*
 * Forwards in-app purchase calls through reflection to a class loaded by name, so the calls
 * compile and run whether or not that library is packaged. Each method loads the class, calls its
 * static getInstance to get the target object, and invokes the same-named method with matching
 * parameter types; consumePurcharse maps to consumePurchasedItems. Any failure, such as an absent
 * class or method, is logged and printed, so the call does nothing and returns normally.
 */
package com.zenviria.mobilesdk.thirdapi;

import android.app.Activity;

import com.zenviria.mobilesdk.log.Log;

import java.lang.reflect.Method;

/**
 * 对接三星SDK
 */
public class SunxApi {
    /**
     * Created lazily by getInstance; the class holds no other state, and each call looks the
     * target class up again.
     */
    public static SunxApi instance;

    public static SunxApi getInstance(){
        if(instance == null){
            instance = new SunxApi();
        }
        return instance;
    }
    //初始化三星SDK
    public void invokeInit(Activity context) {
        try {
            Class mClass = Class.forName("com.zenviria.mobilesdk.samsung.SamsungPlayControl");
            Method instanceMethod = mClass.getDeclaredMethod("getInstance");
            Object obj = instanceMethod.invoke(null);
            // getMethod finds only public methods, and the parameter array must match the declared
            // signature exactly, here a single Activity.
            Method method = mClass.getMethod("initSamsung",new Class[]{Activity.class});
            method.invoke(obj, context);
        } catch (Exception e) {
            Log.i("invokeInit no sanx library");
            e.printStackTrace();
        }
    }
    /**
     * 请求支付-三星支付
     * @param item_id
     * @param passThroughParam
     */
    public void pay(String item_id, String passThroughParam) {
        try {
            Class mClass = Class.forName("com.zenviria.mobilesdk.samsung.SamsungPlayControl");
            Method instanceMethod = mClass.getDeclaredMethod("getInstance");
            Object obj = instanceMethod.invoke(null);
            // Two String parameters are looked up, so item_id and passThroughParam reach the
            // target unchanged and in that order.
            Method method = mClass.getMethod("pay",new Class[]{String.class, String.class});
            method.invoke(obj, item_id, passThroughParam);
        } catch (Exception e) {
            Log.i("buyProduct no sanx library");
            e.printStackTrace();
        }
    }
    /**
     * 重复消耗接口
     * @param purchaseIds
     */
    public void consumePurcharse(String purchaseIds) {
        try {
            Class mClass = Class.forName("com.zenviria.mobilesdk.samsung.SamsungPlayControl");
            Method instanceMethod = mClass.getDeclaredMethod("getInstance");
            Object obj = instanceMethod.invoke(null);
            Method method = mClass.getMethod("consumePurchasedItems",new Class[]{String.class});
            method.invoke(obj, purchaseIds);
        } catch (Exception e) {
            Log.i("consumeAsyncInApp no sanx library");
            e.printStackTrace();
        }
    }
    /**
     * 获取已拥有商品列表
     */
    public void getOwnList() {
        try {
            Class mClass = Class.forName("com.zenviria.mobilesdk.samsung.SamsungPlayControl");
            Method instanceMethod = mClass.getDeclaredMethod("getInstance");
            Object obj = instanceMethod.invoke(null);
            // An empty parameter array selects the target's no-argument getOwnList.
            Method method = mClass.getMethod("getOwnList",new Class[]{});
            method.invoke(obj);
        } catch (Exception e) {
            Log.i("getOwnList no sanx library");
            e.printStackTrace();
        }

    }
    public void getSamSungProductsDetails(String sku) {
        try {
            Class mClass = Class.forName("com.zenviria.mobilesdk.samsung.SamsungPlayControl");
            Method instanceMethod = mClass.getDeclaredMethod("getInstance");
            Object obj = instanceMethod.invoke(null);
            Method method = mClass.getMethod("getSamSungProductsDetails",new Class[]{String.class});
            method.invoke(obj, sku);
        } catch (Exception e) {
            Log.i("getSamSungProductsDetails no sanx library");
            e.printStackTrace();
        }
    }
}
