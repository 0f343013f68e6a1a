/*
 * Shows a floating icon over an activity in a shared PopupWindow, shrinks it at a screen edge when
 * idle and opens a FloatMenu on tap. startFloatView checks gates, inflates the layout, hands this
 * window and its Handler to TwFloatViewOntouch and shows it at the left edge. The listener reports
 * back through message codes on that Handler, which pick the edge, show or hide the icon, stop or
 * restart the idle timer and track the menu. startTimer ticks every 100 ms and on the 18th tick
 * shrinks the icon to 32 dp at 0.8 alpha. onDestroyFloatView dismisses the window and resets
 * listener, timer and menu.
 */
package com.zenviria.mobilesdk.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.statistics.util.Util.GetScreenParams;
import com.zenviria.mobilesdk.thirdsdk.ThirdSdkApi;
import com.zenviria.mobilesdk.statistics.util.Util.DensityUtil;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class TwFloatView extends PopupWindow {

    private Activity mContext;
    private Handler mHandler;
    private boolean mIsFloatViewSmall;
    private FloatMenu floatMenu;
    /**
     * Count of 100 ms timer ticks; startTimer and cancelTimer reset it to 0.
     */
    private int mCnt;
    private View mFloatLayout;
    private ImageButton mFloatView;
    /**
     * Most recent idle timer; startTimer cancels it and creates a new one each time, since a
     * cancelled Timer cannot be scheduled again.
     */
    private Timer mTimer;
    private static TwFloatView mInstance;
    private String TAG = "happyhour";

    /**
     * Same code the Handler treats as a left-edge snap; mPosition is reset to it on destroy.
     */
    private final int POSITIONLEFT = 10013;
    private int mPosition;
    private boolean mIsPopMenuShow;
    /**
     * True until the first startTimer call, so only later starts set the listener's isStartTimer
     * flag.
     */
    private boolean mIsFirLogin;
    private View mParentView;
    /**
     * Set by codes 10013 and 10022; decides which edge the shrink and restore steps use.
     */
    private boolean isPopInRight;

    public boolean isHaveFloat = false;

    public static TwFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new TwFloatView();
        }
        return mInstance;
    }

    /**
     * The no-argument Handler binds to the Looper of the calling thread, so the first getInstance
     * call must come from a thread that has one, normally the main thread.
     */
    public TwFloatView() {
        mPosition = POSITIONLEFT;
        mIsFirLogin = true;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // This handler is given to TwFloatViewOntouch in initView; the codes below are the
                // ones it acts on.
                switch (msg.what) {
                    // Both snap codes record the edge and then switch to the shrunken look through
                    // changeNormal(false).
                    case 10013:
                        isPopInRight = false;
                        TwFloatView.getInstance().changeNormal(false);
                        break;
                    case 10022:
                        isPopInRight = true;
                        TwFloatView.getInstance().changeNormal(false);
                        break;
                    case 10002:
                        mFloatLayout.setVisibility(View.INVISIBLE);
                        break;
                    // Shows the icon again and clears the listener's pop flag; the idle timer
                    // restarts only when the icon is not already small.
                    case 10017:
                        if (!mIsFloatViewSmall) {
                            startTimer();
                        }
                        mFloatLayout.setVisibility(View.VISIBLE);
                        TwFloatViewOntouch.getInstance().setIsPopShow(false);
                        break;
                    case 10023:
                        cancelTimer();
                        break;
                    // Menu opened: drags are blocked and the idle countdown stops.
                    case 10020:
                        mIsPopMenuShow = true;
                        TwFloatViewOntouch.getInstance().setIsPopShow(true);
                        cancelTimer();
                        break;
                    // Restores the normal icon on the UI thread, moves the window back to x equal
                    // to the screen width when it sits on the right, clears the small state and
                    // restarts the idle countdown.
                    case 10021:
                        mContext.getResources();
                        if (mContext != null) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(InitData.getInstance().data != null) {
                                        Glide.with(mContext).asBitmap().
                                                load(InitData.getInstance().data.getFloat_icon())
                                                .override(DensityUtil.dip2px(mContext, 44), DensityUtil.dip2px(mContext, 44))
                                                .error(mContext.getResources().getDrawable(UtilCom.getIdByName(mContext, "drawable", "hh_toolbar_normalbtn"))).into(mFloatView);
                                    }
                                    if (isPopInRight) {
                                        update(GetScreenParams.getWidth(mContext), changeFloatVH(TwFloatViewOntouch.getInstance().mScreenY), -1,
                                                -1);
                                    }
                                    mIsFloatViewSmall = false;
                                    TwFloatViewOntouch.getInstance().setIsFloatSmall(false);
                                    startTimer();
                                }
                            });
                        }
                        break;
                    // Menu closed: drags are allowed again and the idle countdown restarts.
                    case 10025:
                        mIsPopMenuShow = false;
                        TwFloatViewOntouch.getInstance().setIsPopShow(false);
                        startTimer();
                        break;
                    case 10024:
                        TwFloatViewOntouch.getInstance().setIsPopShow(false);
                        break;
                    // A tap: stop the countdown and open the menu.
                    case 10026:
                        cancelTimer();
                        clickDown();
                        break;
                }
                // Runs after every message, so while the menu is open any timer started above is
                // stopped and the icon does not shrink behind the menu.
                if (mIsPopMenuShow) {
                    cancelTimer();
                }

            }

        };

    }


    /**
     * Returns without effect when the third-party check is on, the float view is switched off, the
     * activity is finishing or destroyed, or the window is already showing; otherwise it stores
     * the activity and builds, shows and times the window in that order.
     */
    public void startFloatView(Activity context) {
        // 第三方 SDK 检查
        if (ThirdSdkApi.getInstance().isThirdSdkCheck()){
            return;
        }
        if (!API.getInstance().isOpenFloatView) {
            return;
        }
        if (context.isDestroyed() || context.isFinishing()) {
            Log.d("startFloatView activity  " + context.getClass().getName() + " is destoryed");
            return;
        }
        if (isShowing()) {
            Log.d("startFloatView isShowing");
            return;
        }
        Log.d("startFloatView mContext = " + context);
        mContext = context;
        initView();
        startTimer();
        initFloatHideTip();
        isHaveFloat = true;
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // Layout and view ids are looked up by resource name through UtilCom.
        mFloatLayout = LayoutInflater.from(mContext).inflate(UtilCom.getIdByName("layout", "hh_service_floatwindow"), null, false);

        mFloatView = mFloatLayout.findViewById(UtilCom.getIdByName("id", "img_floatwindows"));

        // With init data, Glide loads the configured icon at 44 dp and falls back to the bundled
        // drawable on error; without it the bundled drawable is set as the background.
        if (InitData.getInstance().data != null && mContext != null && !mContext.isFinishing()) {
            Glide.with(mContext).asBitmap()
                    .load(InitData.getInstance().data.getFloat_icon())
                    .override(DensityUtil.dip2px(mContext, 44), DensityUtil.dip2px(mContext, 44))
                    .error(mContext.getResources().getDrawable(UtilCom.getIdByName(mContext, "drawable", "hh_toolbar_normalbtn"))).into(mFloatView);
        } else {
            mFloatView.setBackgroundResource(UtilCom.getIdByName(mContext, "drawable", "hh_toolbar_normalbtn"));
        }
        // The first child of the decor view is the anchor that showPop passes to showAtLocation.
        mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);

        // Wiring the listener before the window is shown means the first touch already has the
        // context, handler and this window.
        TwFloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        mFloatView.setOnTouchListener(TwFloatViewOntouch.getInstance());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        // Applied before showPop so the flag is in place when the window is shown over the status
        // bar.
        fitPopupWindowOverStatusBar(this, true);
        showPop();
    }

    /**
     * 通过反射设置 mLayoutInScreen，使 PopupWindow 可以覆盖状态栏
     *
     * @param needFullScreen
     */
    public static void fitPopupWindowOverStatusBar(PopupWindow popupWindow, boolean needFullScreen) {
        try {
            // Writes PopupWindow's private mLayoutInScreen field by reflection; if the field is
            // missing or cannot be written, the stack trace is printed and the window keeps its
            // default.
            Field layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            layoutInScreen.setAccessible(needFullScreen);
            layoutInScreen.set(popupWindow, needFullScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * 按下后的处理
     */
    public void clickDown() {
        // Posted to the UI thread: a fresh menu opens at the listener's resting X and clamped Y,
        // then the icon is hidden while the menu is up.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFloatMenu();
                showFloatMenu(TwFloatViewOntouch.getInstance().mScreenX, changeFloatVH(TwFloatViewOntouch.getInstance().mScreenY));
                mFloatLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 悬浮窗在正常和缩小状态之间切换
     */
    public void changeNormal(final boolean isNormal) {
        // Does nothing without an activity. Both branches first stop the countdown and set the
        // listener's isStartTimer flag; normal means a 44 dp icon at full alpha, small means 32 dp
        // at 0.8 alpha, keeping the current image when there is no init data.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancelTimer();
                    TwFloatViewOntouch.getInstance().isStartTimer(true);
                    if (isNormal) {
                        if (InitData.getInstance().data != null && mContext != null && !mContext.isFinishing()) {
                            Glide.with(mContext).asBitmap()
                                    .load(InitData.getInstance().data.getFloat_icon())
                                    .override(DensityUtil.dip2px(mContext, 44), DensityUtil.dip2px(mContext, 44))
                                    .error(mContext.getResources().getDrawable(UtilCom.getIdByName(mContext, "drawable", "hh_toolbar_normalbtn"))).into(mFloatView);
                        } else {
                            // Without init data the normal look uses the smillfloat drawable, not
                            // the toolbar one.
                            mFloatView.setBackgroundResource(UtilCom.getIdByName(mContext, "drawable", "smillfloat"));
                        }
                        mIsFloatViewSmall = false;
                        TwFloatViewOntouch.getInstance().setIsFloatSmall(false);
                        mFloatView.setAlpha(1.0f);
                    } else {
                        mIsFloatViewSmall = true;
                        TwFloatViewOntouch.getInstance().setIsFloatSmall(true);
                        if (InitData.getInstance().data != null && mContext != null) {
                            Glide.with(mContext).asBitmap()
                                    .load(InitData.getInstance().data.getFloat_icon())
                                    .override(DensityUtil.dip2px(mContext, 32), DensityUtil.dip2px(mContext, 32))
                                    .error(mContext.getResources().getDrawable(UtilCom.getIdByName(mContext, "drawable", "hh_toolbar_normalbtn"))).into(mFloatView);
                        }
                        mFloatView.setAlpha(.8f);
                    }
                }
            });
        }
    }


    /**
     * 初始化悬浮按钮菜单
     */
    private void initFloatMenu() {
        // Any old menu is removed first so only one is attached.
        removeFloatMenu();
        floatMenu = new FloatMenu(mContext, 0);
    }

    /**
     * 销毁
     */
    public void hideAll() {
        if (!API.getInstance().isOpenFloatView) {
            return;
        }
        onDestroyFloatView();
    }

    /**
     * Acts only when the float view is enabled. Stops any previous timer, clears the count and the
     * listener's small flag, then schedules a task with no delay and a 100 ms period; the first
     * start after construction skips arming the listener's isStartTimer flag.
     */
    public void startTimer() {
        if (API.getInstance().isOpenFloatView) {
            try {
                TwFloatViewOntouch.getInstance().setIsFloatSmall(false);
                mCnt = 0;
                if (mTimer != null) {
                    mTimer.cancel();
                }
                if (!mIsFirLogin) {
                    TwFloatViewOntouch.getInstance().isStartTimer(true);
                }
                mIsFirLogin = false;
                // The task holds its own timer in a final local because mTimer may already point
                // to a newer timer when the task fires.
                final Timer timer = mTimer = new Timer();
                mTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // The first run happens at once, so mCnt reaches 18 about 1700 ms after
                        // start; a cancelTimer or new startTimer resets it to 0 and so lengthens
                        // the wait.
                        mCnt++;
                        if (mCnt >= 18) {
                            // The task runs on the Timer thread, so view and window changes are
                            // posted to the icon's UI thread.
                            mFloatView.post(new Runnable() {

                                @Override
                                public void run() {
                                    TwFloatViewOntouch.getInstance().setIsFloatSmall(true);
                                    if (isPopInRight) {
                                        mFloatView.setAlpha(.8f);
                                        if (InitData.getInstance().data != null && mContext != null && !mContext.isFinishing()) {
                                            Glide.with(mContext).asBitmap()
                                                    .load(InitData.getInstance().data.getFloat_icon())
                                                    .override(DensityUtil.dip2px(mContext, 32), DensityUtil.dip2px(mContext, 32))
                                                    .error(mContext.getResources().getDrawable(UtilCom.getIdByName(mContext, "drawable", "hh_toolbar_normalbtn"))).into(mFloatView);
                                        } else {
                                            mFloatView.setBackgroundResource(UtilCom.getIdByName(mContext, "drawable", "hh_toolbar_normalbtn"));
                                        }
                                        // On the right, x is the screen width plus the content
                                        // width, for example 1080 + 120 = 1200, so the window
                                        // starts past the right edge.
                                        getContentView().measure(0, 0);
                                        update(GetScreenParams.getWidth(mContext) + getContentView().getWidth(),
                                                changeFloatVH(TwFloatViewOntouch.getInstance().mScreenY), -1, -1);
                                    } else {
                                        mFloatView.setAlpha(.8f);
                                        if (InitData.getInstance().data != null && mContext != null && !mContext.isFinishing()) {
                                            Glide.with(mContext).asBitmap()
                                                    .load(InitData.getInstance().data.getFloat_icon())
                                                    .override(DensityUtil.dip2px(mContext, 32), DensityUtil.dip2px(mContext, 32))
                                                    .error(mContext.getResources().getDrawable(UtilCom.getIdByName(mContext, "drawable", "hh_toolbar_normalbtn"))).into(mFloatView);
                                        } else {
                                            mFloatView.setBackgroundResource(UtilCom.getIdByName(mContext, "drawable", "hh_toolbar_normalbtn"));
                                        }
                                        // On the left the window goes to x 0.
                                        update(0, changeFloatVH(TwFloatViewOntouch.getInstance().mScreenY), -1, -1);
                                    }

                                }
                            });
                            // This task's own timer is cancelled right after posting, so the shrink
                            // is applied once and a newer timer from startTimer keeps running. The
                            // posted runnable still runs afterwards.
                            timer.cancel();
                        }

                    }
                }, 0, 100);
            } catch (Throwable e) {
                // Any failure while scheduling is only logged.
                Log.i(TAG, "startTimer Throwable e=" + e);
            }
        }
    }

    /**
     * Shared buffer: getxy fills and returns this same array, so each call overwrites the values a
     * caller got earlier.
     */
    private int[] location = new int[2];

    /**
     * @return 获取悬浮按钮的坐标
     */
    public int[] getxy() {
        if (mFloatView != null && location != null) {
            mFloatView.getLocationOnScreen(location);
        }
        return location;
    }

    /**
     * @param h
     * @return 悬浮按钮Y轴
     */
    public int changeFloatVH(int h) {
        // Clamps a Y so the layout stays on screen, and 0 means no position yet, giving 240. With
        // layout height 130 and screen height 1920: 100 becomes 130, 1850 becomes 1920 - 130 - 5 =
        // 1785, and 900 is kept. Before initView it returns h unchanged.
        if (h == 0) {
            return 240;
        }
        if (mFloatView != null) {
            int height = mFloatLayout.getHeight();
            if (h <= height) { // 顶部超出
                return height;
            } else if (h + height > GetScreenParams.getHeight(mContext)) { // 底部超出
                return GetScreenParams.getHeight(mContext) - height - 5;
            } else {
                return h;
            }
        } else {
            return h;
        }
    }

    /**
     * @param w
     * @return 改变宽度
     */
    public int changeFloatVW(int w) {
        // Clamps an X to the range 0 to screen width: -5 gives 0 and 2000 on a 1080 px screen
        // gives 1080; before initView only the lower bound applies.
        if (w <= 0) {
            return 0;
        }
        if (mFloatView != null) {
            if (w > GetScreenParams.getWidth(mContext)) {
                return GetScreenParams.getWidth(mContext);
            } else {
                return w;
            }
        } else {
            return w;
        }
    }

    /**
     * @param clickable
     * 悬浮按钮是否可以点击
     */
    public void setFloatClickable(boolean clickable) {
        if (mFloatView != null) {
            mFloatView.setClickable(clickable);
        }

    }

    /**
     * Both calls need floatMenu, which exists only between initFloatMenu and removeFloatMenu.
     */
    public void hideFloatMenu() {
        floatMenu.hideFloatMenuView();
    }

    public void showFloatMenu(int x, int y) {
        floatMenu.showFloatmenu(x, y);
    }

    /**
     * 移除悬浮按钮菜单
     */
    public void removeFloatMenu() {
        if (floatMenu != null) {
            floatMenu.removeFloatMenuView();
            floatMenu = null;
        }
    }

    /**
     * Also zeroes the tick count, so a later startTimer begins a full countdown.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    /**
     * Skipped when the third-party check is on, the float view is off, or the activity is missing,
     * finishing or destroyed. Teardown runs on the UI thread: dismiss the window, reset the
     * position and the listener's flags and coordinates, stop the timer and drop the menu.
     */
    public void onDestroyFloatView() {
        // 第三方 SDK 检查
        if (ThirdSdkApi.getInstance().isThirdSdkCheck() || !API.getInstance().isOpenFloatView) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (mContext.isDestroyed() || mContext.isFinishing()) {
            return;
        }
        Log.d("onDestroyFloatView......");
        try {
            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeFloatHideTip();
                        dismiss();
                        mPosition = POSITIONLEFT;
                        TwFloatViewOntouch.getInstance().setIsPopShow(false);
                        TwFloatViewOntouch.getInstance().onDestory();
                        cancelTimer();
                        removeFloatMenu();
                        isPopInRight = false;
                    }
                });
            }
        } catch (Throwable e) {
            Log.i("***onDestroyFloatView isshowing");
        }

    }

    /**
     * Shows the window at x 0 and the clamped resting Y; any exception from showAtLocation is
     * swallowed.
     */
    public void showPop() {
        if (!API.getInstance().isOpenFloatView) {
            return;
        }
        if (mParentView != null || !isShowing()) {
            if (mFloatLayout != null) {
                mFloatLayout.setVisibility(View.VISIBLE);
            }
            try {
                showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, 0,
                        changeFloatVH(TwFloatViewOntouch.getInstance().mScreenY));
            } catch (Throwable e) {
            }
        }
    }

    /**
     * These two methods toggle only the icon's visibility; the window itself stays shown.
     */
    public void resumePop() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }

    }

    public void ondismiss() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.INVISIBLE);
        }

    }

    private void initFloatHideTip() {
    }

    public void floatHideTipSetxywh() {
    }

    public void removeFloatHideTip() {
    }

    public void setFloatHideTipBackageground(boolean show) {
    }

    public void showFloatHideTip(boolean show) {
    }
}
