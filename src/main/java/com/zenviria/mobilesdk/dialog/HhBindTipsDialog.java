/*
 * Shows a prompt to bind the current account. The notice text includes the user name, the confirm
 * button opens the account-bind page, and cancel dismisses. getInstance caches one dialog and
 * replaces it when isFor rejects the given activity. Setters let callers swap listeners and texts,
 * or lock confirm behind a countdown. Every showing saves today's time string in preferences.
 */
package com.zenviria.mobilesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.custom.BaseDialog;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.utils.DateUtils;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

/**
 * Describe : 提示绑定弹框
 */
public class HhBindTipsDialog extends BaseDialog {

    private static HhBindTipsDialog defaultInstance;
    private TextView qianhong_tv_dialog_content1;
    private View.OnClickListener listener;
    private TextView qianhong_tv_dialog_sure;
    private TextView qianhong_tv_dialog_cancle;
    private CountDownTimer confirmTimer;
    private CharSequence confirmText;

    public HhBindTipsDialog(Context context) {
        super(context);
    }

    public static HhBindTipsDialog getInstance(Activity activity) {
        // A new dialog is created when none is cached or when isFor is false for this activity;
        // the second check inside the lock stops two threads both creating one.
        if (null == defaultInstance || !defaultInstance.isFor(activity)) {
            synchronized (HhBindTipsDialog.class) {
                if (null == defaultInstance || !defaultInstance.isFor(activity)) {
                    defaultInstance = new HhBindTipsDialog(activity);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "hh_dialog_bind_notice");
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        qianhong_tv_dialog_content1 = (TextView) mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_content1"));
        qianhong_tv_dialog_sure= (TextView) mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_sure"));

        qianhong_tv_dialog_cancle= (TextView) mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_cancel"));
        qianhong_tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        String bindText = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_bind_notice_text2"));
        // The notice is the resource string followed directly by the current user name, with no
        // separator.
        qianhong_tv_dialog_content1.setText(bindText + TwUserInfo.getInstance().getUserName());
        qianhong_tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the default confirm action; setListner replaces it with the caller's
                // listener.
                HhControlCenter.getInstance().enterAccountBindPage(UtilCom.getInfo().getActivity(),false);
            }
        });

        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }
    public void setListner(View.OnClickListener listener) {
        this.listener = listener;
        // Each setter does nothing while its view field is still null, so calls made before
        // initView have no effect.
        if (listener != null && qianhong_tv_dialog_sure != null) {
            qianhong_tv_dialog_sure.setOnClickListener(listener);
        }
    }

    public void setCancleListener(View.OnClickListener listener){
        if (listener != null && qianhong_tv_dialog_cancle != null) {
            qianhong_tv_dialog_cancle.setOnClickListener(listener);
        }
    }

    public void setCotent(String cotent) {
        if (qianhong_tv_dialog_content1 != null)
            qianhong_tv_dialog_content1.setText("" + cotent);
    }

    public void setCancleVisible(int status){
        // Takes a View visibility constant such as View.GONE to hide the cancel button.
        qianhong_tv_dialog_cancle.setVisibility(status);
    }

    public void setSureBtnTxt(String content){
        if (qianhong_tv_dialog_sure != null)
            qianhong_tv_dialog_sure.setText(content);
    }

    public void setCancleBtnTxt(String content){
        if (qianhong_tv_dialog_cancle != null)
            qianhong_tv_dialog_cancle.setText(content);
    }

    /**
     * Holds the confirm button for the given seconds: it reads "text (n)" and counts down, then
     * shows its text again and can be pressed.
     */
    public void setConfirmText(int seconds){
        if (qianhong_tv_dialog_sure == null || seconds <= 0)
            return;
        // The first call saves the button's current text. Later calls only cancel the running
        // timer and reuse the saved text, so a suffix like " (3)" is never captured as the label.
        if (confirmTimer != null)
            confirmTimer.cancel();
        else
            confirmText = qianhong_tv_dialog_sure.getText();
        final CharSequence text = confirmText;
        qianhong_tv_dialog_sure.setEnabled(false);
        // Multiplying by 1000L keeps the duration in long arithmetic.
        confirmTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is rounded up to whole seconds: 2999 ms shows 3 and 2000 ms
                // shows 2, so a 5-second hold starts at 5.
                qianhong_tv_dialog_sure.setText(text + " (" + ((millisUntilFinished + 999) / 1000) + ")");
            }

            @Override
            public void onFinish() {
                qianhong_tv_dialog_sure.setText(text);
                qianhong_tv_dialog_sure.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        String date = DateUtils.getTodayCurrentTime();
        // The time is saved under "last_show_bind_notice_date" on every showing, not only the
        // first.
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "last_show_bind_notice_date", date);
    }
}
