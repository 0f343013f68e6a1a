/*
 * Builds a loading panel entirely in code: a centered box holding a spinning image and a message,
 * laid out side by side. The four-argument constructor creates a RelativeLayout, puts a horizontal
 * LinearLayout of fixed size in it, adds the image and the text to that row, then adds the whole
 * tree to this view. The two-argument constructor only calls the superclass and adds no children.
 */
package com.zenviria.mobilesdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviria.mobilesdk.utils.ImageUtils;

public class ProgressDialogView extends LinearLayout {

    public ProgressDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressDialogView(Context context, int backResID, int resId, String msg) {
        super(context);
        LayoutParams mainParent = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        mainParent.gravity = Gravity.CENTER;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout parent = new RelativeLayout(context);
        parent.setLayoutParams(lp);

        // The row is 220 by 80, with each side passed through ImageUtils.dip2px. It is centered
        // horizontally and placed below the sibling with id 100000001.
        RelativeLayout.LayoutParams childparams = new RelativeLayout.LayoutParams(ImageUtils.dip2px(context, 220), ImageUtils.dip2px(context, 80));
        childparams.addRule(RelativeLayout.BELOW, 100000001);
        childparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        LinearLayout layout = new LinearLayout(context);
        // A backResID of zero or less leaves the row without a background. The same test on resId
        // leaves the image empty.
        if (backResID > 0) {
            layout.setBackgroundResource(backResID);
        }
        LayoutParams glp = new LayoutParams(ImageUtils.dip2px(context, 45),  ImageUtils.dip2px(context, 45));
        glp.gravity =Gravity.CENTER;
        glp.leftMargin = ImageUtils.dip2px(context, 10);
       ImageView image = new ImageView(context);
        // The image pivots on its own center and turns a full 360 degrees every 1200 ms. The
        // linear interpolator keeps the speed even, and INFINITE makes it repeat until the view is
        // gone.
        Animation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1200);
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        if (resId > 0) {
            image.setImageResource(resId);
        }
        // The spin starts here during construction, so the image is already turning when the view
        // is shown.
        image.startAnimation(animation);
        layout.addView(image, glp);

        LayoutParams tvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLp.gravity = Gravity.CENTER;
        tvLp.leftMargin = ImageUtils.dip2px(context, 20);
        TextView tv = new TextView(context);
        tv.setText(msg);
        // setTextSize(float) takes scaled pixels, so the message follows the user's font size
        // setting.
        tv.setTextSize(18);
        tv.setTextColor(0xFF313431);
        layout.addView(tv, tvLp);
        parent.addView(layout, childparams);
        addView(parent, mainParent);
    }
}
