/*
 * A ViewPager whose swipe handling can be switched off. While isSlide is false, which is the
 * default, it neither intercepts nor consumes touch events, so pages move only through
 * setCurrentItem.
 */
package com.zenviria.mobilesdk.dialog.fb;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerSlide extends ViewPager{

    public ViewPagerSlide(Context context)
    {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    private boolean isSlide = false;

    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        Log.v("onInterceptTouchEvent", isSlide +"");
        // The && short-circuits, so the base pager never sees the event while sliding is off; each
        // call is also logged.
        return isSlide && super.onInterceptTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSlide &&super.onTouchEvent(event);

    }
}
