/*
 * Shows the image clipped to a rounded rectangle with 15-pixel corners, by cutting the canvas
 * before the ImageView draws its content.
 */
package com.zenviria.mobilesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {
     private Paint paint = new Paint();

    public RoundCornerImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current width and height, so the clip follows
        // any change in size.
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        /*
         参数一、二是左上角坐标；3、4右下角坐标；5、6圆角水平、垂直方向半径
         */
        path.addRoundRect(new RectF(0, 0, w, h), 15, 15, Path.Direction.CW);
        // The clip must come before super.onDraw. Drawing first and clipping afterwards would
        // leave the corners square.
        canvas.clipPath(path);//裁剪画布
        super.onDraw(canvas);
    }

}
