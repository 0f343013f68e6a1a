package com.zenviria.mobilesdk.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.zenviria.mobilesdk.statistics.util.Util;

/**
 * Enlarges the touch area of a small view through its parent's TouchDelegate.
 */
public class DealTouchDelegate {

    /**
     * Widens the view's touch area by dp on every side, once the parent is laid out.
     */
    public static void expandViewTouchDelegateCom(final View view, final int dp) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                int px = Util.DensityUtil.dip2px(view.getContext(), dp);
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= px;
                bounds.bottom += px;
                bounds.left -= px;
                bounds.right += px;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
