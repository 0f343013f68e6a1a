/*
 * Connects SDK events to the host game through one HhCallBackListener, registered by
 * setTanwanCallback and kept in a static field. Login, logout, account-switch, bind, upgrade and
 * init events first reset shared SDK state such as user info, float views and role data, then
 * forward to that listener; when no listener is set, that forwarding is skipped. doPay stores the
 * pay parameters statically, and showGoogleRecharge then requests an order id on the UI thread.
 * The order goes to either ThirdSdkApi or HhGffqUtil, and any failure is reported through
 * onPayResult; checkPlayServices gates the order request.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;
import android.text.TextUtils;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HhUtilCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.TwLoginControl;
import com.zenviria.mobilesdk.activity.LoginGooglePlay;
import com.zenviria.mobilesdk.billing.GooglePlay;
import com.zenviria.mobilesdk.floatView.RealNameFloatView;
import com.zenviria.mobilesdk.floatView.TwFloatView;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.HhPayParams;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.thirdsdk.ThirdSdkApi;
import com.zenviria.mobilesdk.utils.SDKPayCode;
import com.zenviria.mobilesdk.utils.TwSPUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONObject;

public class HhCallBack {
    private static HhCallBack mInstance;

    private HhCallBack() {}

    public static HhCallBack getInstance() {
        if (mInstance == null)
            mInstance = new HhCallBack();
        return mInstance;
    }

    /**
     * Static, so every getInstance caller reads the same listener; setTanwanCallback only ever
     * replaces it with a non-null value.
     */
    private static HhCallBackListener callBackListener;
    private BindListener bindListener;

    public HhCallBackListener getCallBackListener() {
        if (callBackListener != null)
            return callBackListener;
        else
            return null;
    }

    public BindListener getBindListener() {
        if (bindListener != null) {
            return bindListener;
        } else {
            return null;
        }
    }

    /**
     * A null argument is ignored, so this setter cannot clear the current bind listener.
     */
    public void setBindListener(BindListener bindListener) {
        if (bindListener != null) {
            this.bindListener = bindListener;
        }
    }

    private Activity activity;

    /**
     * The activity is stored even when the listener is null; checkPlayServices and the error toast
     * in showGoogleRecharge read this stored activity, not their own arguments.
     */
    public void setTanwanCallback(Activity act, HhCallBackListener hhcallBackListener) {
        activity = act;
        if (hhcallBackListener != null) {
            callBackListener = hhcallBackListener;
        }

    }

    public void tanwanLogin(Activity act) {
        HhControlCenter.getInstance().login(act);
    }

    public void onSwitchAccountResult(final Activity activity) {
        if (activity == null) {
            Log.i("HhCallBack", "onSwitchAccountResult activity null");
            return;
        }
        // Float views are torn down on the UI thread in every case. Role info, the Facebook
        // session and online-data reporting are reset only when a listener exists, just before
        // onSwitchAccount fires.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TwFloatView.getInstance() != null) {
                    TwFloatView.getInstance().onDestroyFloatView();
                }
                if (RealNameFloatView.getInstance() != null) {
                    RealNameFloatView.getInstance().onDestroyFloatView();
                }
                if (callBackListener != null) {
                    HhControlCenter.getInstance().clearRoleInfo();
                    FaceBookUtil.getInstance().facebookLogout();
                    HhUtilCenter.getInstance().cancleReportOnlineData();
                    // Set before onSwitchAccount so code triggered by the listener already sees
                    // the switching flag.
                    TwBaseInfo.isSwitching = true;
                    callBackListener.onSwitchAccount();
                }
            }
        });
    }

    public void onInitResult(boolean result) {
        // While the third-party SDK check is on, nothing is reported here; onThirdSdkInitResult is
        // the entry that reports success for that case.
        if (ThirdSdkApi.getInstance().isThirdSdkCheck()) {
            return;
        }
        if (callBackListener != null) {
            // Starts the real-name float view before the host hears the result, whether the result
            // is true or false.
            TwLoginControl.getInstance().startRealNameFloatView(UtilCom.getInfo().getActivity());
            callBackListener.onInitResult(result);
            String str = "onInitResult fail";
            if (result) {
                str = "onInitResult success";
            }
            Log.d("happyhour", str);
        } else {
            Log.d("happyhour", "onInitResult fail   is  null");
        }
    }
    public void onThirdSdkInitResult() {
        if (callBackListener != null) {
            callBackListener.onInitResult(true);
            Log.d("happyhour", "onInitResult success");
        } else {
            Log.d("happyhour", "onInitResult fail  is  null");
        }
    }

    public void logout(Activity activity) {
        // Login state is cleared first, even with no listener, so logout always drops the stored
        // user; isLogoutting is raised only when there is a listener to notify.
        clearLoginStatus();
        if (callBackListener != null) {
            TwBaseInfo.isLogoutting = true;
            callBackListener.onLogoutResult();
        }
    }


    /**
     * Sign-out, the reset of the Google Play login counter and removal of the success tip always
     * happen. Wiping the TwUserInfo fields, the saved user info and the float views needs a
     * listener. Any exception is printed and swallowed, so logout still goes on to notify the
     * listener.
     */
    public void clearLoginStatus() {
        try {
            LoginGooglePlay.signOut();
            GooglePlayUtil.getInstance().loginCount = 0;
            HhControlCenter.getInstance().removeLoginSuccessTip();
            if (callBackListener != null) {

                TwUserInfo.getInstance().setThirdUid(null);
                TwUserInfo.getInstance().setToken(null);
                TwUserInfo.getInstance().setUid(null);
                TwUserInfo.getInstance().setUserName(null);

                HhUtilCenter.getInstance().saveUserInfo("", "");
                if (TwFloatView.getInstance() != null) {
                    TwFloatView.getInstance().onDestroyFloatView();
                }
                if (RealNameFloatView.getInstance() != null) {
                    RealNameFloatView.getInstance().onDestroyFloatView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hold the order id and pkey from the latest successful order response in showGoogleRecharge.
     */
    String pkey = "";
    String order = "";

    public void onLoginResult() {

        if (callBackListener != null) {
            Log.d("happyhour", "onLoginResult success");
            callBackListener.onLoginResult(TwUserInfo.getInstance());
            // The success tip is shown only after the listener has received the user info.
            HhControlCenter.getInstance().showLoginSuccessTip();
        } else {
            Log.d("happyhour", "onLoginResult fail callback is null");
        }
    }

    public void onBindResult(String upgrade) {
        if (callBackListener != null) {
            callBackListener.onBindResult(upgrade);
        } else {
            Log.d("happyhour", "onLoginResult fail callback is null");
        }
    }

    public void onAccountUpgradeResult() {
        if (callBackListener != null) {
            callBackListener.onAccountUpgrade(TwUserInfo.getInstance());
        }
    }

    /**
     * Builds the JSON from four preference keys, each defaulting to an empty string; concatenation
     * forces serverID to a string. Any failure returns an empty string instead of JSON.
     */
    public String getCpData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serverID", "" + TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverId", ""));
            jsonObject.put("serverName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverName", ""));
            jsonObject.put("roleID", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleId", ""));
            jsonObject.put("roleName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleName", ""));
            return jsonObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Static and overwritten by each doPay; the order callback reads and changes this shared
     * object, so a response works on whatever doPay stored last.
     */
    public static HhPayParams hhPayParams;

    public void doPay(Activity act, HhPayParams hhPay) {
        // Consumes pending in-app purchases before a new order, then stores the params that
        // showGoogleRecharge needs set before it runs.
        GooglePlay.getInstance().consumeAsyncInApp();
        HhControlCenter.getInstance().sdkTrack(act, "sdk_pay_use_port");
        hhPayParams = hhPay;
        showGoogleRecharge(act);
    }

    public void showGoogleRecharge(final Activity activity) {
        HhControlCenter.getInstance().sdkTrack(activity, "sdk_pay_create_order");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When checkPlayServices fails, no order is requested; the listener gets
                // NETWORK_ERROR and a toast asks for the Google service.
                if (checkPlayServices()) {
                    TwHttpRequestCenter.getInstance().doGetOrderId(hhPayParams, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(final String result) {
                            HhControlCenter.getInstance().sdkTrack(activity, "sdk_pay_create_order_success");
                            // The order status is marked ended as soon as any response arrives, so
                            // a malformed body still leaves it ended.
                            API.GETORDER_STATU = API.GETORDER_END;
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    // On code 200 the data field is a JSON string that is parsed
                                    // again. A non-empty productid replaces the product id on the
                                    // stored params before the purchase starts.
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    order = data.optString("orderID");
                                    pkey = data.optString("pkey");
                                    String productId = data.optString("productid");
                                    if (!TextUtils.isEmpty(productId)) {
                                        hhPayParams.setProductId(productId);
                                    }
                                    API.PAY_STUTE = API.PAY_BEGIN;
                                    API.GETORDER_STATU = API.GETORDER_END;
                                    // With the third-party SDK check on, the server order id, and
                                    // a non-empty money value, overwrite the params and
                                    // ThirdSdkApi takes the payment. Otherwise HhGffqUtil starts
                                    // the in-app purchase with the order id.
                                    if (ThirdSdkApi.getInstance().isThirdSdkCheck()) {
                                        hhPayParams.setSdkOrderId(order);
                                        if (!TextUtils.isEmpty(data.optString("money"))) {
                                            hhPayParams.setPrice(data.optString("money"));
                                        }
                                        ThirdSdkApi.getInstance().pay(activity,hhPayParams);
                                    } else {
                                        HhGffqUtil.getInstance().showGffqType(activity, order, hhPayParams);
                                    }
                                } else {
                                    // Any non-200 code sets CTRL_TYPE to 6, reports
                                    // SDK_INTERNAL_ERROR and toasts the server message.
                                    API.CTRL_TYPE = 6;
                                    if (HhCallBack.getInstance().getCallBackListener() != null) {
                                        HhCallBack.getInstance().getCallBackListener().onPayResult(SDKPayCode.SDK_INTERNAL_ERROR, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                                    }
                                    ToastUtils.toastShow(HhCallBack.this.activity, jsonObject.getString("message"));
                                }
                            } catch (Exception e) {
                                // Any parse failure, including a missing code or data field, ends
                                // the order status and reports SDK_DATA_FORMAT_ERROR.
                                API.CTRL_TYPE = 6;
                                API.GETORDER_STATU = API.GETORDER_END;
                                if (HhCallBack.getInstance().getCallBackListener() != null) {
                                    HhCallBack.getInstance().getCallBackListener().onPayResult(SDKPayCode.SDK_DATA_FORMAT_ERROR, SDKPayCode.SDK_DATA_FORMAT_ERROR_TEXT);
                                }
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    API.GETORDER_STATU = API.GETORDER_END;
                    API.CTRL_TYPE = 6;
                    if (HhCallBack.getInstance().getCallBackListener() != null) {
                        HhCallBack.getInstance().getCallBackListener().onPayResult(SDKPayCode.NETWORK_ERROR, SDKPayCode.NETWORK_ERROR_TEXT);
                    }
                    ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "please install google service");
                }
            }
        });
    }

    /**
     * Returns true at once under the third-party SDK check or for the one store value tested.
     * Otherwise it needs LoginGooglePlay.googleserviceFlag, an activity stored by
     * setTanwanCallback and available Play services. The flag and availability failures show the
     * fail-tip dialog, while a null activity returns false silently.
     */
    public boolean checkPlayServices() {
        if(ThirdSdkApi.getInstance().isThirdSdkCheck()) {
            return true;
        }
        if ("huawei".equals(TwBaseInfo.gAppStore)) {
            return true;
        } else {
            if (!LoginGooglePlay.googleserviceFlag) {
                UtilCom.showMessage(UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_tip_dis")), UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_google_fail_tip")));
                return false;
            }
            if (activity == null) {
                return false;
            }
            if (HhUtilCenter.getInstance().isPlayServicesUnavailable(activity)) {
                UtilCom.showMessage(UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_tip_dis")), UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_google_fail_tip")));
                return false;
            }

        }
        return true;
    }

    /**
     * Implemented by the host; in this code every call goes through the stored static listener,
     * and onPayResult receives an SDKPayCode code with its text.
     */
    public interface HhCallBackListener {
        /**
         *
         * @param isSuccess  true:成功 false:失败
         */
        void onInitResult(boolean isSuccess);

        void onSwitchAccount();

        void onLoginResult(TwUserInfo userInfo);

        void onLogoutResult();

        void onPayResult(int code, String result);

        void onBindResult(String upgrade);

        void onAccountUpgrade(TwUserInfo userInfo);
    }

}
