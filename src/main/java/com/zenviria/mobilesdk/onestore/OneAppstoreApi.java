/*
 * Calls OnestoreHelper entirely through reflection, so this class compiles and runs whether or not
 * that helper is on the classpath. Each method looks up the class by name, fetches its singleton
 * through the static getInstance, and invokes one public method on it. Any failure, such as a
 * missing class, a missing method or an exception thrown inside the helper, is caught and logged
 * here, so callers never receive an exception.
 */
package com.zenviria.mobilesdk.onestore;

import android.app.Activity;

import com.zenviria.mobilesdk.log.Log;

import java.lang.reflect.Method;

public class OneAppstoreApi {
    public static OneAppstoreApi instance;

    /**
     * This is a lazy singleton without locking: the first call creates the instance and later
     * calls return the same one.
     */
    public static OneAppstoreApi getInstance() {
        if (instance == null) {
            instance = new OneAppstoreApi();
        }
        return instance;
    }

    public void invokeInitOnestore(Activity activity) {
        try {
            Class<?> helperClass = Class.forName("com.zenviria.mobilesdk.onestore.OnestoreHelper");
            Method getInstance = helperClass.getDeclaredMethod("getInstance");
            // The null receiver is used because getInstance is static on the helper.
            Object helper = getInstance.invoke(null);
            // getMethod only finds a public method whose parameter list is exactly (Activity).
            Method mInit = helperClass.getMethod("initOnestore", Activity.class);
            // An exception thrown inside initOnestore arrives wrapped in InvocationTargetException
            // and ends up in the same catch as a missing class.
            mInit.invoke(helper, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchLoginFlow(Runnable launchLoginFlowCallback) {
        try {
            Class<?> helperClass = Class.forName("com.zenviria.mobilesdk.onestore.OnestoreHelper");
            Method getInstance = helperClass.getDeclaredMethod("getInstance");
            Object helper = getInstance.invoke(null);
            Method mLaunchLoginFlow = helperClass.getMethod("launchLoginFlow", Runnable.class);
            mLaunchLoginFlow.invoke(helper, launchLoginFlowCallback);
        } catch (Exception e) {
            // The message is the same whether the library is absent or the helper itself failed.
            Log.i("launchLoginFlow no onestore library");
            e.printStackTrace();
        }
    }

    public void buyProduct(String productId, String developerPayload) {
        try {
            Class<?> helperClass = Class.forName("com.zenviria.mobilesdk.onestore.OnestoreHelper");
            Method getInstance = helperClass.getDeclaredMethod("getInstance");
            Object helper = getInstance.invoke(null);
            Method mBuyProduct = helperClass.getMethod("buyProduct", String.class, String.class);
            mBuyProduct.invoke(helper, productId, developerPayload);
        } catch (Exception e) {
            Log.i("buyProduct no onestore library");
            e.printStackTrace();
        }
    }

    /**
     * Despite this method's name, it invokes the helper's no-argument queryPurchasesAsyncInApp.
     */
    public void consumeAsyncInApp() {
        try {
            Class<?> helperClass = Class.forName("com.zenviria.mobilesdk.onestore.OnestoreHelper");
            Method getInstance = helperClass.getDeclaredMethod("getInstance");
            Object helper = getInstance.invoke(null);
            Method mQueryPurchasesAsync = helperClass.getMethod("queryPurchasesAsyncInApp");
            mQueryPurchasesAsync.invoke(helper);
        } catch (Exception e) {
            Log.i("consumeAsyncInApp no onestore library");
            e.printStackTrace();
        }
    }
}
