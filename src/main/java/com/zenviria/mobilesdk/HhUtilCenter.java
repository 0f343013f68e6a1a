/*
 * Acts as a facade that game-side and SDK code call to reach the SDK's controllers, network layer,
 * stored preferences and third-party tracking libraries through one lazily created singleton.
 * onApplictionCreate sets up Facebook, Firebase, AppsFlyer and the other SDKs at application start
 * and fills TwBaseInfo's static fields, which many later methods read. Login and logout each pick
 * one route by precedence (third SDK, then the check controllers, then the SDK's own dialogs or
 * visitor login), falling back to fast registration when no stored account exists. Several dialogs
 * are gated by counters and dates kept in shared preferences. The real-name flow runs a repeating
 * CountDownTimer that polls the server's online count and opens the verification screen once a
 * threshold is reached. Most helpers use the activity held by UtilCom, so they depend on UtilCom
 * holding a current activity.
 */
package com.zenviria.mobilesdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zenviria.mobilesdk.activity.HhVnCheckRealNameActivity;
import com.zenviria.mobilesdk.activity.LoginGooglePlay;
import com.zenviria.mobilesdk.base.HhAppInfo;
import com.zenviria.mobilesdk.billing.GooglePlay;
import com.zenviria.mobilesdk.dialog.HhBindTipsDialog;
import com.zenviria.mobilesdk.dialog.HhProtocoDialog;
import com.zenviria.mobilesdk.floatView.TwFloatView;
import com.zenviria.mobilesdk.funtap.FuntapApiControl;
import com.zenviria.mobilesdk.funtap.FuntapListener;
import com.zenviria.mobilesdk.haiwai.AppsFlyerUtil;
import com.zenviria.mobilesdk.haiwai.FirebaseUtil;
import com.zenviria.mobilesdk.haiwai.FuntapUtill;
import com.zenviria.mobilesdk.haiwai.GooglePlayUtil;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.liuhai.NotchTools;
import com.zenviria.mobilesdk.liuhai.core.NotchProperty;
import com.zenviria.mobilesdk.liuhai.core.OnNotchCallBack;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.HhPayParams;
import com.zenviria.mobilesdk.net.model.HhUserConfigData;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.model.LoginInfo;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.service.PayService;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.utils.JsonUtils;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.thirdsdk.ThirdSdkApi;
import com.zenviria.mobilesdk.titok.TtokControl;
import com.zenviria.mobilesdk.titok.TtokeCheckUtil;
import com.zenviria.mobilesdk.utils.CrashHandler;
import com.zenviria.mobilesdk.utils.DateUtils;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.SDKPayCode;
import com.zenviria.mobilesdk.utils.TwSPUtils;
import com.zenviria.mobilesdk.utils.UtilCom;
import com.zenviria.mobilesdk.vncheck.VnCheckApiControl;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Per-instance state is limited to the real-name timer fields and the notch flag; everything else
 * lives in static TwBaseInfo fields or in other singletons.
 */
public class HhUtilCenter {
    private static HhUtilCenter instance;
    public static final String HUAWEI_PAY_URL = BaseService.HUAWEI_PAY_URL;
    public static final String URL_GFFQ = BaseService.URL_GFFQ;
    /**
     * Records the last value passed to setLiuHai.
     */
    public boolean isHaveLiuHai = false;

    /**
     * Only one polling timer is held at a time: startReportOnlineData cancels the previous one
     * before assigning a new one, and cancleReportOnlineData nulls it so a second cancel finds
     * nothing to stop.
     */
    private CountDownTimer reportDownTimer;
    /**
     * Flipped on every online-count response, so it alternates true and false and the dialog check
     * can pass at most on every second response; as an instance field its phase carries over when
     * the timer is restarted.
     */
    private boolean isShowRealNameDialog = false;
    /**
     * Fallback threshold compared with the server's online count when
     * TwBaseInfo.real_name_first_pop is zero or negative.
     */
    private long onlineRealNameTime = 1800;
    /**
     * Tick interval of the polling timer: 1000 * 60 * 2 = 120,000 ms, two minutes.
     */
    private long onlineHeartTime = 1000 * 60 * 2;
    /**
     * Lifetime of one polling timer: 1000 * 60 * 60 * 5 = 18,000,000 ms, five hours, giving about
     * 150 ticks; onFinish does nothing, so polling stops until startReportOnlineData runs again.
     */
    private long cutomizeCountDown = 1000 * 60 * 60 * 5;

    public final static int REQ_CODE_BUY = 10013;
    public final static int REQ_CODE_LOGIN = 10014;

    public final static int REQUEST_SIGN_IN_LOGIN = 10015;
    public final static int REQUEST_SIGN_IN_LOGIN_CODE = 10016;

    public static final String TANWAN_ACCOUNT = "tanwan_account";
    public static final String TANWAN_PASSWORD = "tanwan_password";
    public static final String TANWAN_VISITOR_ACCOUNT = "tanwan_visitor_account";
    public static final String TANWAN_VISITOR_PASSWORD = "tanwan_visitor_password";

    /**
     * Lazily creates the shared instance on first call; the methods below that call back into the
     * center reach it through this same method.
     */
    public static HhUtilCenter getInstance() {
        if (instance == null) {
            instance = new HhUtilCenter();
        }
        return instance;
    }

    /**
     * Returns a fixed constant rather than an SDKPayCode value, unlike the two error-code getters
     * below.
     */
    public int getResultCodePaySuccess() {
        return -63;
    }

    public int getSDKPayCodeInternalError() {
        return SDKPayCode.SDK_INTERNAL_ERROR;
    }

    public int getSDKPayCodeDataFormatError() {
        return SDKPayCode.SDK_DATA_FORMAT_ERROR;
    }


    public void uploadLog(String eventName) {
        HhControlCenter.getInstance().uploadLog(eventName);
    }

    public void showDialog() {
        HhControlCenter.getInstance().showDialog();
    }

    public void cancelDialog() {
        HhControlCenter.getInstance().cancelDialog();
    }

    public void showLoginSuccessTip() {
        HhControlCenter.getInstance().showLoginSuccessTip();
    }

    public void onAppsfTrackLoginEvent() {
        AppsFlyerUtil.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
    }

    public void upAdjustInfo() {
        HhControlCenter.getInstance().upAdjustInfo(2);
    }

    /**
     * Writes with the application context held by HhControlCenter, which onApplictionCreate
     * supplies; the matching reader below uses UtilCom's current activity instead.
     */
    public static void setSharePreferences(String key, String value) {
        ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, key, value);
    }

    public static String getStringKeyForValue(String key) {
        return ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), key);
    }

    public void dismissBindDialog() {
    }

    public void bindDialogUpdateUI() {

    }

    public void bindGift() {
        HhControlCenter.getInstance().bindGift(UtilCom.getInfo().getActivity());
    }

    public String getAppid() {
        return TwBaseInfo.gAppId;
    }

    public void firebaseRegisterEvnet(HashMap registerEvent) {
        FirebaseUtil.getInstance().registerEvnet(registerEvent);
    }

    public List<LoginInfo> getLoginInfos() {
        return HhControlCenter.getInstance().getLoginInfos();
    }

    /**
     * Skips the float view entirely when the game_control_float string resource is "1"; otherwise
     * the view is started through runOnUiThread so it is created on the activity's UI thread.
     */
    public void startFloatView(Activity activity) {
        if("1".equals(Util.getString(UtilCom.getInfo().getActivity(),"game_control_float"))){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwFloatView.getInstance().startFloatView(activity);
            }
        });
    }

    public void startRealNameFloatView() {
        TwLoginControl.getInstance().startRealNameFloatView(UtilCom.getInfo().getActivity());
    }

    /**
     * Any exception from removing the "hhSwitchDialog" fragment is ignored, so the caller never
     * sees a failure here.
     */
    public void dismissSwitchDialog() {
        try {
            HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhSwitchDialog");
        } catch (Exception ignored) {

        }
    }

    public void removeFragment(String tag) {
        HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), tag);
    }

    public void dismissChooseRechargeCenter() {
        HhControlCenter.getInstance().dismissChooseRechargeCenter(UtilCom.getInfo().getActivity());
    }

    /**
     * Verifies a Google Play purchase with the server using the app id and key loaded in
     * onApplictionCreate; the result arrives through callBack.
     */
    public void getGoogleResult(String orderSn, String productId, String purchaseToken, String eventName, HttpRequestCallBack callBack) throws Exception {
        PayService.getInstance().getGoogleResult(TwBaseInfo.gAppId, TwBaseInfo.gAppKey, orderSn, productId, purchaseToken, eventName, callBack);
    }

    public void firebasePurchaseEvent(JSONObject object) {
        FirebaseUtil.getInstance().purchaseEvent(object);
    }

    public void setLoginInfos(List<LoginInfo> list) {
        HhControlCenter.getInstance().setLoginInfos(list);
    }

    public void doThirdLogin(String extension, String channelId, HttpRequestCallBack callBack) {
        TwHttpRequestCenter.getInstance().doThirdLogin(extension, channelId, callBack);
    }

    public void setTwBaseCreateAccount(String createAccount) {
        TwBaseInfo.createAccount = createAccount;
    }

    public String getTwBaseCreateAccount() {
        return TwBaseInfo.createAccount;
    }


    public String getSDKPayCodeInternalErrorTxt() {
        return SDKPayCode.SDK_INTERNAL_ERROR_TEXT;
    }

    public String getSDKPayCodeDataFormatErrorTxt() {
        return SDKPayCode.SDK_DATA_FORMAT_ERROR_TEXT;
    }


    public void sdkTrack(String eventName) {
        HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), eventName);
    }

    public void sdkTrackContent(String eventName, String eventValue) {
        HhControlCenter.getInstance().sdkTrackContent(UtilCom.getInfo().getActivity(), eventName, eventValue);
    }

    public Activity getUtilcomAct() {
        return UtilCom.getInfo().getActivity();
    }


    public boolean isPlayServicesUnavailable(Activity activity) {

        int api = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // true when Google Play services report anything other than SUCCESS
        if (api != ConnectionResult.SUCCESS) {

            return true;
        } else {
            return false;
        }
    }


    /**
     * Meant for Application.onCreate, before the other calls: it fills TwBaseInfo's ids and keys
     * and initialises the third-party SDKs in a set order.
     */
    public void onApplictionCreate(Application application) {

        // Facebook is initialised only when the facebook_app_id string resource is non-empty; the
        // id is still copied into TwBaseInfo below even when empty.
        if (!TextUtils.isEmpty(Util.getString(application, "facebook_app_id"))) {
            FacebookSdk.setApplicationId(Util.getString(application, "facebook_app_id"));
            FacebookSdk.sdkInitialize(application);
        }

        FirebaseUtil.getInstance().initFireBase(application);

        // Stores the application context that static helpers such as setSharePreferences later
        // use.
        HhControlCenter.getInstance().setAppContext(application);
        TwBaseInfo.appsf_dev_key = Util.getString(application, "appsf_dev_key");

        TwBaseInfo.gsdkVersion = "v1.5.1";
        TwBaseInfo.facebook_app_id = Util.getString(application, "facebook_app_id");

        GooglePlayUtil.getInstance().getGAid();

        // The app id is read from manifest meta-data as an int and turned into a string by
        // concatenation; the key is read as a string. getAppid and getGoogleResult read these
        // values.
        TwBaseInfo.gAppId = "" + Util.getIntFromMateData(application, "HAPPY_APP_ID");
        TwBaseInfo.gAppKey = "" + Util.getStringFromMateData(application, "HAPPY_APP_KEY");

        // TtokControl is initialised only when TtokeCheckUtil.hasTtok reports true for this
        // application.
        if (TtokeCheckUtil.getInstance().hasTtok(application)) {
            TtokControl.getInstance().init(application);
        }

        // Conversion and attribution results are only logged; no SDK state is changed by them.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                Log.d("onInstallConversionDataLoaded map=" + map.toString());
            }

            @Override
            public void onConversionDataFail(String s) {
                Log.d("onInstallConversionFailure s=" + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {
                Log.d("onAttributionFailure s=" + s);
            }
        };
        AppsFlyerLib.getInstance().setDebugLog(false);
        // appsf_dev_key must already be stored above because init reads it here, and start must
        // follow init.
        AppsFlyerLib.getInstance().init(TwBaseInfo.appsf_dev_key, conversionListener, application);
        AppsFlyerLib.getInstance().start(application);
        AppsFlyerUtil.getInstance().setTrack_appsflyerUid(application);
        // Check flags are copied from string resources into TwBaseInfo for code elsewhere to read.
        TwBaseInfo.happyhour_check = Util.getString(application,"happyhour_check");
        TwBaseInfo.happyhour_vncheck = Util.getString(application,"happyhour_vncheck");
        TwBaseInfo.happyhour_third_check = Util.getString(application,"happyhour_third_check");

        FuntapApiControl.getInstance().invokeInit(application,Util.getString(application,"facebook_app_id"));

        ThirdSdkApi.getInstance().applicationMethodInit(application);

        // The crash handler is installed last, after the other SDKs are set up.
        CrashHandler.getInstance().init(application.getApplicationContext());

    }


    public void showGffqType(String orderId, HttpRequestCallBack callBack) {
        TwHttpRequestCenter.getInstance().selectGffqType(orderId, callBack);
    }


    /**
     * Parses JSON into the given reflective Type, so generic types such as lists can be produced;
     * the method declares Exception, so callers handle parse failures.
     */
    public Object createStrongObjectFromJSON(Type type, String data) throws Exception {
        return JsonUtils.fromJson(data, type);
    }

    public List<InitData.DataBean.ChannelDataBean> getGffqList() {
        return TwBaseInfo.pChannlList;
    }

    public void setGffqList(List<InitData.DataBean.ChannelDataBean> list) {
        TwBaseInfo.pChannlList = list;
    }

    public void enterGffqCenter(Activity activity, List<InitData.DataBean.ChannelDataBean> pChannlList, String orderId) {
        HhControlCenter.getInstance().enterChooseRechargeCenter(activity, pChannlList, orderId);
    }

    public void googleInApp(Activity activity, String productId, HhPayParams payParams) {
        GooglePlay.getInstance().buyInApp(activity, productId, payParams);
    }

    public String getCp_Data(HhPayParams params) {
        return TwHttpRequestCenter.getInstance().getCp_Data(params);
    }

    public String getDevice_Data(HhPayParams params) {
        return TwHttpRequestCenter.getInstance().getDevice_Data(params);
    }

    public String baseCommonUrl() {
        return BaseService.COMMON_URL;
    }

    /**
     * Builds a JSON string of server and role fields saved through TwSPUtils, each defaulting to
     * an empty string; serverID is concatenated with "" so it is always a string. Any failure
     * yields "" instead of null, and zuhecanshu embeds the result in a URL.
     */
    public String getCpData() {
        JSONObject jPostData;
        try {
            jPostData = new JSONObject();
            jPostData.put("serverID", "" + TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverId", ""));
            jPostData.put("serverName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverName", ""));
            jPostData.put("roleID",  TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleId", ""));
            jPostData.put("roleName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleName", ""));
            return jPostData.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only Android 13 (API 33, TIRAMISU) and later require the runtime POST_NOTIFICATIONS
     * permission, so older versions skip the request; the grant result reaches the activity's
     * onRequestPermissionsResult with request code 15.
     */
    public void askNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 15);
            }
        }
    }

    /**
     * Fetches the Firebase messaging token only when LoginGooglePlay.googleserviceFlag is set.
     */
    public void checkCurrentToken() {
        if (LoginGooglePlay.googleserviceFlag) {
            com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // A failed fetch is logged and dropped; nothing retries it here.
                            if (!task.isSuccessful()) {
                                Log.dDebug("Fetching FCM registration token failed" + task.getException());
                                return;
                            }
                            // The token is reported only once TwUserInfo holds a uid; before login
                            // the fetched token is discarded.
                            if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
                                return;
                            }
                            String token = task.getResult();
                            HashMap<String, String> tokenParams = new HashMap<String, String>();
                            tokenParams.put("fcm_token", token);
                            // Sent as the fcm_register_token tracking event with the token under
                            // the fcm_token key.
                            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "fcm_register_token", tokenParams);
                            Log.dDebug("Refreshed token current:" + token);
                        }
                    });
        }
    }

    /**
     * Decides whether the VIP dialog should show, from the server config in data and flags stored
     * in preferences; a missing activity, missing config or any exception gives false.
     */
    public boolean vipValidate(String data) {
        Activity context = UtilCom.getInfo().getActivity();
        if (context == null) {
            return false;
        }
        try {
            HhUserConfigData configData = (HhUserConfigData) JsonUtils.fromJson(
                    data, HhUserConfigData.class);
            if (configData == null || configData.getData() == null) {
                Log.dDebug("configData null");
                return false;
            }
            // The second-pop rule wins over vip_pop_rule: when vip_sec_pop is "1" the first call
            // returns true and stores vip_dialog_sec_show, and later calls fall through to the
            // rule switch.
            boolean secondPopShown = "1".equals(ImageUtils.getStringKeyForValue(context, "vip_dialog_sec_show"));
            if ("1".equals(configData.getData().getVip_sec_pop()) && !secondPopShown) {
                ImageUtils.setSharePreferences(context, "vip_dialog_sec_show", "1");
                return true;
            } else {
                // Rule "1" is true only while vip_dialog_count1_time is unset, so only on the
                // first call; "2" is true on every call; "3" and "4" are true when DateUtils
                // reports a different day or week. Other values give false, and a null rule makes
                // the string switch throw, which the catch turns into false.
                switch (configData.getData().getVip_pop_rule()) {
                    case "1":
                        String time = ImageUtils.getStringKeyForValue(context, "vip_dialog_count1_time");
                        if (TextUtils.isEmpty(time)) {
                            ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "vip_dialog_count1_time", "1");
                            return true;
                        } else {
                            ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "vip_dialog_count1_time", "1");
                        }
                        break;
                    case "2":
                        return true;
                    case "3":
                        // isCommonday is evaluated before the new stamp is written, so it compares
                        // against the time stored by the previous call.
                        boolean notSameDay = !DateUtils.isCommonday("vip_dialog_time");
                        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "vip_dialog_time", DateUtils.getTodayCurrentTime());
                        return notSameDay;
                    case "4":
                        if (!DateUtils.isCommonWeek("vip_dialog_week_of_year")) {
                            return true;
                        }
                        break;
                }
            }
            return false;
        } catch (Exception e) {
            Log.d("vipDeal " + e.getMessage());
        }
        return false;
    }

    /**
     * A null value is ignored, leaving the previous TwBaseInfo.done_vip in place.
     */
    public void updateVipStatus(String done_vip){
        if(done_vip == null){
            return;
        }
        TwBaseInfo.done_vip = done_vip;
    }

    /**
     * Counts every call as a visitor login, then shows the bind tips dialog when the new count
     * matches an entry in game_enter_total, or in game_enter_week when DateUtils.isCommonWeek
     * holds.
     */
    public void showBindNoticeDialog() {
        int visitLoginCount = ImageUtils.getIntKeyForValue(UtilCom.getInfo().getActivity(), "visitor_login_total_count");
        // The count is saved before any check, so a stored 2 becomes 3 and is persisted even when
        // the day check below returns early.
        visitLoginCount++;
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "visitor_login_total_count", visitLoginCount);
        Log.d("showBindNoticeDialog: " + visitLoginCount);
        // No dialog at all when DateUtils.isBindNoticeCommonday reports true.
        if (DateUtils.isBindNoticeCommonday()) {
            return;
        }
        InitData.DataBean initData = InitData.getInstance().data;
        if (initData != null && initData.getGame_enter_total() != null) {
            for (int i = 0; i < initData.getGame_enter_total().size(); i++) {
                // Example: with game_enter_total [3, 10], the dialog opens on the third and tenth
                // counted call; the method returns right after showing, so one call opens at most
                // one dialog.
                if (visitLoginCount == initData.getGame_enter_total().get(i)) {
                    HhBindTipsDialog dialog = new HhBindTipsDialog(UtilCom.getInfo().getActivity());
                    dialog.show();
                    return;
                }
            }
        }
        // The weekly list is only consulted when no entry of the total list matched.
        if (DateUtils.isCommonWeek("bind_notice_dialog_week_of_year") && initData != null && initData.getGame_enter_week()!=null) {
            for (int i = 0; i < initData.getGame_enter_week().size(); i++) {
                if (visitLoginCount == initData.getGame_enter_week().get(i)) {
                    HhBindTipsDialog dialog = new HhBindTipsDialog(UtilCom.getInfo().getActivity());
                    dialog.show();
                    return;
                }
            }
        }
    }

    /**
     * Appends the common request parameters, cp_data and device_data to the given URL; an empty
     * csUrl gives "".
     */
    public String zuhecanshu(String csUrl) {
        String cp_data = getCpData();

        // 判断有无传值
        boolean hasParams = false;
        // A '?' anywhere in the URL means a query already exists, so the parameters are joined
        // with '&'.
        if (!TextUtils.isEmpty(csUrl) && csUrl.contains("?")) {
            hasParams = true;
        }
        String deviceData = TwHttpRequestCenter.getInstance().getDevice_Data(null);

        if (!TextUtils.isEmpty(csUrl)) {
            Map<String, String> signParamsTemp = new HttpParamsCommon().createCommonParams();
            StringBuffer signBuffer = new StringBuffer();

            // Only entries with a String key and a non-empty String value are appended, each as
            // "&key=value".
            if (signParamsTemp != null) {
                for (Object key : signParamsTemp.keySet()) {
                    if (key instanceof String && !TextUtils.isEmpty(signParamsTemp.get(key)) &&
                            signParamsTemp.get(key) instanceof String) {
                        signBuffer.append("&" + key + "=" + signParamsTemp.get(key));
                    }
                }
            }
            // Without an existing query the leading '&' is dropped and '?' added, so the buffer
            // "&a=1&b=2" becomes "?a=1&b=2"; with a query the buffer is appended as is. cp_data
            // and device_data always follow.
            String signurl = hasParams ? signBuffer.toString() : "?" + signBuffer.toString().substring(1);
            return csUrl + signurl + "&cp_data=" + cp_data + "&device_data=" + deviceData + "";
        }
        return "";
    }

    public void showPrivateServiceDialog(Activity mContext) {
        // Does nothing until init data has arrived from the server.
        if(InitData.getInstance().data==null){
            return;
        }
        // Opens the protocol dialog when privacy_policy_btn is "1" and the
        // show_private_service_dialog preference is not "1".
        if ("1".equals(InitData.getInstance().data.getPrivacy_policy_btn()) && "1".equals(InitData.getInstance().data.getPrivacy_policy_btn()) && !"1".equals(ImageUtils.getStringKeyForValue(mContext, "show_private_service_dialog"))) {
            HhProtocoDialog.getInstance(mContext).showDialog();
        }
    }

    public void showRealNameDialog(Activity context) {
        context.startActivity(new Intent(context, HhVnCheckRealNameActivity.class));
    }

    public String getUuid() {
        return UtilCom.getOnlyDevice();
    }

    /**
     * Stores uid and name under sdk_uid and sdk_uname through the current activity's preferences.
     */
    public void saveUserInfo(String uid, String uname) {
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"sdk_uid",uid);
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"sdk_uname",uname);
    }

    /**
     * Starts the Funtap login and sets up ads right after, without waiting for the login result.
     */
    public void funtapSdkLogin(Activity activity) {
        FuntapApiControl.getInstance().funtapLogin(activity, new FuntapListener() {
            @Override
            public void logoutSuccess() {

            }

            @Override
            public void loginSuccess(String uid) {

                // An empty uid falls back to the SDK's fast registration instead of a third-party
                // login.
                if(TextUtils.isEmpty(uid)){
                    HhControlCenter.getInstance().fastRegister();
                    return;
                }

                FuntapUtill.getInstance().funtapThirdLogin(activity,uid);

            }

            @Override
            public void registerSuccess(String uid) {
                // Registration success also leads to fastRegister.
                Log.d("loginSuccess");
                HhControlCenter.getInstance().fastRegister();
            }
        });
        FuntapApiControl.getInstance().initAds(activity);
    }

    /**
     * Auto-logs in with the stored account and password when both are non-empty; missing either
     * falls back to fastRegister.
     */
    public void goVisitorLogin(Activity mContext) {
        String tanwan_account = ImageUtils.getStringKeyForValue(mContext, TANWAN_ACCOUNT);
        String tanwan_password = ImageUtils.getStringKeyForValue(mContext, TANWAN_PASSWORD);
        if (!TextUtils.isEmpty(tanwan_account) && !TextUtils.isEmpty(tanwan_password)) {
            HhControlCenter.getInstance().userAutologin(mContext,tanwan_account,tanwan_password,true);
        } else {
            HhControlCenter.getInstance().fastRegister();
        }
    }

    /**
     * Builds HhAppInfo from the activity and manifest meta-data and passes it to
     * HhControlCenter.inital; appstore defaults to "google" when the resource is empty.
     */
    public void initAppInfo(Activity mActivity) {
        HhAppInfo appInfo = new HhAppInfo();
        appInfo.setActivity(mActivity);
        appInfo.setCtx(mActivity);
        appInfo.setAppId("" + Util.getIntFromMateData(mActivity, "HAPPY_APP_ID"));
        appInfo.setAppKey("" + Util.getStringFromMateData(mActivity, "HAPPY_APP_KEY"));
        appInfo.setAppStore(TextUtils.isEmpty(Util.getString(mActivity, "appstore"))?"google":Util.getString(mActivity, "appstore"));
        appInfo.setSdkVersion("v1.5.1");
        HhControlCenter.getInstance().inital(appInfo);
    }

    public void twLogout(Activity activity) {
        // Third-SDK logout wins; under the Funtap check the stored account and password are
        // cleared only after Funtap reports logout success, then HhCallBack is told; otherwise
        // HhCallBack is told directly.
        if(ThirdSdkApi.getInstance().isThirdSdkCheck()){
            ThirdSdkApi.getInstance().logout(activity);
            return;
        }
        if(FuntapApiControl.getInstance().isHappyhourCheck()){
            FuntapApiControl.getInstance().funtaplogout(activity, new FuntapListener() {
                @Override
                public void logoutSuccess() {
                    ImageUtils.setSharePreferences(activity,"tanwan_account","");
                    ImageUtils.setSharePreferences(activity,"tanwan_password","");
                    HhCallBack.getInstance().logout(activity);
                }

                @Override
                public void loginSuccess(String uid) {

                }

                @Override
                public void registerSuccess(String uid) {

                }
            });
            return;
        }
        HhCallBack.getInstance().logout(activity);
    }

    public void showCustomerService(Activity activity) {
        // A null activity is logged and ignored.
        if (activity == null) {
            Log.dDebug("context. null");
            return;
        }
        // Only a logged-in user (non-empty uid) gets the customer-service page, opened in the
        // system browser with the parameters from zuhecanshu; otherwise a toast asks to configure
        // cs_url or to log in.
        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            if (InitData.getInstance().data != null && !TextUtils.isEmpty(InitData.getInstance().data.getCs_url())) {
                String parmsSuffix = HhUtilCenter.getInstance().zuhecanshu(InitData.getInstance().data.getCs_url());
                if (InitData.getInstance().data != null && !TextUtils.isEmpty(InitData.getInstance().data.getCs_url())) {
                    UtilCom.jumpSystmBrowser(parmsSuffix, UtilCom.getInfo().getActivity());
                }
            } else {
                ToastUtils.toastShow(activity, "please config cs url");
            }

        } else {
            ToastUtils.toastShow(activity, activity.getString(UtilCom.getIdByName(activity, "string", "hh_please_login")));
        }
    }

    /**
     *  check third sdk or happy hour
     * @param mContext
     */
    public void hhSdkLogin(Activity mContext) {
        // Routing order is third SDK, then VnCheck, then the Funtap check, then the SDK's own
        // flow; each earlier branch returns, so TwBaseInfo.isSwitching is only reset on the last
        // path.
        if(ThirdSdkApi.getInstance().isThirdSdkCheck()){
            ThirdSdkApi.getInstance().login(mContext);
            return;
        }
        // Under VnCheck, stored account and password allow auto login; missing either starts the
        // VnCheck login.
        if(VnCheckApiControl.getInstance().isVnCheck()){
            String tanwan_account = ImageUtils.getStringKeyForValue(mContext, TANWAN_ACCOUNT);
            String tanwan_password = ImageUtils.getStringKeyForValue(mContext, TANWAN_PASSWORD);
            if(TextUtils.isEmpty(tanwan_account) || TextUtils.isEmpty(tanwan_password)){
                VnCheckApiControl.getInstance().vnCheckLogin(mContext);
            }else{
                HhControlCenter.getInstance().userAutologin(mContext, tanwan_account, tanwan_password, true);
            }
            return;
        }
        // Under the Funtap check, without stored credentials the Funtap login runs, which also
        // sets up ads; with them, ads are set up before auto login.
        if(FuntapApiControl.getInstance().isHappyhourCheck()){
            String tanwan_account = ImageUtils.getStringKeyForValue(mContext, TANWAN_ACCOUNT);
            String tanwan_password = ImageUtils.getStringKeyForValue(mContext, TANWAN_PASSWORD);
            if (TextUtils.isEmpty(tanwan_account)||TextUtils.isEmpty(tanwan_password)){
                getInstance().funtapSdkLogin(mContext);
                return;
            }
            FuntapApiControl.getInstance().initAds(mContext);
            HhControlCenter.getInstance().userAutologin(mContext, tanwan_account, tanwan_password, true);
            return;
        }
        // For the auto subject a switching user sees the account login dialog and others go
        // through visitor login; for other subjects chooselogin receives the inverse of
        // isSwitching.
        if (API.HH_AUTO_SUBJECT.equals(API.getInstance().getSdkSubject())) {
            if(TwBaseInfo.isSwitching){
                //正常显示账号密码登录
                API.getInstance().showTwChooseLoginDialog(mContext);
            } else {
                //体验号自动登录
                getInstance().goVisitorLogin(mContext);
            }
        } else {
            API.getInstance().chooselogin(mContext, !TwBaseInfo.isSwitching);
        }
        // Clearing the flag makes a switch request apply to one login only.
        TwBaseInfo.isSwitching = false;
    }

    /**
     * Records the flag and applies full-screen mode for the activity: with a notch the status area
     * is used, otherwise it is not; the notch property callback is ignored.
     */
    public void setLiuHai(Activity mContext, boolean isLiuHai) {
        isHaveLiuHai = isLiuHai;
        if (isLiuHai) {
            NotchTools.getFullScreenTools().fullScreenUseStatusForActivityOnCreate(mContext, new OnNotchCallBack() {
                @Override
                public void onNotchPropertyCallback(NotchProperty notchProperty) {

                }
            });
        } else {
            NotchTools.getFullScreenTools().fullScreenDontUseStatusForActivityOnCreate(mContext);
        }
    }


    public void loginSuccessDeal() {
        // Requests user info for the current activity with a null callback, so nothing here waits
        // for the result.
        TwHttpRequestCenter.getInstance().requestUserInfo(UtilCom.getInfo().getActivity(), true, null);
    }

    /**
     * Starts or stops online polling for real-name checks. With real_name_swt "1" and no stored
     * submit flag for this uid, the server status decides: "1" stops polling and stores the flag
     * so later calls skip the request, anything else starts polling. In every other case polling
     * is stopped.
     */
    public void realNameDeal() {
        if ("1".equals(TwBaseInfo.real_name_swt)) {
            if (!"1".equals(ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "submit_realname_info" + TwUserInfo.getInstance().getUid()))) {
                TwHttpRequestCenter.getInstance().vnCheck(new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        try {
                            // An empty or unparsable response leaves the timer as it was.
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            JSONObject json = new JSONObject(result);
                            JSONObject manageCfg = json.optJSONObject("data");
                            if (manageCfg != null && "1".equals(manageCfg.optString("status"))) {
                                HhUtilCenter.getInstance().cancleReportOnlineData();
                                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "submit_realname_info" + TwUserInfo.getInstance().getUid(), "1");
                            } else {
                                HhUtilCenter.getInstance().startReportOnlineData();
                            }
                        } catch (Exception e) {

                        }
                    }
                });

            } else {
                HhUtilCenter.getInstance().cancleReportOnlineData();
            }
        } else {
            HhUtilCenter.getInstance().cancleReportOnlineData();
        }
    }

    public void startReportOnlineData() {
        // Cancels any running timer first so only one is active at a time.
        cancleReportOnlineData();
        reportDownTimer = new CountDownTimer(cutomizeCountDown, onlineHeartTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Android's CountDownTimer calls onTick right after start and then every two
                // minutes, so the first online check is immediate.
                TwHttpRequestCenter.getInstance().doCheckOnline(new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        long onLineCount = Long.parseLong(result);
                        isShowRealNameDialog = !isShowRealNameDialog;
                        // Example: with real_name_first_pop 0 and a count of 2000, the threshold
                        // is the 1800 fallback and is met, so the dialog can open on a response
                        // where the toggle is true; with real_name_first_pop 3600 it waits until
                        // the count reaches 3600.
                        long real_name_first_pop = TwBaseInfo.real_name_first_pop > 0 ? TwBaseInfo.real_name_first_pop : onlineRealNameTime;
                        Log.dDebug(TwBaseInfo.real_name_first_pop + "  isShowRealNameDialog: " + isShowRealNameDialog + " ---- " + (onLineCount >= real_name_first_pop) + " -- " +
                                !"1".equals(ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "submit_realname_info" + TwUserInfo.getInstance().getUid())));
                        // The submit flag is rechecked on every response, so once it is stored for
                        // this uid no further dialog opens even while the timer runs.
                        if (isShowRealNameDialog && onLineCount >= real_name_first_pop
                                && !"1".equals(ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "submit_realname_info" + TwUserInfo.getInstance().getUid()))) {
                            showRealNameDialog(UtilCom.getInfo().getActivity());
                        }
                    }
                });

            }

            @Override
            public void onFinish() {

            }
        };
        reportDownTimer.start();
    }

    /**
     * With no timer held this does nothing; it runs both before each new timer starts and whenever
     * real-name checks are not needed.
     */
    public void cancleReportOnlineData() {
        if (reportDownTimer != null) {
            reportDownTimer.cancel();
            reportDownTimer = null;
        }
    }
}
