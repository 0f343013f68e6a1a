/*
 * Logs a user in through a third-party uid. The uid gets a fixed prefix and is packed with a fixed
 * type string and the device id into a JSON body. The body is posted through
 * TwHttpRequestCenter.doThirdLogin with type code "5", and the raw reply goes to
 * LoginUtil.dealLoginData.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;

import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONObject;

public class FuntapUtill {
    private static FuntapUtill mInstance;

    public static FuntapUtill getInstance() {
        if (mInstance == null) {
            mInstance = new FuntapUtill();
        }
        return mInstance;
    }

    /**
     * The type string is stored under access_token. A put failure only prints a stack trace, and
     * the partial object is still returned.
     */
    private String getTanwanLoginParam(String thirdUid, String thirdType, String uuid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", thirdUid);
            jsonObject.put("access_token", thirdType);
            jsonObject.put("uuid", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void funtapThirdLogin(Activity activity, String thirdUid) {
        String thirdType = "funtap";
        String openId = "funtap_" + thirdUid;
        String uuid = UtilCom.getOnlyDevice();
        String loginParam = getTanwanLoginParam(openId, thirdType, uuid);
        TwHttpRequestCenter.getInstance().doThirdLogin(loginParam, "5", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // The activity passed to funtapThirdLogin is kept for this callback, which runs
                // when the reply arrives.
                LoginUtil.dealLoginData(activity, result, "funtap");
            }
        });
    }

}
