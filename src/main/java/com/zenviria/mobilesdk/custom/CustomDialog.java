package com.zenviria.mobilesdk.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zenviria.mobilesdk.utils.UtilCom;

/**
 * Centered dialog whose width is a share of the screen width (e.g. 0.8f gives 864 px on a 1080 px
 * screen). The content is added afterwards with addView.
 */
public class CustomDialog extends Dialog {

    private final FrameLayout mContainer;
    private final float mWidthRatio;

    public CustomDialog(Context context, float widthRatio) {
        super(context, UtilCom.getIdByName(context, "style", "mycustom_dialog"));
        mWidthRatio = widthRatio;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer = new FrameLayout(context);
        setContentView(mContainer);
        setDisplay();
    }

    private void setDisplay() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (dm.widthPixels * mWidthRatio);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * Inflates the layout into the dialog's content.
     */
    public void addView(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, mContainer, true);
    }
}
