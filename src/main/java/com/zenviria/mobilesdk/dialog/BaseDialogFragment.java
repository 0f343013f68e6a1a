/*
 * Abstract base for the full-screen dialogs. Each subclass supplies a layout resource name and an
 * initView step. onCreateView inflates that layout, then sets the window up: transparent, no
 * title, full screen and not cancelable. It then calls initView and creates a wait dialog, which
 * it registers with HhControlCenter. On every onStart the window is resized to a square of 95% of
 * the screen's shorter side. A helper also scrolls the root view when the soft keyboard covers a
 * given field.
 */
package com.zenviria.mobilesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.custom.CustProgressDialog;
import com.zenviria.mobilesdk.utils.AppInfoUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.lang.reflect.Method;

public abstract class BaseDialogFragment extends DialogFragment {

    protected static final float ALPHA = 1F;
    /**
     * Set in onAttach, so it stays null until the fragment is attached. getResId and the wait
     * dialog both depend on it.
     */
    public Activity mContext;
    public Dialog mProgressdialog = null;


    @Override
    public void onAttach(Activity ctx) {
        super.onAttach(ctx);
        mContext = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window win = getDialog().getWindow();
        // getLayoutId returns a resource name, and UtilCom.getIdByName turns it into the layout
        // id.
        View rootView = inflater.inflate(UtilCom.getIdByName(getActivity(),"layout",getLayoutId()), container);
        //透明背景
        win.setBackgroundDrawable(new ColorDrawable(0));
        //去掉title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏显示
        setFullScreen(getDialog());
        //点击空白处不能取消弹出对话框
        setCancle();
        //初始化视图
        initView(rootView);

        // The wait text comes from the activity held by UtilCom.getInfo(), not from mContext. A
        // fresh CustProgressDialog is made and handed to HhControlCenter each time the view is
        // created.
        String waitStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_progress_wait"));
        mProgressdialog   = new CustProgressDialog(mContext,
                UtilCom.getIdByName("style", "hh_progress_wait"), waitStr);
        HhControlCenter.getInstance().setmDialog(mProgressdialog);
        return rootView;
    }


    /**
     * 点击dialog外，不消失
     */
    protected void setCancle(){
        // setCancelable(false) blocks both the back key and outside taps. Subclasses can override
        // this to allow dismissal.
        setCancelable(false);
    }

    /**
     * show之前设置尺寸
     *
     */
    protected  void showTwLayout(){

            //适应横竖屏
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Both sides use the shorter screen edge, truncated to an int. For example, 1920x1080
            // in landscape gives a 1026x1026 window, and 1080x1920 in portrait gives the same
            // size.
            if (displayMetrics.widthPixels >= displayMetrics.heightPixels) {
                int width = (int) (displayMetrics.heightPixels * 0.95);
                int height = (int) (displayMetrics.heightPixels * 0.95);
                getDialog().getWindow().setLayout(width, height);
            } else {
                int width = (int) (displayMetrics.widthPixels * 0.95);
                int height = (int) (displayMetrics.widthPixels * 0.95);
                getDialog().getWindow().setLayout(width, height);
            }
    }

    @Override
    public void onStart() {
        super.onStart();
         // This runs on every onStart, so the size is worked out again after rotation or a return
         // to the app.
         showTwLayout();
    }

    private void setFullScreen(final Dialog dialog) {
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The listener sets the fullscreen flag again whenever system UI visibility changes,
        // because the system clears it once the user brings the status bar back.
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
    }

    /**
     * Each call adds another layout listener to rootView.
     */
    public void dealEditViewKeepOut(final View rootView, final View focuView){
        Log.v("BaseDialogFragment","1111");
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect visibleRect = new Rect();

                Log.v("BaseDialogFragment","222");
                rootView.getWindowVisibleDisplayFrame(visibleRect);
                // A gap of more than 100 pixels between the root height and the bottom of the
                // visible frame is taken as the keyboard being open. For example, a root height of
                // 1920 with a visible bottom of 1100 leaves 820. A field at y=1000 with a height
                // of 150 then ends at 1150, so the view scrolls by 50.
                int rootInvisibleHeight = rootView.getRootView().getHeight() - visibleRect.bottom;
                Log.v("BaseDialogFragment","rootInvisibleHeight="+rootInvisibleHeight+"rootView.getRootView().getHeight()="+rootView.getRootView().getHeight()+"rect.bottom="+visibleRect.bottom);
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];

                    focuView.getLocationInWindow(location);
                    // This is negative when the field is already fully visible; then nothing scrolls.
                    int srollHeight = (location[1] + focuView.getHeight() - visibleRect.bottom);
                    Log.v("BaseDialogFragment","srollHeight="+srollHeight);
                            rootView.scrollTo(0, Math.max(0, srollHeight));
                } else {
                    // Once the keyboard closes, the scroll resets to the top.
                    rootView.scrollTo(0, 0);
                    Log.v("BaseDialogFragment"," scrollTo(0, 0)");
                }
            }
        });
    }
    // 判断是否有导航栏
    private boolean hasNavBar() {
        // Starts from the framework's config_showNavigationBar value. The qemu.hw.mainkeys
        // property overrides it: "1" means no bar and "0" means a bar. If the resource is missing,
        // the result falls back to whether the device has a permanent menu key.
        Resources res = getActivity().getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool",
                "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
        }
    }

    private static String getNavBarOverride() {

        try {
            @SuppressLint("PrivateApi") Class systemProperties = Class.forName("android.os.SystemProperties");
            //调用get(String key)方法传入参数值
            Method getString = systemProperties.getDeclaredMethod("get", String.class);
            getString.setAccessible(true);
            // Reads the system property through reflection. Any failure returns null, which leaves
            // hasNavBar with the resource value.
            return (String) getString.invoke(null,"qemu.hw.mainkeys");
        } catch (Throwable e) {
        }
        return null;
    }

    protected int getResId(String value){
        return AppInfoUtils.getStaticId(mContext,value,"id");
    }
    public abstract String getLayoutId();
    public abstract void initView(View rootView);



}
