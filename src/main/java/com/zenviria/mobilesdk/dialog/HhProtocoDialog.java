/*
 * Shows the terms and privacy consent dialog, reused per Activity through getInstance. The terms
 * and privacy links open the URLs from InitData in a browser, or toast when these are not set, and
 * each click is tracked. Agreeing writes "show_private_service_dialog" = "1" through
 * ImageUtils.setSharePreferences and closes the dialog 600 ms later on the UI thread. When the
 * system language code is "ko" or "kr", the age row is shown and one of its two boxes must be
 * checked first. Disagreeing calls dismissDialog.
 */
package com.zenviria.mobilesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.custom.BaseDialog;
import com.zenviria.mobilesdk.liuhai.helper.ThreadUtils;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

public class HhProtocoDialog extends BaseDialog implements View.OnClickListener {
    private TextView hh_tv_service;
    private TextView hh_tv_privacy;
    private TextView hh_tv_disagree;
    private TextView hh_tv_agree;
    private CheckBox hh_chx_is18;
    private CheckBox hh_chx_no18;
    private RelativeLayout rl_is18;

    private static HhProtocoDialog defaultInstance = null;

    public HhProtocoDialog(Context context) {
        super(context);
    }

    /**
     * Lazily created singleton. Later calls from the same Activity return that instance; another
     * Activity gets a new one.
     */
    public static HhProtocoDialog getInstance(Activity context) {
        // Double-checked: the synchronized re-test stops two threads from both replacing the
        // instance after each saw it null or tied to another Activity.
        if (defaultInstance == null || !defaultInstance.isFor(context)) {
            synchronized (HhProtocoDialog.class) {
                if (defaultInstance == null || !defaultInstance.isFor(context)) {
                    defaultInstance = new HhProtocoDialog(context);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "hh_dialog_privacy");
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        hh_tv_service = mBaseView.findViewById(UtilCom.getIdByName("id", "hh_tv_service"));
        hh_tv_service.setOnClickListener(this);
        hh_tv_privacy = mBaseView.findViewById(UtilCom.getIdByName("id", "hh_tv_privacy"));
        hh_tv_privacy.setOnClickListener(this);
        hh_tv_disagree = mBaseView.findViewById(UtilCom.getIdByName("id", "hh_tv_disagree"));
        hh_tv_disagree.setOnClickListener(this);
        hh_tv_agree = mBaseView.findViewById(UtilCom.getIdByName("id", "hh_tv_agree"));
        hh_tv_agree.setOnClickListener(this);
        hh_chx_is18 = mBaseView.findViewById(UtilCom.getIdByName("id", "hh_is18"));
        hh_chx_is18.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        hh_chx_no18 = mBaseView.findViewById(UtilCom.getIdByName("id", "hh_no18"));
        hh_chx_no18.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        rl_is18 = (RelativeLayout) mBaseView.findViewById(UtilCom.getIdByName("id", "rl_is18"));
        String lang = UtilCom.getSystemLang(UtilCom.getInfo().getActivity());

        // Only "ko" or "kr" show the age row; INVISIBLE for other languages keeps its space in the
        // layout, unlike GONE, and makes the agree branch skip the age check.
        if ("ko".equals(lang) || "kr".equals(lang)) {
            rl_is18.setVisibility(View.VISIBLE);
        } else {
            rl_is18.setVisibility(View.INVISIBLE);
        }

        // Not cancelable, so the back key does not close it.
        setCancelable(false);
        HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "show_privacy_policy_page");
    }

    /**
     * Static and started from UtilCom's current activity rather than this dialog's context, so it
     * needs no instance.
     */
    public static void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        UtilCom.getInfo().getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == hh_tv_service) {//用户协议
            // Null init data or an empty URL gives the toast instead; the click is tracked either
            // way, and the privacy branch follows the same rule.
            if (InitData.getInstance().data != null && !TextUtils.isEmpty(InitData.getInstance().data.getTerms_url())) {
                openBrowser(InitData.getInstance().data.getTerms_url());
            } else {
                ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "missing  configuration");
            }
            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "terms_btn_click");
        } else if (v == hh_tv_privacy) {//隐私协议
            if (InitData.getInstance().data != null && !TextUtils.isEmpty(InitData.getInstance().data.getPrivacy_url())) {
                openBrowser(InitData.getInstance().data.getPrivacy_url());
            } else {
                ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "missing  configuration");
            }
            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "privacy_btn_click");
        } else if (v == hh_tv_disagree) {//不同意
            dismissDialog();
        } else if (v == hh_tv_agree) {//同意
            // The row's visibility stands in for the language check: when it shows, at least one
            // of the two boxes must be checked, otherwise the tip toasts and nothing is tracked or
            // saved.
            if (rl_is18.getVisibility() == View.VISIBLE) {
                if (!hh_chx_no18.isChecked() && !hh_chx_is18.isChecked()) {
                    ToastUtils.toastShow(UtilCom.getInfo().getActivity(), UtilCom.getIdByName("string", "hh_select14_tips"));
                    return;
                }
            }
            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "agree_privacy_policy");
            // The flag is written before the delayed close, so it is saved even while the dialog
            // is still on screen.
            ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "show_private_service_dialog", "1");
            ThreadUtils.postDelayed2UI(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 600);
        }
    }
}
