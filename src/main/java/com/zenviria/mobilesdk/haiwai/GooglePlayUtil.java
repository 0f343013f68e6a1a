/*
 * Turns a Google Sign-In result into an SDK login or an account bind. handleSignInResult stores
 * the account in a static field and calls updateUI. updateUI saves the uid, id token and email in
 * shared preferences, and autoLogin posts them to the backend with login type "4". The reply
 * branches on the shared TwBaseInfo.createAccount flag. "1" means a login, which fills TwUserInfo
 * and fires the game callback and trackers. Any other value means binding the current visitor
 * account, after which the stored visitor credentials are cleared. Failed sign-ins fall back to a
 * retry or a visitor login, depending on loginCount and the status code.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HhUtilCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.TwLoginControl;
import com.zenviria.mobilesdk.activity.LoginGooglePlay;
import com.zenviria.mobilesdk.net.model.LoginInfo;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.titok.TtokControl;
import com.zenviria.mobilesdk.titok.TtokeCheckUtil;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayUtil {
    String TAG = "happyhour";
    /**
     * Read by handleSignInResult after an internal error: 1 retries googlelogin(false), 2 switches
     * to a visitor login. Nothing in this class changes it.
     */
    public int loginCount = 0;//当前选择了的次数
    /**
     * Set before a switch-account sign-in. autoLogin reports it as callback type "2" and resets it
     * after one successful login.
     */
    public static boolean isSwitchAccount = false;
    private static GooglePlayUtil mInstance;
    /**
     * Static so that updateUI can read the last signed-in account; it is null until a successful
     * result arrives, and updateUI dereferences it without a check.
     */
    public static GoogleSignInAccount account;
    /**
     * Cached advertising id. An empty value means it was not fetched or was unavailable, so the
     * next getGAid call tries again.
     */
    private String GAID = "";
    /**
     * Non-null only while a dialog is showing; this lets showProgressDialog ignore repeat calls.
     */
    private ProgressDialog loadingDialog = null;

    private GooglePlayUtil() {
    }

    public static GooglePlayUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GooglePlayUtil();
        }
        return mInstance;
    }

    public String getGAid() {
        if (!TextUtils.isEmpty(GAID))
            return GAID;
        // Without the flag the id stays empty, so the flag is checked again on every later call.
        if (LoginGooglePlay.googleserviceFlag) {
            GAID = AdvertisingIdClientUtil.doGoogleAdId();
        } else {
            GAID = "";
        }
        return GAID;
    }

    /**
     * On any failure other than INTERNAL_ERROR, and on a null result, createAccount is reset to
     * "1", so a pending bind is dropped.
     */
    public void handleSignInResult(GoogleSignInResult result) {
        if (result != null) {
            if (result.isSuccess()) {
                // Signed in successfully, show authenticated UI.
                account = result.getSignInAccount();
                updateUI();
            } else {
                // INTERNAL_ERROR is not reported to the server, and with loginCount 0 or above 2
                // nothing happens.
                if (result.getStatus().getStatusCode() == CommonStatusCodes.INTERNAL_ERROR) {
                    if (loginCount == 1) {
                        API.getInstance().googlelogin(false);
                    } else if (loginCount == 2) {
                        SwitchVisitorUtil.visitorLogin();
                    }
                } else {
                    ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "google fail:" + result.getStatus().getStatusCode());
                    // A user cancel only shows the toast. Other failures during a login
                    // (createAccount "1") also start a visitor login; failures during a bind do
                    // not.
                    if (result.getStatus().getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                        if ("1".equals(TwBaseInfo.createAccount)) {
                            SwitchVisitorUtil.visitorLogin();
                        }
                    }
                    TwBaseInfo.createAccount = "1";
                    HhControlCenter.getInstance().updateExceptionToServer("handleSignInResult result is faile " + result.getStatus().getStatusMessage() + " " + result.getStatus().getStatusCode(), "exception");
                    Log.w(TAG, "handleSignInResult result is faile loginCount is" + loginCount + result.getStatus().getStatusMessage() + " " + result.getStatus().getStatusCode());
                }
            }
        } else {
            if ("1".equals(TwBaseInfo.createAccount)) {

            }
            // A null result is handled as a failed sign-in: the bind flag is reset and an
            // exception is reported.
            TwBaseInfo.createAccount = "1";
            Log.w(TAG, "handleSignInResult result is null ");
            HhControlCenter.getInstance().updateExceptionToServer("google login handleSignInResult result is null", "exception");
        }
    }


    /**
     * A null or empty id token is replaced by the literal "token" before it is saved and sent.
     */
    public void updateUI() {
        String thirdUid = account.getId();
        String accessToken = "token";
        if (TextUtils.isEmpty(account.getIdToken())) {

        } else {
            accessToken = account.getIdToken();
        }
        String email = account.getEmail();
        // These values are saved before the network call, so they remain stored even if the
        // backend login fails.
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "tanwan_google_uid", thirdUid);
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "tanwan_google_token", accessToken);
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "tanwan_google_email", email);
        autoLogin(thirdUid, accessToken, email);
    }

    /**
     * The reply is handled in the callback. A non-200 code only shows the server message, and JSON
     * errors are printed and ignored; in both cases createAccount keeps its value.
     */
    public void autoLogin(final String thirdUid, String accessToken, String email) {
        String uuid = UtilCom.getOnlyDevice();
        String loginParam = getTanwanLoginParam(thirdUid, accessToken, uuid, email);
        TwHttpRequestCenter.getInstance().doThirdLogin(loginParam, "4", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    if (json.getInt("code") == 200) {
                        JSONObject data = json.getJSONObject("data");
                        if ("1".equals(TwBaseInfo.createAccount)) {//登入
                            // For a login, the previous login state is cleared before the new
                            // user's fields are written.
                            API.getInstance().clearLoginStatus(UtilCom.getInfo().getActivity());
                        }
                        // Each getString throws if its field is missing, which stops the rest of
                        // the handler, callbacks included, after partial state has been written.
                        TwUserInfo.getInstance().setUid(data.getString("sdkUserID"));
                        TwUserInfo.getInstance().setUserName(data.getString("username"));
                        TwUserInfo.getInstance().setToken(data.getString("token"));
                        TwUserInfo.getInstance().setThirdUid(data.getString("sdkUserID"));
                        TwUserInfo.getInstance().setLoginType(data.getString("type"));
                        TwUserInfo.getInstance().setUpgrade(data.getString("upgrade"));
                        // Uses up the switch flag: this login is reported as a switch ("2"), and
                        // later logins default to "1".
                        TwUserInfo.getInstance().setCallbackType(isSwitchAccount ? "2" : "1");
                        isSwitchAccount = false;
                        HhUtilCenter.getInstance().saveUserInfo(data.getString("sdkUserID"), data.getString("username"));
                        TwUserInfo.getInstance().setCreateAccount(TwBaseInfo.createAccount);

                        API.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "4");
                        ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_account", data.getString("username"));
                        ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_password", data.getString("pwd"));
                        //登录成功后的处理
                        HhUtilCenter.getInstance().startFloatView(UtilCom.getInfo().getActivity());
                        TwLoginControl.getInstance().startRealNameFloatView(UtilCom.getInfo().getActivity());

                        if ("1".equals(TwBaseInfo.createAccount)) {//登入
                            // Without a registered listener the game is not told of the login; the
                            // server gets an exception report instead, and loginSuccessDeal is
                            // skipped.
                            if (HhCallBack.getInstance().getCallBackListener() != null) {
                                HhCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
                                HhUtilCenter.getInstance().loginSuccessDeal();
                            } else {
                                com.zenviria.mobilesdk.log.Log.d("happyhour", "callback listener is null");
                                HhControlCenter.getInstance().updateExceptionToServer("googleplay callback listener is null", "exception");
                            }
                            HhControlCenter.getInstance().showLoginSuccessTip();

                            AppsFlyerUtil.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
                            Log.d("happyhour", "onLoginResult success" + TwUserInfo.getInstance() + "----" + HhCallBack.getInstance() + "---" + HhCallBack.getInstance().getCallBackListener());
                            // Only the HH_AUTO_SUBJECT subject closes the switch dialog after a
                            // login.
                            if (API.getInstance().getSdkSubject().equals(API.HH_AUTO_SUBJECT)) {
                                HhUtilCenter.getInstance().dismissSwitchDialog();
                            }
                            // reg "1" marks a newly created account. The register event goes to
                            // the SDK tracker, to Firebase with method gg, to AppsFlyerUtil and,
                            // when TtokeCheckUtil finds it, to TtokControl.
                            if ("1".equals(data.optString("reg"))) {
                                HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_gg_success");
                                HashMap reg = new HashMap();
                                reg.put("registration_method", "gg");
                                // userID is a different field from sdkUserID; if it is missing,
                                // getString throws and the remaining register events are skipped.
                                reg.put("uid", data.getString("userID") + "");
                                FirebaseUtil.getInstance().registerEvnet(reg);

                                HashMap<String, String> afmap = new HashMap<>();
                                AppsFlyerUtil.getInstance().onTrackEvent(UtilCom.getInfo().getActivity(), "af_register_gg_success", afmap);
                                if (TtokeCheckUtil.getInstance().hasTtok(UtilCom.getInfo().getActivity())) {
                                    TtokControl.getInstance().eventReport("Registration", null);
                                }
                            }
                        } else {//绑定
                            //绑定成功处理
                            if (HhCallBack.getInstance().getCallBackListener() != null) {
                                // The bind callback receives the server's upgrade value; unlike
                                // the login path, a missing listener is not reported.
                                HhCallBack.getInstance().getCallBackListener().onBindResult(data.getString("upgrade"));
                            }
                            TwUserInfo.getInstance().setUid(data.getString("sdkUserID"));
                            TwUserInfo.getInstance().setUserName(data.getString("username"));
                            ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_account", data.getString("username"));
                            ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_password", data.getString("pwd"));
                            // Removes the visitor entry from the saved login list before the
                            // visitor preferences are blanked.
                            GooglePlayUtil.this.bindSuccessDealUser();
                            //绑定成功后，清除游客账号保存的数据
                            ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_visitor_account", "");
                            ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_visitor_password", "");

                            HhControlCenter.getInstance().bindGift(UtilCom.getInfo().getActivity());
                            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_bind_gg_success");
                            //绑定成功后，移除用户中心和绑定提示界面
                            if (!API.HH_AUTO_SUBJECT.equals(API.getInstance().getSdkSubject())) {
                                HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhUserCenterDialog");
                                HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "accountbindpage");
                            }
                        }
                        // Reset after either branch, so the next sign-in is handled as a login
                        // unless the flag is set again.
                        TwBaseInfo.createAccount = "1";
                    } else {
                        // The toast is shown on the context from UtilCom.getInfo() rather than on
                        // the activity.
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the first saved login whose username equals the stored visitor account, writes the
     * list back and clears the visitor credentials. With no stored visitor account, the list is
     * saved unchanged.
     */
    private void bindSuccessDealUser() {
        String account = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "tanwan_visitor_account");
        List<LoginInfo> loginInfos = HhControlCenter.getInstance().getLoginInfos();
        if (!TextUtils.isEmpty(account)) {
            for (LoginInfo info : loginInfos) {
                if (account.equals(info.getU())) {
                    // The break right after remove stops the for-each loop from iterating further
                    // over the list it has just changed.
                    loginInfos.remove(info);
                    break;
                }
            }
        }
        HhControlCenter.getInstance().setLoginInfos(loginInfos);
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "tanwan_visitor_account", "");
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "tanwan_visitor_password", "");
    }

    /**
     * 调用自己后台接口登录游戏
     */
    private String getTanwanLoginParam(String thirdUid, String accessToken, String uuid, String email) {
        // Uses the same openid, access_token and uuid keys as the FuntapUtill body, adds email,
        // and sends token_for_business as an empty string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", thirdUid);
            jsonObject.put("access_token", accessToken);
            jsonObject.put("uuid", uuid);
            jsonObject.put("email", email);
            jsonObject.put("token_for_business", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Does nothing if a dialog is already showing. The dialog cannot be cancelled by the back key
     * or an outside touch, so only hideProgressDialog closes it.
     */
    private void showProgressDialog(Activity activity, String title) {
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(title);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        loadingDialog.show();
    }

    /**
     * Clearing the field lets the next showProgressDialog call create a new dialog.
     */
    private void hideProgressDialog(Activity activity) {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
        loadingDialog = null;
    }
}
