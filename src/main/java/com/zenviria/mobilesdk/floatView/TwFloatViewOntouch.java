/*
 * Lets the user drag the floating button and snaps it to the nearer screen edge when released.
 * ACTION_DOWN records the touch and the button's top, ACTION_MOVE moves the popup with the finger,
 * and ACTION_UP snaps it and reports to the handler given to setTwFloatViewOntouch. The snap sends
 * 10013 for left or 10022 for right; a tap sends 10026 instead. The flag setters come from
 * outside: setIsPopShow freezes dragging, and isStartTimer asks for one 10023 message on the next
 * move.
 */
package com.zenviria.mobilesdk.floatView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.statistics.util.Util;

/**
 * Drag listener for the floating button (TwFloatView), kept as one shared instance; the twin of
 * RealNameFloatViewOntouch. setTwFloatViewOntouch must run before the first touch, because onTouch
 * uses mFloatLayout, mHander and mContext without null checks.
 */
public class TwFloatViewOntouch implements View.OnTouchListener {

    private int lastX;
    private int lastY;
    private int dx;
    private int dy;
    private int[] location = new int[2];
    private TwFloatView mFloatLayout;
    private Handler mHander;
    private Context mContext;

    private static TwFloatViewOntouch instance;
    public static TwFloatViewOntouch getInstance() {
        if (instance == null)
            instance = new TwFloatViewOntouch();
        return instance;
    }
    public void setTwFloatViewOntouch(Context context, Handler handler, TwFloatView floatLayout) {
        mHander = handler;
        mFloatLayout = floatLayout;
        mContext = context;
    }


    private boolean mIsFloatSmall = false;

    public void setIsFloatSmall(boolean mIsFloatSmall) {
        this.mIsFloatSmall = mIsFloatSmall;
    }

    /**
     * X of the edge the button last snapped to: 0 for left, screen width for right. It is added to
     * the raw drag delta, so a drag starts from that edge.
     */
    public int mScreenX;
    private boolean mIsPopShow = false;

    public void setIsPopShow(boolean mIsPopShow) {
        this.mIsPopShow = mIsPopShow;
    }

    /**
     * The button's top at ACTION_DOWN, then the clamped y at ACTION_UP, used as the base for the
     * next drag.
     */
    public int mScreenY;

    /**
     * Screen width 1080 and the button's x at 400: 400 < 540, so it snaps left. The right edge is
     * placed at width + 300. Returns the same message with what set.
     */
    private Message floatViewToGo(View floatView, MotionEvent event, Message msg) {
        int[] viewLocation = new int[2];
        floatView.getLocationOnScreen(viewLocation);
        // 靠左还是靠右，取决于是否在屏幕左半边
        if (viewLocation[0] < Util.GetScreenParams.getWidth(mContext) >> 1) {
            mScreenX = 0;
            mFloatLayout.update(0, TwFloatView.getInstance().changeFloatVH(mScreenY), -1, -1);
            msg.what = 10013;
        } else {
            mFloatLayout.getContentView().measure(0, 0);
            mScreenX = Util.GetScreenParams.getWidth(mContext);
            mFloatLayout.update(Util.GetScreenParams.getWidth(mContext) + 300, TwFloatView.getInstance().changeFloatVH(mScreenY), -1,
                    -1);
            msg.what = 10022;
        }
        return msg;
    }

    private boolean mIsStartTimer = false;

    public void isStartTimer(boolean mIsStartTimer) {
        this.mIsStartTimer = mIsStartTimer;
    }

    private boolean mIsSendMsg = true;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                lastY = (int) event.getRawY();

                mFloatLayout.getContentView().getLocationOnScreen(location);
                dy = mScreenY = location[1];

                break;
            case MotionEvent.ACTION_MOVE:

                // One-shot: cleared after sending, so a drag sends 10023 once per
                // isStartTimer(true).
                if (mIsStartTimer) {
                    Message timerMsg = mHander.obtainMessage();
                    timerMsg.what = 10023;
                    mHander.sendMessage(timerMsg);
                    mIsStartTimer = false;
                }
                if (!mIsSendMsg) {
                    break;
                }

                if (mIsPopShow) {
                    Log.i("happyhour", "pop is showing, interupt");
                    break;
                }
                // The raw finger delta plus the stored edge and top gives the new position.
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;

                mFloatLayout.getContentView().measure(0, 0);
                // Half the height keeps the button's centre on screen. With height 120 and screen
                // height 1920, dy stays in 60..1860.
                int h = mFloatLayout.getContentView().getHeight() / 2;

                if (dy < h) {
                    dy = h;
                }
                if (dy > Util.GetScreenParams.getHeight(mContext) - h) {
                    dy = Util.GetScreenParams.getHeight(mContext) - h;

                }
                mFloatLayout.update(dx, TwFloatView.getInstance().changeFloatVH(dy), -1, -1);

                break;
            case MotionEvent.ACTION_UP:
                mIsSendMsg = true;

                // Saved before the snap, which reads mScreenY for the vertical position.
                mScreenY = dy;
                Message msg = mHander.obtainMessage();
                msg = floatViewToGo(mFloatLayout.getContentView(), event, msg);
                // 移动距离很小时视为点击
                if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {
                    msg.obj = false;
                    msg.what = 10026;
                    mHander.sendMessage(msg);
                    return false;
                }
                msg.obj = true;
                mHander.sendMessage(msg);
                return true;

        }
        return false;
    }

    /**
     * Resets only the coordinates; the flags and the handler, context and layout references stay
     * as set.
     */
    public void onDestory() {
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }
}
