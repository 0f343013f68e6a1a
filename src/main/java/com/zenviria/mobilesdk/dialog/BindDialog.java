/*
 * Shows a dialog for binding the current account to an outside login. On each start it reads the
 * login modes from the shared init data to reveal bind rows, attaches click handlers and logs a
 * page-shown event. Row clicks go to the matching API bind call. The underlined switch-account
 * link opens SwitchWarnDialog, and the close icon logs an event before dismissing. While the
 * dialog is up, the shared flag TwBaseInfo.createAccount is "0"; dismiss sets it back to "1".
 * checkBindInfo separately fetches tip text for the current uid into TwBaseInfo.bindTips, which
 * HhLoginDialog checks before its logins.
 */
package com.zenviria.mobilesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpParamsCommon;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.custom.BaseDialog;
import com.zenviria.mobilesdk.haiwai.BindListener;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONObject;

public class BindDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_bind_text, tv_bind_fb, tv_bind_gg,tv_switch_account;
    private ImageView iv_closed;
    private static BindDialog defaultInstance;
    private LinearLayout ll_bind_fb, ll_bind_gg,ll_bind_huawei;
    private String upgradetips;

    /**
     * Reuses the cached dialog only while isFor says it belongs to the given activity; otherwise a
     * new one replaces it. The check is repeated inside the class lock so two threads arriving
     * together do not both build one.
     */
    public static BindDialog getInstance(Activity activity) {
        if (defaultInstance == null || !defaultInstance.isFor(activity)) {
            synchronized (BindDialog.class) {
                if (defaultInstance == null || !defaultInstance.isFor(activity)) {
                    defaultInstance = new BindDialog(activity);
                }
            }
        }
        return defaultInstance;
    }

    public void setUpgradetips(String upgradetips) {
        this.upgradetips = upgradetips;
    }

    public BindDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "hh_dialog_bind");
    }


    /**
     * Runs from onStart, so views are looked up and listeners and visibilities applied again each
     * time the dialog starts.
     */
    protected void initUIView(Context context) {
        tv_bind_text = mBaseView.findViewById(UtilCom.getIdByName("id", "tv_bind_text"));
        tv_bind_fb = mBaseView.findViewById(UtilCom.getIdByName("id", "tv_bind_fb"));
        ll_bind_fb = mBaseView.findViewById(UtilCom.getIdByName("id", "ll_bind_fb"));
        ll_bind_fb.setOnClickListener(this);
        tv_bind_gg = mBaseView.findViewById(UtilCom.getIdByName("id", "tv_bind_gg"));
        ll_bind_gg = mBaseView.findViewById(UtilCom.getIdByName("id", "ll_bind_gg"));
        ll_bind_gg.setOnClickListener(this);
        ll_bind_huawei = mBaseView.findViewById(UtilCom.getIdByName("id", "ll_bind_huawei"));
        ll_bind_huawei.setOnClickListener(this);
        InitData.DataBean data = InitData.getInstance().data;
        // If the data or its mode list is null, no row visibility is changed here.
        if (data!=null&&data.getLogin_mode() != null) {
            if (data.getLogin_mode().size() > 0) {
                for (String mode : data.getLogin_mode()) {
                    // Only listed modes are made visible; a row whose mode is missing keeps its
                    // current visibility. For example ["google","email"] shows the Google row, and
                    // "email" falls to default and does nothing.
                    switch (mode) {
                        case "facebook":
                            // 显示 Facebook 绑定按钮
                            ll_bind_fb.setVisibility(View.VISIBLE);
                            break;
                        case "huawei":
                            ll_bind_huawei.setVisibility(View.VISIBLE);
                            break;
                        case "google":
                            // 显示 Google 绑定按钮
                            ll_bind_gg.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // An empty mode list is the only case where all three rows are hidden explicitly.
                ll_bind_gg.setVisibility(View.GONE);
                ll_bind_fb.setVisibility(View.GONE);
                ll_bind_huawei.setVisibility(View.GONE);
            }

        }

        tv_bind_text = mBaseView.findViewById(UtilCom.getIdByName("id", "tv_bind_text"));
        tv_switch_account = mBaseView.findViewById(UtilCom.getIdByName("id", "tv_switch_account"));
        tv_switch_account.setOnClickListener(this);
        tv_switch_account.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        iv_closed = mBaseView.findViewById(UtilCom.getIdByName("id", "iv_closed"));
        iv_closed.setOnClickListener(this);
        HhCallBack.getInstance().setBindListener(new BindListener() {
            @Override
            public void bindResult(String s) {

            }
        });
        // Logs that the bind page was shown, once per start.
        HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_show_accountBindPage");
    }



    @Override
    protected void onStart() {
        super.onStart();
        initUIView(getContext());
        // Set after the views are built; stays "0" until dismiss sets it to "1".
        TwBaseInfo.createAccount="0";
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields set in initUIView.
        if (v == iv_closed) {
            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_close_accountBindPage");
            dismiss();
        } else if (v == ll_bind_fb) {
            API.getInstance().bindFaceBook(UtilCom.getInfo().getActivity());
        } else if (v == ll_bind_gg) {
            API.getInstance().bindGoogle(UtilCom.getInfo().getActivity());
        } else if (v == ll_bind_huawei) {
            API.getInstance().bindHuawei(UtilCom.getInfo().getActivity());
        } else if (v==tv_switch_account){
            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_click_bindPage_switchBtn");
            SwitchWarnDialog.getInstance(UtilCom.getInfo().getActivity()).show();
        }
    }

    /**
     * Without a uid no request is sent and bindTips keeps its old value.
     */
    public void checkBindInfo() {
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            return;
        }
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams();
        params.addParam("uid", TwUserInfo.getInstance().getUid());
        TwHttpRequestCenter.getInstance().doRequestCommon(params, BaseService.UPGRADE_TIPS, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // The response's "data" field is read as a string and parsed again as JSON. If
                    // "tips" is absent, optString stores an empty string. Any parse failure leaves
                    // bindTips unchanged.
                    JSONObject jData = new JSONObject(json.getString("data"));
                    TwBaseInfo.bindTips = jData.optString("tips");
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the base dismiss, so the flag returns to "1" however the dialog is closed.
        TwBaseInfo.createAccount="1";
    }
}
