/*
 * Shows a fragment for choosing how to log in. initView logs a page-shown event, wires the close,
 * Facebook, Google, add-account and platform rows, and hides Facebook when the app store is
 * "huawei". The Facebook, Google and add-account clicks go through showTipDialog, which may ask
 * for confirmation first, then platormAccountEnter, which sets TwBaseInfo.createAccount to "1" and
 * starts the chosen login. The "offcial" path runs visitorLogin: a fast-registration request whose
 * success saves visitor credentials, reports the login, closes the dialogs and, for a new
 * registration, sends analytics events.
 */
package com.zenviria.mobilesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.TwLoginControl;
import com.zenviria.mobilesdk.haiwai.AppsFlyerUtil;
import com.zenviria.mobilesdk.haiwai.FaceBookUtil;
import com.zenviria.mobilesdk.haiwai.FirebaseUtil;
import com.zenviria.mobilesdk.net.model.LoginInfo;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.HashMap;

import org.json.JSONObject;

public class HhLoginDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "happyhour";
    private ImageView iv_closed;
    private LinearLayout hh_ll_fb, hh_ll_google, hh_ll_add_account, hh_ll_plat;
    private static HhLoginDialog instance;

    /**
     * Returns the static field as it is; nothing here creates an instance on demand.
     */
    public static HhLoginDialog getInstance() {
        return instance;
    }


    @Override
    public String getLayoutId() {
        return "hh_login_select";
    }


    @Override
    public void initView(View view) {
        //sdk_show_loginPage
        HhControlCenter.getInstance().sdkTrack(getActivity(),"sdk_show_loginPage");
        iv_closed = view.findViewById(UtilCom.getIdByName("id", "iv_closed"));
        iv_closed.setOnClickListener(this);

        hh_ll_fb = view.findViewById(UtilCom.getIdByName("id", "hh_ll_fb"));
        hh_ll_fb.setOnClickListener(this);
        // The literal is compared first, so a null store name shows the Facebook row.
        if ("huawei".equals(TwBaseInfo.gAppStore)) {
            hh_ll_fb.setVisibility(View.GONE);
        } else {
            hh_ll_fb.setVisibility(View.VISIBLE);
        }
        hh_ll_google = (LinearLayout) view.findViewById(UtilCom.getIdByName("id", "hh_ll_google"));
        hh_ll_google.setOnClickListener(this);
        hh_ll_add_account = (LinearLayout) view.findViewById(UtilCom.getIdByName("id", "hh_ll_add_account"));
        hh_ll_add_account.setOnClickListener(this);
        hh_ll_plat = (LinearLayout) view.findViewById(UtilCom.getIdByName("id", "hh_ll_plat"));
        hh_ll_plat.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if (v == iv_closed) {
            dismiss();
        } else if (v == hh_ll_fb) {
            showTipDialog("facebook");
        } else if (v == hh_ll_google) {
            showTipDialog("google");
        } else if (v == hh_ll_plat) {
            // The platform row skips the tip prompt and opens the platform login with two empty
            // strings.
            HhControlCenter.getInstance().showPlatformLogin(getActivity(), "", "");
        } else if (v == hh_ll_add_account) {
            showTipDialog("offcial");

        }
    }

    /**
     * Any bindTips other than "0" skips the prompt and enters the login directly; only "0" shows
     * the confirmation dialog.
     */
    private void showTipDialog(String type) {
        if (!TwBaseInfo.bindTips.equals("0")) {
            platormAccountEnter(type);
            return;
        }
        String content = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_bind_tips"));
        String userName = TwUserInfo.getInstance().getUserName();
        if (TwUserInfo.getInstance() != null && !TextUtils.isEmpty(userName)) {
            // Switches to the unbind text when the user name is the uid with a "google" or "fb"
            // prefix, e.g. uid "123" and name "fb123".
            if (("google" + TwUserInfo.getInstance().getUid()).equals(userName) || ("fb" + TwUserInfo.getInstance().getUid()).equals(userName)) {
                content = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_unbind_tips"));
            }
        }
        HhBindTipsDialog hhdialog = HhBindTipsDialog.getInstance(getActivity());
        hhdialog.setCotent(content);
        hhdialog.setConfirmText(6);
        // On confirm the login starts first, then the tips dialog is dismissed.
        hhdialog.setListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platormAccountEnter(type);
                hhdialog.dismiss();
            }
        });
        hhdialog.show();

    }

    /**
     * Each known type sets createAccount to "1" first. Any other type string does nothing.
     */
    private void platormAccountEnter(String type) {
        switch (type) {
            case "offcial":
                TwBaseInfo.createAccount="1";
                // A fast second tap returns here, so only one fast-registration request is sent.
                if (Util.isFastDoubleClick(mContext)) {
                    return;
                }
                visitorLogin();
                break;
            case "google":
                TwBaseInfo.createAccount="1";
                // The Google and Facebook paths remove the "hhLoginDialog" fragment before handing
                // off to the SDK login.
                HhControlCenter.getInstance().removeFragment(mContext, "hhLoginDialog");
                API.getInstance().googlelogin(false);
                //sdk_click_gg_loginBtn
                HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_click_gg_loginBtn");
                break;
            case "facebook":
                //登录Facebook <------>注册Facebook
                TwBaseInfo.createAccount="1";
                HhControlCenter.getInstance().removeFragment(mContext, "hhLoginDialog");
                FaceBookUtil.getInstance().loginFacebook(false);
                HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_click_fb_loginBtn");
                break;
        }

    }

    private void visitorLogin() {
        ImageUtils.getStringKeyForValue(mContext, "tanwan_visitor_account");
        ImageUtils.getStringKeyForValue(mContext, "tanwan_visitor_password");
        // The callback does nothing for an empty response or a null "code". A code other than
        // "200" only shows the server's "message" as a toast.
        TwHttpRequestCenter.getInstance().doFastreg("1", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String data) {
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject json = new JSONObject(data);
                        if (!json.isNull("code")) {
                            if ("200".equals(json.getString("code"))) {
                                // The fragment is removed before the data is parsed. If a later
                                // getString finds a key missing, it throws into the catch below,
                                // and the steps after it do not run.
                                HhControlCenter.getInstance().removeFragment(mContext, "hhLoginDialog");
                                JSONObject dataJson = new JSONObject(json.getString("data"));
                                String uname = dataJson.optString("uname");
                                String pwd = dataJson.optString("pwd");
                                LoginInfo info = new LoginInfo();
                                info.setU(uname);
                                info.setP(pwd);
                                // The visitor name and password are saved to shared preferences
                                // under the same keys read at the top of this method.
                                ImageUtils.setSharePreferences(mContext, "tanwan_visitor_account", uname);
                                ImageUtils.setSharePreferences(mContext, "tanwan_visitor_password", pwd);
                                HhControlCenter.getInstance().updataLoginInfos(info);

                                API.getInstance().setLoginType(UtilCom.getInfo().getActivity(), dataJson.getString("type"));

                                // The callback type is set before loginSuccess runs.
                                TwUserInfo.getInstance().setCallbackType("1");
                                TwLoginControl.getInstance().loginSuccess(mContext, dataJson.getString("uid"),
                                        uname, pwd,
                                        dataJson.getString("sessionid"), dataJson.getString("type"),
                                        dataJson.getString("upgrade"));
                                HhControlCenter.getInstance().cancelDialog();
                                dismiss();

                                // A "reg" of "1" marks a new account, so the registration events
                                // go out only for that case, after login success and dismissal.
                                if ("1".equals(dataJson.optString("reg"))) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("registration_method", "visitor");
                                    params.put("uid", dataJson.getString("uid"));
                                    FirebaseUtil.getInstance().registerEvnet(params);
                                    HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_register_tr_success");

                                    AppsFlyerUtil.getInstance().onTrackEvent(UtilCom.getInfo().getActivity(), "af_register_tr_success", new HashMap<String, String>());
                                }
                            } else {
                                ToastUtils.toastShow(mContext, json.getString("message"));
                            }
                        }

                    }
                } catch (Throwable e) {
                    // Catching Throwable means any parse or callback failure is only printed, and
                    // the dialog stays in whatever state it had reached.
                    e.printStackTrace();
                }
            }
        });
    }
}
