/*
 * Shows a warning built from the shared tips layout and keeps one reusable instance in a static
 * field. initView looks up the content, sure and cancel views inside mBaseView, sets the warning
 * text and wires the two buttons. Sure closes this warning, then the bind dialog of the current
 * activity, then reports the account switch through HhCallBack.
 */
package com.zenviria.mobilesdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenviria.mobilesdk.custom.BaseDialog;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.utils.UtilCom;

/**
 * Warns before switching away from an account that is not bound yet. Sure switches the account
 * (as the bind page does) and closes the bind dialog; cancel only closes this warning.
 */
public class SwitchWarnDialog extends BaseDialog {

    /**
     * Only one dialog is held at a time; a call with a different context replaces it.
     */
    private static SwitchWarnDialog defaultInstance;
    private TextView qianhong_tv_dialog_content;
    private TextView qianhong_tv_dialog_sure;
    private TextView qianhong_tv_dialog_cancle;

    public SwitchWarnDialog(Context context) {
        super(context);
    }

    /**
     * Later calls with the same context return the same instance; another context gets a new one.
     */
    public static SwitchWarnDialog getInstance(Context context) {
        // The outer check skips the lock when the instance can be reused; the inner check stops
        // two threads that both passed it from each building a dialog.
        if (defaultInstance == null || !defaultInstance.isFor(context)) {
            synchronized (SwitchWarnDialog.class) {
                if (defaultInstance == null || !defaultInstance.isFor(context)) {
                    defaultInstance = new SwitchWarnDialog(context);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "hh_dialog_common_tips");
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        qianhong_tv_dialog_content = (TextView) mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_content"));
        qianhong_tv_dialog_sure = (TextView) mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_sure"));
        qianhong_tv_dialog_cancle = (TextView) mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_cancel"));

        // An int argument to setText is read as a string resource id.
        qianhong_tv_dialog_content.setText(UtilCom.getIdByName(context, "string", "hh_switch_account_warning_content"));
        qianhong_tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        qianhong_tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is this warning first, then the bind dialog, then the switch callback,
                // so both dialogs are closed before the account changes.
                dismiss();
                BindDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
                HhCallBack.getInstance().onSwitchAccountResult(UtilCom.getInfo().getActivity());
            }
        });
    }
}
