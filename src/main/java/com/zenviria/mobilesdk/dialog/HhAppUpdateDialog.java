/*
 * Shows an app-update prompt whose title and body come from InitData. When confirmed, it passes
 * the update URL to HhControlCenter.checkUpdata and then ends the process. The context saved in
 * onAttach is used for id lookups, and onStart sizes the window from the screen.
 */
package com.zenviria.mobilesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.utils.AppInfoUtils;

/**
 * Describe : App更新提示弹框
 */
public class HhAppUpdateDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button hh_app_update_btn;
    /**
     * 标题概述
     **/
    private TextView hh_tv_title;
    /**
     * 更新内容
     **/
    private TextView hh_tv_content;

    /**
     * Set in onAttach; getId depends on it, so view lookup must happen after attach.
     */
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // In landscape the width is half the screen width, for example 1920×1080 gives 960. In
        // portrait it is 80%, for example a 1080-wide screen gives 864. The height wraps the
        // content.
        if (dm.widthPixels > dm.heightPixels) {
            int width = (int) (dm.widthPixels * 0.5);
            getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            int width = (int) (dm.widthPixels * 0.8);
            getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public String getLayoutId() {
        return "hh_app_update";
    }

    @Override
    public void initView(View fragmentRootView) {
        hh_app_update_btn = (Button) fragmentRootView.findViewById(getId("hh_app_update_btn"));
        hh_app_update_btn.setOnClickListener(this);

        hh_tv_title = (TextView) fragmentRootView.findViewById(getId("hh_tv_title"));
        // When init data or the title is missing or empty, the layout's own text stays in place;
        // the content view below follows the same rule.
        if (hh_tv_title != null && InitData.getInstance().data != null) {
            if (!TextUtils.isEmpty(InitData.getInstance().data.getUpdate_title())) {
                hh_tv_title.setText(InitData.getInstance().data.getUpdate_title());
            }
        }
        hh_tv_content = (TextView) fragmentRootView.findViewById(getId("hh_tv_content"));
        if (hh_tv_content != null && InitData.getInstance().data != null) {
            if (!TextUtils.isEmpty(InitData.getInstance().data.getUpdate_content())) {
                hh_tv_content.setText(InitData.getInstance().data.getUpdate_content());
            }
        }

    }

    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }

    @Override
    public void onClick(View v) {
        // Without init data the click does nothing and the dialog stays open.
        if (v == hh_app_update_btn && InitData.getInstance().data != null) {
            HhControlCenter.getInstance().checkUpdata(getActivity(), InitData.getInstance().data.getUpdate_url());
            dismiss();
            // The process is killed right after the update flow is started, so nothing after
            // checkUpdata in the app keeps running. System.exit runs only if killProcess returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
