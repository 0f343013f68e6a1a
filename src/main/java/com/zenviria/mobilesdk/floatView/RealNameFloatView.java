/*
 * Shows a draggable real-name badge as a PopupWindow anchored to the activity's root view, kept as
 * one shared instance. startFloatView inflates the badge, starts a six-second countdown that swaps
 * the large icon for a small one, and starts a 100 ms Timer. After about 1.7 s without a restart,
 * that Timer slides the popup to the screen edge. RealNameFloatViewOntouch handles touches and
 * drives state through mHandler's message codes, which start, cancel or shrink the timer and track
 * the left or right side. Vertical positions are clamped by changeFloatVH before each placement.
 */
package com.zenviria.mobilesdk.floatView;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.statistics.util.Util.GetScreenParams;
import com.zenviria.mobilesdk.utils.UtilCom;
import com.zenviria.mobilesdk.vncheck.VnCheckApiControl;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class RealNameFloatView extends PopupWindow  {
    public RealNameFloatView(){}
	private Activity mContext;
	private View mFloatLayout;
    private String TAG="happyhour";
	private ImageButton mFloatView;
	/**
	 * Static and shared by every instance: true while the large icon is showing. clickDown and the
	 * countdown read and write it.
	 */
	public static	boolean isShowBigPic=true;
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static RealNameFloatView mInstance;
    private final int POSITIONLEFT = 10013;
    private int mPosition = POSITIONLEFT;
    private View mParentView;
    /**
     * The first startTimer call only clears this. Each later call also tells the touch handler
     * that the timer restarted.
     */
    private boolean mIsFirLogin=true;
    private Timer mTimer;
    private boolean isPopInRight = false;
    public boolean isHaveFloat = false;
    private boolean mIsPopMenuShow;
    private boolean mIsFloatViewSmall;
    /**
     * Counted on the Timer's own thread. Reset to 0 by startTimer and cancelTimer.
     */
    private int mCnt;
    /**
     * Reused by getxy, so callers get the same array back each time.
     */
    private int[] location=new int[2];

    public static RealNameFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new RealNameFloatView();
        }
        return mInstance;
    }

	/**
	 * A destroyed or finishing activity is rejected before any state changes, so an earlier
	 * mContext stays in place.
	 */
	public void startFloatView(Activity context) {
	    if(context.isDestroyed() || context.isFinishing()){
            Log.d( "startFloatView context  "+context.getClass().getName()+" is destoryed");
            return;
        }
		mContext = context;
		initView();
		startTimer();
        isHaveFloat = true;

    }
    private void initView(){
    	mFloatLayout= LayoutInflater.from(mContext).inflate(UtilCom.getIdByName(mContext, "layout", "hh_realname_float"),null, false);
    	mFloatView=mFloatLayout.findViewById(UtilCom.getIdByName(mContext,"id","img_floatwindows"));
        Log.d("hh_realname_big---"+InitData.getInstance().getData().getIcon_swt_18());
        // An icon_swt_18 of "1" picks the white-background large icon, any other value the plain
        // one. This needs InitData's data to be loaded already.
        int idByName = "1".equals(InitData.getInstance().getData().getIcon_swt_18()) ? UtilCom.getIdByName(mContext, "drawable", "hh_realname_big_whitebg") : UtilCom.getIdByName(mContext, "drawable", "hh_realname_big");
        isShowBigPic = true;
        mFloatView.setBackgroundResource(idByName);
        // The countdown to the small icon is skipped when VnCheckApiControl reports a check in
        // progress.
        if(!VnCheckApiControl.getInstance().isVnCheck()) {
            countDownTimer.start();
        }
    	// The first child of the decor view is the anchor that showPop passes to showAtLocation.
    	mParentView =  ((ViewGroup)mContext.getWindow().getDecorView()).getChildAt(0);
        RealNameFloatViewOntouch.getInstance().setRealNameFloatViewOntouch(mContext,mHandler,this);
    	mFloatView.setOnTouchListener(RealNameFloatViewOntouch.getInstance());

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        fitPopupWindowOverStatusBar(this, true);
        showPop();
	
    }
    public static void fitPopupWindowOverStatusBar(PopupWindow popupWindow, boolean needFullScreen) {
        try {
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
     * 展示大图标
     */
    public void clickDown() {
        // Returns while the large icon is showing, so repeated calls don't restart a countdown
        // that is already running.
        if (isShowBigPic) {
            return;
        }

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int idByName = "1".equals(InitData.getInstance().getData().getIcon_swt_18()) ? UtilCom.getIdByName(mContext, "drawable", "hh_realname_big_whitebg") : UtilCom.getIdByName(mContext, "drawable", "hh_realname_big");
                mFloatView.setBackgroundResource(idByName);
                isShowBigPic = true;
                if(!VnCheckApiControl.getInstance().isVnCheck()) {
                    countDownTimer.start();
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the instance. Each case below only changes visibility, side, timer or popup state.
     */
    private Handler mHandler  = new Handler() {
		@Override 
		public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the layout again and restarts the shrink timer, unless the badge is
                // already small.
                case 10017:
                    mFloatLayout.setVisibility(View.VISIBLE);
                    if (!mIsFloatViewSmall) { // 浮标未缩小时重新计时
                        startTimer();
                    }
                    RealNameFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                // On the right side, moves x back to the screen width so the badge returns from
                // past the edge, then clears the small state and restarts the timer.
                case 10021:
                    if (mContext != null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isPopInRight) {
                                    update(GetScreenParams.getWidth(mContext), changeFloatVH(RealNameFloatViewOntouch.getInstance().mScreenY), -1, -1);
                                }
                                mIsFloatViewSmall = false;
                                RealNameFloatViewOntouch.getInstance().setIsFloatSmall(false);
                                startTimer();
                            }
                        });
                    }
                    break;
                case 10022:
                    isPopInRight = true;
                    break;
                case 10013:
                    isPopInRight = false;
                    break;
                // 10020 and 10025 are a pair. The first stops the timer while the menu is open,
                // and the second restarts it when the menu closes.
                case 10020:
                    mIsPopMenuShow = true;
                    RealNameFloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                case 10025:
                    mIsPopMenuShow = false;
                    RealNameFloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                case 10002:
                    mFloatLayout.setVisibility(View.GONE);
                    break;
                case 10023:
                    cancelTimer();
                    break;
                case 10024:
                    RealNameFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case 10026:
                    cancelTimer();
                    clickDown();
                    break;
                default:
                    break;
            }
            // While the menu is open, this runs after every message, so a timer started above is
            // stopped again at once.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
		}
	};


    /**
     * Cancels any running Timer and starts a fresh one. Each call restarts the full 1.7 s delay
     * before the badge shrinks.
     */
    public void startTimer() {
        try {
            RealNameFloatViewOntouch.getInstance().setIsFloatSmall(false);
            mCnt = 0;
            if (mTimer != null) {
                mTimer.cancel();
            }
            if (!mIsFirLogin) {
                RealNameFloatViewOntouch.getInstance().isStartTimer(true);
            } else {
                mIsFirLogin = false;
            }
            // The local copy lets the task cancel the timer it belongs to, even after mTimer
            // points to a newer one.
            final Timer timer = mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mCnt++;
                    // The first tick runs at 0 ms with mCnt at 1, so mCnt reaches 18 on the tick
                    // at 1700 ms.
                    if (mCnt >= 18) {
                        mFloatView.post(new Runnable() {
                            @Override
                            public void run() {
                                RealNameFloatViewOntouch.getInstance().setIsFloatSmall(true);
                                mIsFloatViewSmall = true;
                                // On the right side, x is the screen width plus the content width.
                                // On the left side, x is 0. The y value goes through changeFloatVH
                                // in both cases.
                                if (isPopInRight) {
                                    getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                    update(GetScreenParams.getWidth(mContext) + getContentView().getWidth(), changeFloatVH(RealNameFloatViewOntouch.getInstance().mScreenY), -1, -1);
                                } else {
                                    update(0, changeFloatVH(RealNameFloatViewOntouch.getInstance().mScreenY), -1, -1);
                                }
                            }
                        });
                        // Only this task's own timer: a newer one from startTimer keeps running.
                        timer.cancel();
                    }
                }
            }, 0, 100);
        }catch (Throwable th){
            Log.i(TAG,"startTimer Throwable e="+th.toString());
        }
    }

    /**
     * Refreshes the array from the button's on-screen position. With no button it returns the last
     * values, {0, 0} at first.
     */
    public int[] getxy() {
        if(mFloatView!=null && location!=null) {
            mFloatView.getLocationOnScreen(location);
        }

        return  location;
    }

    /**
     * Example with a screen height of 1920 and a layout height of 100: h=-5 gives 120, h=80 gives
     * 100, h=1850 gives 1920-100-5=1815, and h=500 is kept.
     */
    public int changeFloatVH(int h) {

        int VH=h;
        if (VH <= 0) {
            //最顶端不顶出去
            VH = 120;
        } else if (mFloatView != null ) {
            int height = mFloatLayout.getHeight();
            if(h<=height){
                //最顶端不顶出去
                VH = height;
            }else if ((h+height) > GetScreenParams.getHeight(mContext)) {
                VH = GetScreenParams.getHeight(mContext) - height-5;
            }

        }
        return VH;
    }


    /**
     * Clamps w to the range 0 to the screen width. Without a button, widths above the screen width
     * pass through unchanged.
     */
    public int changeFloatVW(int w) {
        if (w <= 0) {
            return 0;
        } else if (mFloatView != null) {
            if (w > GetScreenParams.getWidth(mContext)) {
                return GetScreenParams.getWidth(mContext);
            }
        }
        return w;
    }

    public void setFloatClickable(boolean canClicked) {

        if (mFloatView != null) {
            mFloatView.setClickable(canClicked);
        }
    }

    /**
     * Resetting mCnt means a later timer counts from zero.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }
    /**
     * Runs on the UI thread. It dismisses the popup, resets the side to left and clears the touch
     * handler's state. Nothing happens if startFloatView never set a context.
     */
    public void onDestroyFloatView(){
      try{
          if(mContext!=null) {
              mContext.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      dismiss();
                      mPosition = POSITIONLEFT;
                      RealNameFloatViewOntouch.getInstance().setIsPopShow(false);
                      RealNameFloatViewOntouch.getInstance().onDestory();
                      cancelTimer();
                      isPopInRight = false;
                  }
              });
          }

      }catch (Throwable th){
            Log.i("Throwable","***onDestroyFloatView isshowing");
      }
    }


    public void showPop() {
        // Also re-shows while already showing when mParentView is set.
        if (mParentView!=null || !isShowing()) {
            if (mFloatLayout != null) {
                mFloatLayout.setVisibility(View.VISIBLE);
            }
            try {
                // y is taken from TwFloatViewOntouch's mScreenY and clamped, with x at the left
                // edge.
                showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, 0, changeFloatVH(TwFloatViewOntouch.getInstance().mScreenY));

            } catch (Throwable e) {
                Log.eDebug( "RealNameFloatView: " + e.getMessage());
            }
        }
    }


    /**
     * Only the button's visibility changes. The popup window stays as it is.
     */
    public void resumePop() {
        if (null!=mFloatView) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }
    public void ondismiss(){
        if (null!=mFloatView) {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs six seconds with one-second ticks. onTick does nothing, and only onFinish changes the
     * icon.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(6*1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An icon_swt_18 of "1" keeps the large icon, but isShowBigPic is still set to
                    // false below.
                    if ("1".equals(InitData.getInstance().getData().getIcon_swt_18())) {
                        return;
                    }
                    int idByName = UtilCom.getIdByName(mContext, "drawable", "hh_realname_small");
                    mFloatView.setBackgroundResource(idByName);
                }
            });
            // This is set on the timer's thread right after the UI change is posted, which lets
            // the next clickDown restore the large icon.
            isShowBigPic = false;
            countDownTimer.cancel();
        }
    };

}
