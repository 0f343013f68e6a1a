package com.zenviria.mobilesdk.onestore;

import android.app.Activity;

import com.zenviria.mobilesdk.log.Log;

import java.lang.reflect.Method;

/**
 * Reaches OnestoreHelper only through reflection, so this class runs without that helper present;
 * each call then only logs and returns.
 */
public class OneAppstoreApi {
    public static OneAppstoreApi instance;

    public static OneAppstoreApi getInstance() {
        if (instance == null) {
            instance = new OneAppstoreApi();
        }
        return instance;
    }

    /**
     * Any failure, including a missing helper class, is only printed, and the caller gets no
     * signal.
     */
    public void invokeInitOnestore(Activity activity) {
        try {
            Class<?> clzz = Class.forName("com.zenviria.mobilesdk.onestore.OnestoreHelper");
            Method mGetInstances = clzz.getDeclaredMethod("getInstance");
            Object obj = mGetInstances.invoke(null);
            Method mInit = clzz.getMethod("initOnestore", Activity.class);
            mInit.invoke(obj, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is passed to the helper; if the helper cannot be reached, it is never run.
     */
    public void launchLoginFlow(Runnable launchLoginFlowCallback) {
        try {
            Class<?> clzz = Class.forName("com.zenviria.mobilesdk.onestore.OnestoreHelper");
            Method mGetInstances = clzz.getDeclaredMethod("getInstance");
            Object obj = mGetInstances.invoke(null);
            Method mLaunchLoginFlow = clzz.getMethod("launchLoginFlow", Runnable.class);
            mLaunchLoginFlow.invoke(obj, launchLoginFlowCallback);
        } catch (Exception e) {
            Log.i("launchLoginFlow no onestore library");
            e.printStackTrace();
        }
    }

    public void buyProduct(String productId, String developerPayload) {
        try {
            Class<?> clzz = Class.forName("com.zenviria.mobilesdk.onestore.OnestoreHelper");
            Method mGetInstances = clzz.getDeclaredMethod("getInstance");
            Object obj = mGetInstances.invoke(null);
            Method mBuyProduct = clzz.getMethod("buyProduct", String.class, String.class);
            mBuyProduct.invoke(obj, productId, developerPayload);
        } catch (Exception e) {
            Log.i("buyProduct no onestore library");
            e.printStackTrace();
        }
    }

    /**
     * This calls queryPurchasesAsyncInApp on the helper, not a consume method.
     */
    public void consumeAsyncInApp() {
        try {
            Class<?> clzz = Class.forName("com.zenviria.mobilesdk.onestore.OnestoreHelper");
            Method mGetInstances = clzz.getDeclaredMethod("getInstance");
            Object obj = mGetInstances.invoke(null);
            Method mQueryPurchasesAsync = clzz.getMethod("queryPurchasesAsyncInApp");
            mQueryPurchasesAsync.invoke(obj);
        } catch (Exception e) {
            Log.i("consumeAsyncInApp no onestore library");
            e.printStackTrace();
        }
    }
}
