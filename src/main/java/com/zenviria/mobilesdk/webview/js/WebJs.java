/*
 * Java side of the h5And bridge that page scripts call. JavaScript calls arrive off the UI thread,
 * so each action method posts its work to the activity with runOnUiThread. There, JSON arguments
 * are parsed into SDK models with JsonUtils and passed to the SDK API or to the AppsFlyer or
 * Firebase helpers, and a null parse result drops the call. go2Java and forceVerify only log.
 */
package com.zenviria.mobilesdk.webview.js;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.custom.ExitDialog;
import com.zenviria.mobilesdk.haiwai.AppsFlyerUtil;
import com.zenviria.mobilesdk.haiwai.FirebaseUtil;
import com.zenviria.mobilesdk.net.model.HhAFExtraData;
import com.zenviria.mobilesdk.net.model.HhFireBaseData;
import com.zenviria.mobilesdk.net.model.HhPayParams;
import com.zenviria.mobilesdk.net.model.HhUserData;
import com.zenviria.mobilesdk.utils.JsonUtils;

public class WebJs {
    /**
     * Force-verify listener from the constructor; it may be null, which is what H5Webview passes.
     */
    ForceVerifyLintener forceVerifyLintener;
    Activity mActivity;

    /**
     * The activity must be non-null, because every action method posts to it and exitGame finishes
     * it.
     */
    public WebJs(Activity activity, ForceVerifyLintener listener) {
        this.mActivity = activity;
        forceVerifyLintener = listener;
    }
    /**
     * 游戏切换账号
     */
    @JavascriptInterface
    public void switchUser() {
        Log.i("happyhour", "game logout");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().switchAccount(mActivity);
            }
        });
    }
    /**
     * 游戏调用支付
     *
     * @param jsonStr
     */
    @JavascriptInterface
    public void pay(String jsonStr) {
        Log.i("happyhour", "class method pay , " + jsonStr);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null parse result starts no payment.
                HhPayParams payParams = (HhPayParams) JsonUtils.fromJson(jsonStr, HhPayParams.class);
                if (payParams != null) {
                    API.getInstance().twPay(mActivity, payParams);
                }
            }
        });
    }

    @JavascriptInterface
    public void reportRoleInfo(String userinfo) {
        Log.i("happyhour", "class method reportRoleInfo , " + userinfo);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // reportRoleInfo and reportSdkData send the same HhUserData payload down the same
                // twSubmitExtendData path.
                HhUserData gameUserParam = (HhUserData) JsonUtils.fromJson(userinfo, HhUserData.class);
                if (gameUserParam != null) {
                    API.getInstance().twSubmitExtendData(gameUserParam);
                }
            }
        });
    }

    @JavascriptInterface
    public void reportAFInfo(String afInfo) {
        Log.i("happyhour", "class method reportAFInfo , " + afInfo);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HhAFExtraData hhAFExtraData = (HhAFExtraData) JsonUtils.fromJson(afInfo, HhAFExtraData.class);
                if (hhAFExtraData != null) {
                    // The event name and its value map both come from the page's JSON and are sent
                    // on as one AppsFlyer event.
                    AppsFlyerUtil.getInstance().onTrackEvent(mActivity, hhAFExtraData.getAfType(), hhAFExtraData.getAfMap());
                }
            }
        });
    }

    @JavascriptInterface
    public void reportSdkData(String sdkData) {
        Log.i("happyhour", "class method reportSdkData , " + sdkData);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HhUserData gameUserParam = (HhUserData) JsonUtils.fromJson(sdkData, HhUserData.class);
                if (gameUserParam != null) {
                    API.getInstance().twSubmitExtendData(gameUserParam);
                }
            }
        });
    }

    @JavascriptInterface
    public void reportFirebase(String data) {
        Log.i("happyhour", "class method reportFirebase , " + data);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parsed payload is handed whole to FirebaseUtil.setLogEvent.
                HhFireBaseData hhFireBaseData = (HhFireBaseData) JsonUtils.fromJson(data, HhFireBaseData.class);
                if (hhFireBaseData != null) {
                    FirebaseUtil.getInstance().setLogEvent(hhFireBaseData);
                }
            }
        });

    }

    @JavascriptInterface
    public void go2Java(String id) {
        Log.i("happyhour", "class method go2Java, " + id);
    }

    /**
     * 退出游戏
     */
    @JavascriptInterface
    public void exitGame() {
        Log.i("happyhour", "exitGame");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog comes from ExitDialog.getInstance, and its click listener is set
                // again on each call before it is shown.
                final ExitDialog exitDialog = ExitDialog.getInstance(mActivity);
                exitDialog.setListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming dismisses the dialog and finishes the activity, then
                        // System.exit(0) ends the whole process rather than only this screen.
                        exitDialog.dismiss();
                        mActivity.finish();
                        System.exit(0);
                    }
                });
                exitDialog.show();
            }
        });

    }

    @JavascriptInterface
    public void forceVerify(String type, String callback) {
        Log.i("happyhour", "type is " + type + "  callback is " + callback);
    }

    /**
     * Callbacks a force-verification flow reports to, each with a callback name and an info
     * string.
     */
    public interface ForceVerifyLintener {
        void onForceVerifySuccess(String callBack, String info);

        void onForceVerifyFail(String callBack, String info);

    }
}
