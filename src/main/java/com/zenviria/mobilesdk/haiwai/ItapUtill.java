/*
 * Performs the itap channel's third-party login. It packs an openid ("vtv_" plus token_key, so
 * "abc" gives "vtv_abc"), the userId in the access_token field, and the device id into one JSON
 * string. That string goes to TwHttpRequestCenter.doThirdLogin with type "9". The response is
 * handed to LoginUtil tagged "vtv".
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;

import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.itap.ItapApiControl;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONObject;

public class ItapUtill {

    private static ItapUtill mInstance;

    public static ItapUtill getInstance() {
        if (mInstance == null) {
            mInstance = new ItapUtill();
        }
        return mInstance;
    }

    /**
     * Builds {"openid","access_token","uuid"} and returns it as text. If a put fails, the keys
     * added before it are still returned.
     */
    private String getTanwanLoginParam(String openid, String token_key, String uuid) {
        JSONObject object = new JSONObject();
        try {
            object.put("openid", openid);
            object.put("access_token", token_key);
            object.put("uuid", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    //itap一次登录
    public void itapThirdLogin(final Activity activity, String token_key, String userId) {

        //openid前面拼上前缀
        String openId = "vtv_" + token_key;
        //登录参数一个String就好，json转换成String参数,
        String params = getTanwanLoginParam(openId, userId, UtilCom.getOnlyDevice());
        //普通一次登录
        TwHttpRequestCenter.getInstance().doThirdLogin(params, "9", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // Runs for every response, whatever it contains. The itap dashboard is toggled
                // before LoginUtil processes the result.
                ItapApiControl.getInstance().showOrHideDashboard(activity);
                LoginUtil.dealLoginData(activity, result, "vtv");
            }
        });
    }
}
