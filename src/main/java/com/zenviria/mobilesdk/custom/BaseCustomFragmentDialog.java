/*
 * Hosts a dialog as a DialogFragment, styles its window and passes cancellations on to an optional
 * callback. newInstance puts the cancelable flag, the cancel listener and an OnCallDialog on a
 * fresh fragment. onAttach keeps the host activity, which onStart later uses to measure the screen
 * and resize the window to a square. onCancel runs the framework's cancel handling first and then
 * the listener, so the listener fires only for cancellations and not for plain dismissals.
 */
package com.zenviria.mobilesdk.custom;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenviria.mobilesdk.utils.UtilCom;

public class BaseCustomFragmentDialog extends DialogFragment {
    public interface OnDialogCancelListener{
        public void onCancel();
    }
    public interface OnCallDialog {

        public Dialog getDialog(Context ctx);

    }
    private OnCallDialog mOnCallDialog;
    private OnDialogCancelListener mCancelListener;
    public View rootView;

    public Activity mContext;

    /**
     * Delegates with a null cancel listener, so cancellations are not reported to anyone.
     */
    public static BaseCustomFragmentDialog newInstance(OnCallDialog onCallDialog, boolean cancelable) {
        return BaseCustomFragmentDialog.newInstance(onCallDialog, cancelable, null);
    }

    public static BaseCustomFragmentDialog newInstance(OnCallDialog onCallDialog, boolean cancelable, OnDialogCancelListener listener) {
        BaseCustomFragmentDialog fragment = new BaseCustomFragmentDialog();
        // With false, back presses and outside taps no longer cancel the dialog, so onCancel and
        // the listener are never reached through them.
        fragment.setCancelable(cancelable);
        fragment.mCancelListener = listener;
        fragment.mOnCallDialog = onCallDialog;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onStart, which reads the window manager from it; onAttach runs before onStart.
        mContext = activity;

    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment shows no dialog, and then there is no window to
        // style.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.getAttributes().windowAnimations = UtilCom.getIdByName("style",
                    "hh_centre_dialog_ani"); // 添加动画

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.6f;
            window.setAttributes(lp);
            // A zero-alpha color removes the window's default background, so only the inflated
            // content is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager windowManager = mContext.getWindowManager();
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            // The side is 90% of the shorter screen edge. A 1080x1920 portrait screen gives
            // (int)(1080*0.9) = 972, so the window is 972x972.
            if(width>height){
                int side = (int) (height*0.9);
                window.setLayout(side,side);
            }else{
                int side = (int) (width*0.9);
                window.setLayout(side,side);
            }
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCancel();
        }
    }
}
