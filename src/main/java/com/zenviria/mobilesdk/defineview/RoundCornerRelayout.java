/*
 * Clips its own drawing to a rectangle with 20-pixel rounded corners. The corner radius is fixed
 * in pixels and is not scaled for screen density.
 */
package com.zenviria.mobilesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角布局，如果需要其他某个特定布局圆角，直接继承即可
 */
public class RoundCornerRelayout extends RelativeLayout {
    public RoundCornerRelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundCornerRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerRelayout(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        /*
         参数一、二是左上角坐标；3、4右下角坐标；5、6圆角水平、垂直方向半径
         */
        path.addRoundRect(new RectF(0, 0, w, h), 20, 20, Path.Direction.CW);
        // Clipping before super.onDraw is what rounds the corners. The path is built again on each
        // draw from the current size.
        canvas.clipPath(path);//裁剪画布
        super.onDraw(canvas);
    }
}
