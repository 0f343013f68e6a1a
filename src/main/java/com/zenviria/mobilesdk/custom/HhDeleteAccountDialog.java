/*
 * A confirmation dialog for account deletion, built on CommonTipDialog with its own layout, which
 * must still carry the three ids that CommonTipDialog looks up. Confirm asks HhControlCenter to
 * delete the account for the activity held by UtilCom, closes this dialog, and removes the
 * fragment tagged hhUserCenterDialog. Each onStart starts a six-second countdown that keeps
 * confirm disabled and shows the seconds left. dismiss cancels the countdown, so a later show
 * starts a fresh one.
 */
package com.zenviria.mobilesdk.custom;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.utils.UtilCom;

public class HhDeleteAccountDialog extends CommonTipDialog {
    private static HhDeleteAccountDialog deleteAccountDialog ;

    public HhDeleteAccountDialog(Context context) {
        super(context);
    }

    public static HhDeleteAccountDialog getInstance(Activity activity){
        if(deleteAccountDialog == null || !deleteAccountDialog.isFor(activity)){
            synchronized (HhDeleteAccountDialog.class){
                if(deleteAccountDialog == null || !deleteAccountDialog.isFor(activity)){
                    deleteAccountDialog = new HhDeleteAccountDialog(activity);
                }
            }
        }
        return  deleteAccountDialog;

    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "hh_dialog_delete_account_tips");
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The text comes from the activity held by UtilCom rather than the context passed in.
        qianhong_tv_dialog_content.setText(UtilCom.getInfo().getActivity().getResources().getString(UtilCom.getIdByName("string","hh_account_delete_content")));
        qianhong_tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HhControlCenter.getInstance().deleteAccount(UtilCom.getInfo().getActivity());
                // Dismissing here also cancels the countdown through the dismiss override below.
                HhDeleteAccountDialog.this.dismiss();

                HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(),"hhUserCenterDialog");
            }
        });
        // Replaces the base class's cancel handler, so cancel closes this object rather than
        // CommonTipDialog's static instance.
        qianhong_tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HhDeleteAccountDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs 6000 ms in total, with one tick every 1000 ms.
        countDownTimer= new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division floors the value. 4500 ms left gives 4 and shows "4s" with
                // confirm disabled; under 1000 ms gives 0, which takes the else branch and enables
                // confirm before onFinish.
                long seconds = millisUntilFinished / 1000;
                if (seconds > 0) {
                    qianhong_tv_dialog_sure.setText(seconds + "s");
                    qianhong_tv_dialog_sure.setEnabled(false);
                    qianhong_tv_dialog_sure.setTextColor(UtilCom.getInfo().getActivity().getResources().getColor(UtilCom.getIdByName("color","hh_hint_text_black")));
                } else {
                    qianhong_tv_dialog_sure.setText(UtilCom.getInfo().getActivity().getResources().getText(UtilCom.getIdByName("string","hh_confirm_text")));
                    qianhong_tv_dialog_sure.setEnabled(true);
                    qianhong_tv_dialog_sure.setTextColor(UtilCom.getInfo().getActivity().getResources().getColor(UtilCom.getIdByName("color","hh_black")));
                }


            }

            @Override
            public void onFinish() {
                // Restores the confirm label, the enabled state and the color, the same as the
                // zero-second tick branch.
                qianhong_tv_dialog_sure.setText(UtilCom.getInfo().getActivity().getResources().getText(UtilCom.getIdByName("string","hh_confirm_text")));
                qianhong_tv_dialog_sure.setEnabled(true);
                qianhong_tv_dialog_sure.setTextColor(UtilCom.getInfo().getActivity().getResources().getColor(UtilCom.getIdByName("color","hh_black")));
            }
        };
        countDownTimer.start();
    }
    private CountDownTimer countDownTimer;

    @Override
    public void dismiss() {
        super.dismiss();
        // The timer is cancelled after super.dismiss and cleared, so no further tick touches the
        // views and the next onStart creates a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
