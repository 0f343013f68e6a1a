/*
 * Lazily created singleton holding one listener and one activity. A caller registers them first,
 * and a later result call forwards the success flag to the listener and copies it into API's
 * isAPPinit flag.
 */
package com.zenviria.mobilesdk.permission;

import android.app.Activity;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.log.Log;

public class PermissionCallBack {

    public PermissionCallBackListener mCallBack;
    private Activity mActivity;

    private static PermissionCallBack mInstance;

    public static PermissionCallBack getInstance(){
        if (mInstance == null){
            mInstance = new PermissionCallBack();
        }
        return mInstance;
    }

    private PermissionCallBack(){}

    public interface PermissionCallBackListener{
        void onPCBResult(boolean isSuccess);
    }

    /**
     * 请求sdk初始化完成回调监听
     *
     */
    public void setTanwanCallback(Activity activity, PermissionCallBackListener callback) {
        mActivity = activity;
        // A null callback keeps any listener set earlier, while the activity is always replaced.
        if (callback != null){
            mCallBack = callback;
        }
    }


    /**
     * SDK初始化完成回调
     *
     */
    public void callBackOnPCBResult(Boolean b) {
        // isAPPinit mirrors b only when a listener is registered; otherwise it is forced to false
        // and no one is notified.
        if (mCallBack != null){
            mCallBack.onPCBResult(b);
            API.getInstance().isAPPinit = b;
            Log.d("onPCBResult b is " + b);
        }else {
            API.getInstance().isAPPinit = false;
            Log.d("onPCBResult callback is null");
        }
    }
}
