package com.zenviria.mobilesdk.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.zenviria.mobilesdk.utils.UtilCom;

/**
 * Wait dialog: a spinning icon beside a message, drawn by ProgressDialogView. Touches outside do
 * not close it; the back key closes it only when it was built as cancelable.
 */
public class CustProgressDialog extends Dialog {

    public CustProgressDialog(Context context, int theme, String msg) {
        this(context, theme, msg, false);
    }

    public CustProgressDialog(Context context, int theme, String msg, boolean cancelable) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A missing drawable gives id 0, which ProgressDialogView skips.
        int backResId = UtilCom.getIdByName(context, "drawable", "hh_shape_allround_while");
        int iconResId = UtilCom.getIdByName(context, "drawable", "hh_progressdialog_icon");
        setContentView(new ProgressDialogView(context, backResId, iconResId, msg));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
