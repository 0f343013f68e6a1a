/*
 * Acts as the SDK's single control point. It opens the SDK's dialog fragments by tag, runs the
 * login, init, visitor-registration and account-deletion requests through TwHttpRequestCenter, and
 * reports tracking and exception events to the server. Network replies are parsed as JSON, and a
 * "code" of "200" is treated as success. State is shared through the singleton's fields: the
 * current progress dialog, the current Activity in mContext, and a cached list of saved logins. It
 * also relies on static TwBaseInfo and UtilCom values, so inital should run first. Many methods
 * dereference UtilCom.getInfo().getActivity() without a null check.
 */
package com.zenviria.mobilesdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenviria.mobilesdk.base.CommonUtils;
import com.zenviria.mobilesdk.base.HhAppInfo;
import com.zenviria.mobilesdk.billing.GooglePlay;
import com.zenviria.mobilesdk.custom.CustProgressDialog;
import com.zenviria.mobilesdk.custom.HhAppsfShowDialog;
import com.zenviria.mobilesdk.dialog.HhAccountBindPageDialog;
import com.zenviria.mobilesdk.dialog.HhAccountUpgradeDialog;
import com.zenviria.mobilesdk.dialog.HhAppUpdateDialog;
import com.zenviria.mobilesdk.dialog.HhChangePsdDia;
import com.zenviria.mobilesdk.dialog.HhChooseRechargeDialog;
import com.zenviria.mobilesdk.dialog.HhEmailConfDialog;
import com.zenviria.mobilesdk.dialog.HhForgetpwcodeDialog;
import com.zenviria.mobilesdk.dialog.HhLoginPlatDialog;
import com.zenviria.mobilesdk.dialog.HhMsgDialog;
import com.zenviria.mobilesdk.dialog.HhMsgListDialog;
import com.zenviria.mobilesdk.dialog.HhUserCenterDialog;
import com.zenviria.mobilesdk.dialog.SwitchDialog;
import com.zenviria.mobilesdk.dialog.TWLoginSuccessTip;
import com.zenviria.mobilesdk.dialog.TwForgetpwAccountDialog;
import com.zenviria.mobilesdk.dialog.TwForgetpwchooseDialog;
import com.zenviria.mobilesdk.dialog.TwMobileConfirmDialog;
import com.zenviria.mobilesdk.dialog.TwNoticeDialog;
import com.zenviria.mobilesdk.dialog.TwRegisterDialog;
import com.zenviria.mobilesdk.dialog.TwResetPasswordDialog;
import com.zenviria.mobilesdk.dialog.TwWebDialog;
import com.zenviria.mobilesdk.floatView.RealNameFloatView;
import com.zenviria.mobilesdk.floatView.TwFloatView;
import com.zenviria.mobilesdk.funtap.FuntapApiControl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviria.mobilesdk.haiwai.AppsFlyerUtil;
import com.zenviria.mobilesdk.haiwai.BindListener;
import com.zenviria.mobilesdk.haiwai.FirebaseUtil;
import com.zenviria.mobilesdk.haiwai.GooglePlayUtil;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.http.CommomCallBack;
import com.zenviria.mobilesdk.net.http.TwHttpRequest;
import com.zenviria.mobilesdk.net.http.TwHttpUtils;
import com.zenviria.mobilesdk.net.model.HhUserData;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.model.LoginInfo;
import com.zenviria.mobilesdk.net.model.MsgListData;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.net.utilss.MD5;
import com.zenviria.mobilesdk.utils.JsonUtils;
import com.zenviria.mobilesdk.qianhong.QhLoginDialog;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.titok.TtokControl;
import com.zenviria.mobilesdk.titok.TtokeCheckUtil;
import com.zenviria.mobilesdk.utils.CommomUploadData;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.TwSPUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; every caller shares the same dialog, Activity and saved-login state
 * through getInstance().
 */
public class HhControlCenter {

    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    private static HhControlCenter instance;
    /**
     * The one progress dialog the center tracks; setmDialog hands the previous one to
     * CommonUtils.cancelDialog before replacing it, so only one reference is held at a time.
     */
    private Dialog mDialog;
    /**
     * removeLoginSuccessTip acts only while this holds a tip; nothing in this class assigns it.
     */
    TWLoginSuccessTip twLoginSuccessTip = null;
    boolean isPage_plat_success = false;

    private HhControlCenter() {
    }

    /**
     * Reports whether the running flow may go on; cancelDialog sets this to false and only
     * setContinue sets it back.
     */
    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    /**
     * Starts true, so a flow that never called cancelDialog is allowed to continue.
     */
    private boolean isContinue = true;

    /**
     * Replacing the dialog first cancels the old one, so a new progress dialog never leaves an
     * earlier one orphaned on screen.
     */
    public void setmDialog(Dialog dialog) {

        CommonUtils.cancelDialog(mDialog);
        mDialog = dialog;
    }

    /**
     * Synchronized so cancelling and clearing isContinue happen together. The dialog reference is
     * kept, so a later showDialog can show the same instance again.
     */
    public synchronized void cancelDialog() {
        CommonUtils.cancelDialog(mDialog);
        isContinue = false;
    }

    /**
     * Shows the stored dialog only when one is set and not already showing. Any Throwable, such as
     * one thrown when the owning Activity is finishing, is logged and swallowed.
     */
    public void showDialog() {

        try {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Throwable e) {
            Log.dDebug("showDialog :Throwable" + e.getMessage());
        }


    }

    /**
     * Not synchronized: the first call creates the instance and later calls return the same
     * object.
     */
    public static HhControlCenter getInstance() {
        if (instance == null) {
            instance = new HhControlCenter();
        }
        return instance;
    }

    /**
     * Posts the toast to the UI thread of the stored Activity and does nothing when no app info or
     * Activity is recorded. For example, code 400 with message "wrong password" shows that text,
     * while code 500 or an empty message shows the localized hh_net_error string.
     */
    public void toastNewWork(final int code, final String message) {
        if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
            UtilCom.getInfo().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_net_error"));
                    // the server's own message is shown only for bad requests
                    if (code == HttpURLConnection.HTTP_BAD_REQUEST && !TextUtils.isEmpty(message)) {
                        msg = message;
                    }
                    ToastUtils.toastShow(UtilCom.getInfo().getActivity(), msg);
                }
            });
        }
    }

    /**
     * The restart-on-switch flag lives in static TwBaseInfo, so it is shared with code that reads
     * TwBaseInfo directly.
     */
    public boolean isRestartSwitchAccount() {
        return TwBaseInfo.gIsRestartWhenSwitchAccount;
    }

    public void setRestartSwitchAccount(boolean isRestartWhenSwitchAccount) {

        TwBaseInfo.gIsRestartWhenSwitchAccount = isRestartWhenSwitchAccount;
    }

    /**
     * Logged in means the "tanwan_account" preference holds a non-empty name; clearing that
     * preference, as deleteAccount and logoutAccount do, makes this return false.
     */
    public boolean isLogin(Context ctx) {
        return !ImageUtils.getStringKeyForValue(ctx, "tanwan_account").equals("");
    }

    /**
     * Returns the stored account name and logs it; an empty string means no account is saved.
     */
    public String getAccount(Context ctx) {
        String account = ImageUtils.getStringKeyForValue(ctx, "tanwan_account");
        Log.i("account : " + account);

        return account;
    }

    /**
     * Returns 0 after copying the app info into UtilCom and the static TwBaseInfo fields. Returns
     * -4 without changing anything when info, its context, app id or app key is null. Call this
     * before methods that read UtilCom.getInfo().
     */
    public int inital(HhAppInfo info) {
        if (null != info && info.getCtx() != null && info.getAppId() != null && info.getAppKey() != null) {
            UtilCom.setInfo(info);
            TwBaseInfo.gAppId = info.getAppId();
            TwBaseInfo.gAppKey = info.getAppKey();
            TwBaseInfo.gsdkVersion = info.getSdkVersion();
            TwBaseInfo.gAppStore = info.getAppStore();
            TwBaseInfo.gContext = info.getCtx();
            mContext = info.getActivity();
        } else {
            return -4;
        }

        return 0;

    }

    /**
     * Takes an ActivityInfo orientation constant. For example, SCREEN_ORIENTATION_SENSOR_LANDSCAPE
     * is neither of the two cases, so it falls to the default branch.
     */
    public void setScreenOrientation(int s) {
        // stored as 1 for landscape, 0 for portrait, 4 for anything else
        switch (s) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                TwBaseInfo.screenOrientation = 1;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                TwBaseInfo.screenOrientation = 0;
                break;
            default:
                TwBaseInfo.screenOrientation = 4;
        }

    }

    /**
     * Both float views are destroyed before any login UI opens, and the current dialog is
     * cancelled. Under the auto subject, a stored "qiji" value of "1" picks QhLoginDialog and any
     * other value picks SwitchDialog. Every other subject goes straight to QhLoginDialog.
     */
    public void login(Activity ctx) {
        if (TwFloatView.getInstance() != null) {
            TwFloatView.getInstance().onDestroyFloatView();
        }
        if (RealNameFloatView.getInstance() != null) {
            RealNameFloatView.getInstance().onDestroyFloatView();
        }
        mContext = ctx;
        CommonUtils.cancelDialog(mDialog);
        if (API.HH_AUTO_SUBJECT.equals(API.getInstance().getSdkSubject())) {
            String qiji = Util.getString(ctx,"qiji");
            if("1".equals(qiji)){
                HhControlCenter.getInstance().showQhLogin(ctx);
            }else{
                HhControlCenter.getInstance().switchLogin(ctx);
            }

            return;
        }

        HhControlCenter.getInstance().showQhLogin(ctx);

    }

    /**
     * Replaces the Activity used by later network callbacks for toasts and preferences.
     */
    public void setContext(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Current Activity, set by inital, login and setContext, and filled lazily by reportTrack and
     * updateExceptionToServer when still null. Callbacks in fastRegister, autoLogin and
     * deleteAccount read it at reply time, not at call time.
     */
    private Activity mContext;
    /**
     * Fallback context that setEventTrackData uses when mContext is null.
     */
    public Context mAppContext;

    public void setAppContext(Context appContext) {

        this.mAppContext = appContext;
    }


    /**
     * In-memory cache of saved accounts, newest first, mirrored to storage through
     * ImageUtils.writeAccount on every change.
     */
    private List<LoginInfo> loginInfos = null;

    /**
     * Re-reads the stored JSON whenever the cache is null or empty, then guarantees a non-null
     * list. For example, with nothing stored it returns an empty ArrayList, so callers can add to
     * it directly.
     */
    public List<LoginInfo> getLoginInfos() {
        if (loginInfos == null || loginInfos.size() == 0) {
            String json = ImageUtils.readAccount();
            if (!TextUtils.isEmpty(json)) {
                loginInfos = new Gson().fromJson(json, new TypeToken<List<LoginInfo>>() {
                }.getType());
            }
        }
        if (loginInfos == null) {
            loginInfos = new ArrayList<>();
        }
        return loginInfos;
    }

    /**
     * Replaces the cache and persists it immediately; the caller's list becomes the cache, so
     * later edits to that list affect the cache.
     */
    public void setLoginInfos(List<LoginInfo> loginInfos) {
        this.loginInfos = loginInfos;
        ImageUtils.writeAccount(new Gson().toJson(this.loginInfos));
    }

    /**
     * getLoginInfos never returns null, so the check passes and the entry is inserted at the
     * front. Nothing checks for an existing entry with the same user name.
     */
    public void addLoginInfos(LoginInfo info) {
        if (getLoginInfos() != null) {
            loginInfos.add(0, info);
        }
        ImageUtils.writeAccount(new Gson().toJson(this.loginInfos));
    }

    /**
     * Matches entries by user name (getU). Every match gets the new password and keeps its
     * position; with no match, the entry goes to the front. For example, [a,b] with a new password
     * for b stays [a,b], while adding c gives [c,a,b]. An empty list simply receives the entry.
     */
    public void updataLoginInfos(LoginInfo info) {
        if (getLoginInfos() != null) {
            if (loginInfos.size() > 0) {
                boolean isAdd = true;
                for (int i = 0; i < loginInfos.size(); i++) {
                    if (loginInfos.get(i).getU().equals(info.getU())) {
                        loginInfos.get(i).setP(info.getP());
                        isAdd = false;
                    }
                }
                if (isAdd) {
                    loginInfos.add(0, info);
                }
            } else {
                loginInfos.add(info);
            }

        }
        ImageUtils.writeAccount(new Gson().toJson(this.loginInfos));
    }

    /**
     * Renames only the first entry whose user name equals oldName and copies the new password.
     * When none matches, it falls back to updataLoginInfos, which persists on its own before the
     * final write here.
     */
    public void updataLoginInfosAccountAndPwd(String oldName, LoginInfo info) {
        if (getLoginInfos() != null) {
            boolean isHave = false;
            for (int i = 0; i < loginInfos.size(); i++) {
                if (loginInfos.get(i).getU().equals(oldName)) {
                    loginInfos.get(i).setU(info.getU());
                    loginInfos.get(i).setP(info.getP());
                    isHave = true;
                    break;
                }
            }
            if (!isHave) {
                updataLoginInfos(info);
            }
        }
        ImageUtils.writeAccount(new Gson().toJson(this.loginInfos));
    }

    /**
     * Acts only when the stored visitor account equals the given user name. In that case the
     * visitor password preference is rewritten, so a later fastRegister logs in with the new
     * password.
     */
    public void isVisitorAccountModify(LoginInfo info) {
        String account = ImageUtils.getStringKeyForValue(mContext, "tanwan_visitor_account");
        if (info != null) {
            if (!TextUtils.isEmpty(account) && info.getU().equals(account)) {
                ImageUtils.setSharePreferences(mContext, "tanwan_visitor_account", info.getU());
                ImageUtils.setSharePreferences(mContext, "tanwan_visitor_password", info.getP());
            }
        }


    }

    /**
     * Only clears the auto-login flag locally; no request is sent. A null listener leaves any
     * previously registered logout listener in place.
     */
    public void logout(Context ctx, TanWanCallBackListener.OnCallbackListener mLogoutListener) {
        ImageUtils.setSharePreferences(ctx, "tanwan_is_auto_login", false);
        if (mLogoutListener != null)
            TanWanCallBackListener.mLogoutListener = mLogoutListener;
    }

    /**
     * Same pattern as the other enter and show methods: look up the dialog by tag and queue show
     * on it if present, otherwise add a new one under that tag, so repeated calls don't stack
     * duplicates. commitAllowingStateLoss avoids an exception after the Activity saved its state.
     * A non-Activity context fails the cast and is caught.
     */
    public void register(Context mContext) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("register");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                ft.show(mFragment);
            } else {
                ft.add(new TwRegisterDialog(), "register");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }


    /**
     * Title and content reach only a newly created dialog; an existing notice with the same tag
     * keeps its earlier arguments.
     */
    public void showNotice(Context mContext, String title, String content) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("showNotice");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                ft.show(mFragment);
            } else {
                TwNoticeDialog mTwNoticeDialog = new TwNoticeDialog();
                Bundle b = new Bundle();
                b.putString("title", title);
                b.putString("content", content);
                mTwNoticeDialog.setArguments(b);
                ft.add(mTwNoticeDialog, "showNotice");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until init data has been loaded by doInit, or when the URL is empty. There is
     * no tag lookup, so each call adds another web dialog to mContext, with type fixed to "pay".
     */
    public void showWebCommon(String url) {
        if (InitData.getInstance().data == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            TwWebDialog mTwWebDialog = new TwWebDialog();
            FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("type", "pay");
            mTwWebDialog.setArguments(bundle);
            ft.add(mTwWebDialog, "twwebcommon");
            ft.commitAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    public void showGiftCenter() {
    }

    public void showLoginSuccessTip() {
    }

    /**
     * Uses the caller's Activity directly, so no cast is needed.
     */
    public void showUserCenter(Activity ctx) {
        try {
            FragmentManager mFragmentManager = ctx.getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("hhUserCenterDialog");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                ft.show(mFragment);
            } else {
                ft.add(new HhUserCenterDialog(), "hhUserCenterDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other reuse paths, an existing fragment receives the new account and password by
     * replacing its arguments before show is queued.
     */
    public void showPlatformLogin(Activity ctx, String account, String pwd) {
        try {
            FragmentManager mFragmentManager = ctx.getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("HhLoginPlatDialog");
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            bundle.putString("pwd", pwd);
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                mFragment.setArguments(bundle);
                ft.show(mFragment);
            } else {
                HhLoginPlatDialog mHhLoginPlatDialog = new HhLoginPlatDialog();
                mHhLoginPlatDialog.setArguments(bundle);
                ft.add(mHhLoginPlatDialog, "HhLoginPlatDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * A no-op unless the SDK subject is the auto subject. The outer catch also absorbs failures
     * from reading the subject itself.
     */
    public void switchLogin(Activity ctx) {
        try {
            if (!API.getInstance().getSdkSubject().equals(API.HH_AUTO_SUBJECT)) {
                return;
            }
            try {
                FragmentManager mFragmentManager = ctx.getFragmentManager();
                Fragment mFragment = mFragmentManager.findFragmentByTag("hhSwitchDialog");
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                if (mFragment != null) {
                    ft.show(mFragment);
                } else {
                    ft.add(new SwitchDialog(), "hhSwitchDialog");
                    ft.commitAllowingStateLoss();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception ignored) {


        }

    }


    /**
     * True only when the tagged switch dialog is both visible and resumed; a fragment that is
     * added but hidden or paused counts as not visible.
     */
    public boolean switchDialogIsVisible(Activity ctx){
        FragmentManager mFragmentManager = ctx.getFragmentManager();
        Fragment mFragment = mFragmentManager.findFragmentByTag("hhSwitchDialog");
        if (mFragment != null){
            if (mFragment.isVisible() && mFragment.isResumed()){
                return true;
            }
        }
        return false;
    }


    /**
     * Shares the "hhLoginDialog" tag with any other path that opens QhLoginDialog, so login and
     * the qiji branch never open two of them.
     */
    public void showQhLogin(Activity ctx) {
        try {
            FragmentManager mFragmentManager = ctx.getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("hhLoginDialog");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                ft.show(mFragment);
            } else {
                ft.add(new QhLoginDialog(), "hhLoginDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the boolean preference that logout sets to false.
     */
    public boolean isAutoLogin(Context ctx) {
        return ImageUtils.getStringKeyForBoolValue(ctx, "tanwan_is_auto_login");
    }

    /**
     * First step of password recovery; opened with no arguments.
     */
    public void enterForgetPwAccountCenter(Context mContext) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("forgetpwaccountDialog");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                ft.show(mFragment);
            } else {
                ft.add(new TwForgetpwAccountDialog(), "forgetpwaccountDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes user name, email and mobile to the recovery-method chooser; each may be null and is
     * stored as given.
     */
    public void enterForgetPwChooseCenter(Context mContext, String uname, String email, String mobile) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("forgetpwchooseDialog");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                ft.show(mFragment);
            } else {
                TwForgetpwchooseDialog mTwForgetpwchooseDialog = new TwForgetpwchooseDialog();
                Bundle b = new Bundle();
                b.putString("mobile", mobile);
                b.putString("email", email);
                b.putString("uname", uname);
                mTwForgetpwchooseDialog.setArguments(b);
                ft.add(mTwForgetpwchooseDialog, "forgetpwchooseDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's bundle is attached as is. Setting arguments after add is acceptable because the
     * transaction is not committed until the next line.
     */
    public void enterForgetPwcodeCenter(Context mContext, Bundle b) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("forgetpwcodeDialog");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                ft.show(mFragment);
            } else {
                HhForgetpwcodeDialog mHhForgetpwcodeDialog = new HhForgetpwcodeDialog();
                ft.add(mHhForgetpwcodeDialog, "forgetpwcodeDialog");
                mHhForgetpwcodeDialog.setArguments(b);
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the caller's bundle unchanged; an already open reset dialog keeps its previous
     * arguments.
     */
    public void enterResetPasswordCenter(Context mContext, Bundle b) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("TwResetPasswordDialog");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                ft.show(mFragment);
            } else {
                TwResetPasswordDialog mTwResetPasswordDialog = new TwResetPasswordDialog();
                mTwResetPasswordDialog.setArguments(b);
                ft.add(mTwResetPasswordDialog, "TwResetPasswordDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Password change needs no arguments; the dialog reads what it needs itself.
     */
    public void enterChangePsdCenter(Context mContext) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("changepsddialog");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                ft.show(mFragment);
            } else {
                ft.add(new HhChangePsdDia(), "changepsddialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();

        }
    }

    /**
     * Mobile binding dialog; its tag keeps it to a single instance per Activity.
     */
    public void enterBindMobileCenter(Context mContext) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("bindmobile");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                ft.show(mFragment);
            } else {
                ft.add(new TwMobileConfirmDialog(), "bindmobile");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * Email binding dialog, following the same single-instance tag pattern.
     */
    public void enterBindEmailCenter(Context mContext) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("bindemail");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                ft.show(mFragment);
            } else {
                ft.add(new HhEmailConfDialog(), "bindemail");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * Message list dialog, single instance per Activity via its tag.
     */
    public void showMsgListDialog(Context mContext) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment fragment = mFragmentManager.findFragmentByTag("hhMsgListDialog");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                ft.add(new HhMsgListDialog(), "hhMsgListDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * The message id is the tag, so different messages open separate dialogs. There is no lookup,
     * so showing the same id twice adds two. A null dataBean fails on getId and is caught.
     */
    public void showPopMsg(Context mContext, MsgListData.DataBean dataBean) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            HhMsgDialog hhMsgDialog = new HhMsgDialog();
            ft.add(hhMsgDialog, dataBean.getId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataBean", dataBean);
            hhMsgDialog.setArguments(bundle);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Account upgrade dialog, single instance via its tag.
     */
    public void enterAccountUpgrade(Context mContext) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment fragment = mFragmentManager.findFragmentByTag("accountupgrade");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                ft.add(new HhAccountUpgradeDialog(), "accountupgrade");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }


    /**
     * showSwitch is passed only to a newly created dialog; an existing one keeps the value it was
     * opened with.
     */
    public void enterAccountBindPage(Context mContext, boolean showSwitch) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment fragment = mFragmentManager.findFragmentByTag("accountbindpage");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (fragment != null) {
                ft.show(fragment);
            } else {
                HhAccountBindPageDialog hhAccountBindPageDialog = new HhAccountBindPageDialog();
                Bundle bundle = new Bundle();
                bundle.putBoolean("showSwitch", showSwitch);
                hhAccountBindPageDialog.setArguments(bundle);
                ft.add(hhAccountBindPageDialog, "accountbindpage");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Opened by doInit when init data reports is_update 1 with a non-empty update URL.
     */
    public void enterAppUpdateCenter(Context mContext) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("appupdate");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                ft.show(mFragment);
            } else {
                ft.add(new HhAppUpdateDialog(), "appupdate");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The package name comes from the Activity in UtilCom, but the store page is opened from ctx.
     * An empty name is only logged, and a missing store handler or missing app info is swallowed.
     */
    public void openGpShop(Activity ctx) {

        try {
            String pname = UtilCom.getPackageName(UtilCom.getInfo().getActivity());
            if (!TextUtils.isEmpty(pname)) {
                String str = "https://play.google.com/store/apps/details?id=" + pname;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(str));
                ctx.startActivity(intent);
            } else {
                Log.dDebug("open name null");
            }

        } catch (Throwable e) {

        }


    }

    /**
     * The channel list is cast to Serializable, which holds for lists such as ArrayList. Any
     * failure while building or adding the dialog sets API.GETORDER_STATU to 4 instead of opening
     * it.
     */
    public void enterChooseRechargeCenter(Context mContext, List<InitData.DataBean.ChannelDataBean> channel, String orderId) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            Fragment mFragment = mFragmentManager.findFragmentByTag("chooserecharge");
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                ft.show(mFragment);
            } else {
                HhChooseRechargeDialog mHhChooseDialog = new HhChooseRechargeDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("payChannelList", (Serializable) channel);
                bundle.putString("orderId", orderId);
                mHhChooseDialog.setArguments(bundle);
                ft.add(mHhChooseDialog, "chooserecharge");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            API.GETORDER_STATU = 4;
            e.printStackTrace();
        }
    }


    /**
     * Dismisses only when the tagged fragment is added and visible, so calling it with nothing
     * open is harmless. The cast assumes the tag holds an HhChooseRechargeDialog.
     */
    public void dismissChooseRechargeCenter(Context mContext) {
        try {
            FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
            HhChooseRechargeDialog mFragment = (HhChooseRechargeDialog) mFragmentManager.findFragmentByTag("chooserecharge");
            if (mFragment != null) {
                if (mFragment.isAdded() && mFragment.isVisible()) {
                    mFragment.dismiss();

                }
            }
        } catch (Throwable e) {

        }
    }


    /**
     * Runs on the UI thread because fragment transactions must be made there. An unknown tag is a
     * silent no-op.
     */
    public void removeFragment(final Context mContext, final String fragmentName) {
        try {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManager mFragmentManager = ((Activity) mContext).getFragmentManager();
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    Fragment mFragment = mFragmentManager.findFragmentByTag(fragmentName);
                    if (mFragment != null) {
                        ft.remove(mFragment);
                        ft.commitAllowingStateLoss();
                    }
                }
            });

        } catch (Throwable e) {


        }
    }

    public void removeLoginSuccessTip() {
        if (twLoginSuccessTip != null) {
            twLoginSuccessTip.removeTip();
        }
    }

    /**
     * The caller must handle the case where no app can open the URL, because nothing here catches
     * it.
     */
    public void jumpSysBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }


    /**
     * Shows whatever dialog was installed through setmDialog before sending credentials, which is
     * why userAutologin sets one first. On "200" the login type is set to "1" and the server's
     * uid, name, password, session, type and upgrade fields go to loginSuccess. Other codes toast
     * the server message on mContext.
     */
    public void autoLogin(final Activity context, String username, String pwd, final boolean isAuto, int autoType) {
        getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doLogin(username, pwd, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                JSONObject data = null;
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("code")) {
                            if ("200".equals(object.getString("code"))) {
                                data = new JSONObject(object.getString("data"));
                                API.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "1");
                                TwUserInfo.getInstance().setCallbackType("1");
                                TwLoginControl.getInstance().loginSuccess(
                                        context, data.getString("uid"), data.getString("uname"),
                                        data.getString("pwd"), data.getString("sessionid"), data.getString("type"), data.getString("upgrade"));
                            } else {


                                if (!object.isNull("message")) {
                                    ToastUtils.toastShow(mContext, object.getString("message"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Runs the init request. On "200" it marks the app initialized and reports success through
     * onInitResult only on the first run (isAgain false). It then parses InitData and applies its
     * flags. Every failure path reports false, again only on the first run.
     */
    public void doInit(final Activity activity, final boolean isAgain) {
        getInstance().sdkTrack(activity, "sdk_init_start");
        HttpParamsCommon httpParams = new HttpParamsCommon();
        httpParams.createCommonParams();
        TwHttpRequestCenter.getInstance().doRequestCommon(httpParams, BaseService.INIT_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("code")) {
                        if ("200".equals(jsonObject.getString("code"))) {
                            API.getInstance().isAPPinit = true;
                            getInstance().sdkTrack(activity, "sdk_init_success");
                            // The callback fires before InitData is filled, so code that runs
                            // inside onInitResult still sees the previous data.
                            if (!isAgain)
                                HhCallBack.getInstance().onInitResult(true);
                            InitData.getInstance().data = (InitData.DataBean) JsonUtils.fromJson(
                                    jsonObject.getString("data"), InitData.DataBean.class);

                            if (InitData.getInstance().data != null) {
                                if (InitData.getInstance().data.getIs_update() == 1 && !TextUtils.isEmpty(InitData.getInstance().data.getUpdate_url())) {
                                    HhControlCenter.getInstance().enterAppUpdateCenter(activity);
                                }
                                if (!TextUtils.isEmpty(InitData.getInstance().data.getSessionid())) {
                                    TwUserInfo.getInstance().setToken(InitData.getInstance().data.getSessionid());
                                }
                                TwBaseInfo.pChannlList = InitData.getInstance().data.getP_channel();
                                // android_float "1" opens the float view unless the happy-hour
                                // check returns true, and any other non-empty value closes it. An
                                // empty value leaves the previous setting; the qiji check below
                                // can still force it off.
                                if (!TextUtils.isEmpty(InitData.getInstance().data.getAndroid_float())) {
                                    if (InitData.getInstance().data.getAndroid_float().equals("1")) {
                                        API.getInstance().isOpenFloatView = !FuntapApiControl.getInstance().isHappyhourCheck();
                                    } else {
                                        API.getInstance().isOpenFloatView = false;
                                    }
                                }

                                if("1".equals(Util.getString(UtilCom.getInfo().getActivity(),"qiji"))){
                                    API.getInstance().isOpenFloatView = false;

                                }


                            }
                            // Domain list is saved only when present and non-empty, so an empty
                            // list keeps earlier stored domains.
                            if (InitData.getInstance().data != null && InitData.getInstance().data.getMember_dom_arr() != null
                                    && !InitData.getInstance().data.getMember_dom_arr().isEmpty()) {
                                TwSPUtils.putDomainInfo(activity, InitData.getInstance().data.getMember_dom_arr());
                            }
                            HhUtilCenter.getInstance().showPrivateServiceDialog(UtilCom.getInfo().getActivity());
                            // "1" asks for the AppsFlyer id dialog to be shown
                            if (InitData.getInstance().data != null && "1".equals(InitData.getInstance().data.getShow_af_id())) {
                                HhAppsfShowDialog hhAppsfShowDialog = HhAppsfShowDialog.getInstance(activity);
                                if (!hhAppsfShowDialog.isShowing()) {
                                    hhAppsfShowDialog.show();
                                }
                            }

                        } else {
                            if (!isAgain) {
                                HhCallBack.getInstance().onInitResult(false);
                            }
                            ToastUtils.toastShow(activity, jsonObject.getString("message"));
                            Log.i(" result= " + result);
                        }
                    } else {
                        if (!isAgain) {
                            HhCallBack.getInstance().onInitResult(false);
                        }
                    }

                } catch (JSONException e) {
                    if (!isAgain) {
                        HhCallBack.getInstance().onInitResult(false);
                    }
                    e.printStackTrace();
                } catch (Throwable e) {
                    if (!isAgain) {
                        HhCallBack.getInstance().onInitResult(false);
                    }
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Both branches report through loginSuccess on "200" and toast the server message otherwise.
     */
    public void fastRegister() {

        // reuse the stored visitor account if there is one, otherwise register a new one
        String account_v = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "tanwan_visitor_account");
        String password_v = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "tanwan_visitor_password");
        if (!TextUtils.isEmpty(account_v) && !TextUtils.isEmpty(password_v)) {
            // Success passes the stored visitor name and password to loginSuccess instead of the
            // reply's, and the AppsFlyer register event is tracked on every such login.
            TwHttpRequestCenter.getInstance().doLogin(account_v, password_v, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject object = new JSONObject(result);
                            if (!object.isNull("code")) {
                                if ("200".equals(object.getString("code"))) {
                                    JSONObject data = new JSONObject(object.getString("data"));
                                    API.getInstance().setLoginType(UtilCom.getInfo().getActivity(), data.getString("type"));
                                    TwUserInfo.getInstance().setCallbackType("1");
                                    TwLoginControl.getInstance().loginSuccess(
                                            mContext, data.getString("uid"), account_v, password_v, data.getString("sessionid"), data.getString("type"), data.getString("upgrade"));

                                    AppsFlyerUtil.getInstance().onTrackRegEvent(mContext);
                                } else {
                                    Toast.makeText(UtilCom.getInfo().getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();

                                }
                            }

                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }


                }
            });

        } else {
            // A new visitor's returned credentials are saved both as the visitor preferences and
            // in the saved-login list before loginSuccess, so the next call takes the
            // stored-visitor branch.
            TwHttpRequestCenter.getInstance().doFastreg("0", new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject mResultData = new JSONObject(result);
                            if (!mResultData.isNull("code")) {
                                if (!"200".equals(mResultData.getString("code"))) {
                                    ToastUtils.toastShow(mContext, mResultData.getString("message"));
                                } else {
                                    JSONObject data = new JSONObject(mResultData.getString("data"));
                                    String uName = data.optString("uname");
                                    String uPwd = data.optString("pwd");
                                    LoginInfo info = new LoginInfo();
                                    info.setU(uName);
                                    info.setP(uPwd);
                                    ImageUtils.setSharePreferences(mContext, "tanwan_visitor_account", uName);
                                    ImageUtils.setSharePreferences(mContext, "tanwan_visitor_password", uPwd);
                                    HhControlCenter.getInstance().updataLoginInfos(info);
                                    API.getInstance().setLoginType(UtilCom.getInfo().getActivity(), data.getString("type"));
                                    TwUserInfo.getInstance().setCallbackType("1");
                                    TwLoginControl.getInstance().loginSuccess(
                                            mContext, data.getString("uid"), uName, uPwd, data.getString("sessionid"), data.getString("type"), data.getString("upgrade"));

                                    // "reg" is "1" when a new account was just created
                                    if ("1".equals(data.optString("reg"))) {
                                        HashMap dataMap = new HashMap<>();
                                        dataMap.put("uid", data.optString("uid"));
                                        FirebaseUtil.getInstance().registerEvnet(dataMap);

                                        HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_tr_success");
                                        AppsFlyerUtil.getInstance().onTrackEvent(UtilCom.getInfo().getActivity(), "af_register_tr_success", new HashMap<>());

                                        if (TtokeCheckUtil.getInstance().hasTtok(UtilCom.getInfo().getActivity())) {
                                            TtokControl.getInstance().eventReport("Registration", null);
                                        }

                                    }

                                }

                            }

                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }


                }
            });
        }


    }


    /**
     * Sends the current user name to the account-destroy endpoint; an empty name only shows a
     * toast before the request is made.
     */
    public void logoutAccount(final Activity ctx) {
        HttpParamsCommon commonParams = new HttpParamsCommon();
        commonParams.createCommonParams();
        String userName = TwUserInfo.getInstance().getUserName();

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.toastShow(ctx, "this account is not exist");
        }
        commonParams.addParam("uname", userName);

        TwHttpRequestCenter.getInstance().doRequestCommon(commonParams, BaseService.USER_DESTORY_ACCOUNT_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("code")) {
                            // On "200" the stored account and password are cleared together with
                            // the SDK login status, so isLogin returns false from then on.
                            if ("200".equals(object.getString("code"))) {

                                ImageUtils.setSharePreferences(ctx, "tanwan_account", "");
                                ImageUtils.setSharePreferences(ctx, "tanwan_password", "");
                                API.getInstance().clearLoginStatus(ctx);

                                ToastUtils.toastShow(ctx, "success\uff1a \u6d4b\u8bd5\u7528\uff0c\u8bf7\u91cd\u542f\u6e38\u620f\u91cd\u65b0\u8fdb\u5165");
                            } else {
                                // Failure text comes from "msg" when present; every other failure,
                                // including parse errors, shows "fail".
                                if (!object.isNull("msg")) {
                                    ToastUtils.toastShow(ctx, object.getString("msg"));
                                } else {
                                    ToastUtils.toastShow(ctx, "fail");
                                }

                            }

                        } else {
                            ToastUtils.toastShow(ctx, "fail");
                        }

                    } else {
                        ToastUtils.toastShow(ctx, "fail");
                    }
                } catch (Throwable e) {
                    ToastUtils.toastShow(ctx, "fail");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sent only while a purchase order id is set, and tagged with that id so the line can be tied
     * to the order on the server.
     */
    public void uploadLog(String content) {
        if (!TextUtils.isEmpty(GooglePlay.getInstance().mOrderID)) {
            String data = CommomUploadData.getCommomPayLogDataS() + content + " orderid is " + GooglePlay.getInstance().mOrderID;
            getInstance().updateExceptionToServer(data, "info");

        }

    }


    /**
     * Does nothing without a uid. isSdk stores the tips in TwBaseInfo.bindTips and notifies the
     * given listener, while false routes them to the game's onBindResult. A malformed reply is
     * ignored and neither callback runs.
     */
    public void checkBindInfo(final boolean isSdk, final BindListener listener) {
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            return;
        }

        HttpParamsCommon commonParams = new HttpParamsCommon();
        commonParams.createCommonParams();
        commonParams.addParam("uid", TwUserInfo.getInstance().getUid());

        TwHttpRequestCenter.getInstance().doRequestCommon(commonParams, BaseService.UPGRADE_TIPS, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject data = new JSONObject(object.getString("data"));
                    String tips = data.optString("tips");
                    if (isSdk) {
                        TwBaseInfo.bindTips = tips;
                        if (null != listener) {
                            listener.bindResult(tips);
                        }
                    } else {

                        if (HhCallBack.getInstance() != null) {
                            HhCallBack.getInstance().onBindResult(tips);
                        }

                    }


                } catch (Exception e) {


                }
            }
        });
    }

    /**
     * Same request without a listener, so with isSdk true only TwBaseInfo.bindTips is updated.
     */
    public void checkBindInfo(final boolean isSdk) {
        checkBindInfo(isSdk, null);
    }

    public void checkBindInfoForTw() {
        checkBindInfo(true);
    }

    /**
     * Game-side event; the "game" platform separates it from the SDK's own "sdk" events.
     */
    public void eventTrack(Context activity, String type) {
        reportTrack(activity, type, "game", null);
    }

    public void eventTrack(Context activity, String type, HashMap mapvalues) {
        reportTrack(activity, type, "game", mapvalues);
    }

    /**
     * SDK-side event, sent with platform "sdk".
     */
    public void sdkTrack(Context activity, String type) {
        reportTrack(activity, type, "sdk", null);
    }

    public void sdkTrack(Context activity, String type, HashMap mapvalues) {
        reportTrack(activity, type, "sdk", mapvalues);
    }

    /**
     * Wraps free text under the "msgContent" key of an SDK event.
     */
    public void sdkTrackContent(Activity activity, String type, String content) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("msgContent", content);
        reportTrack(activity, type, "sdk", hashMap);
    }

    /**
     * A null activity is reported as an exception event instead, and types that
     * HhUserData.isUserExtraData accepts are not sent. When app info or its Activity is missing,
     * the context is cast to Activity and stored, so a non-Activity context fails there.
     */
    public void reportTrack(Context activity, String type, String eventPlatform, HashMap mapvalues) {
        if (activity == null) {
            getInstance().updateExceptionToServer("eventTrack activity is null type is" + type, "exception");
            return;
        }
        if (HhUserData.isUserExtraData(type)) {
            return;
        }

        HhAppInfo info = UtilCom.getInfo();
        if (info == null) {
            info = new HhAppInfo();
            info.setActivity((Activity) activity);
            info.setCtx(activity);
            UtilCom.setInfo(info);
        } else if (info.getActivity() == null) {
            info.setActivity((Activity) activity);
            info.setCtx(activity);
            UtilCom.setInfo(info);
        }

        // Filling mContext here gives setEventTrackData a context for marking the event when the
        // reply arrives.
        if (mContext == null) {
            mContext = (Activity) activity;
        }
        // "1" is stored once the event has been reported successfully
        String reg = ImageUtils.getStringKeyForValue(activity, type);
        String first = "0";
        if ("1".equals(reg)) {
            first = "0";
        } else {
            first = "1";
        }
        Log.d("eventTrack type=" + type);
        HttpParamsCommon commonParams = new HttpParamsCommon();
        // Every type except sdk_install and sdk_init_success gets the removeAppInstanceId flag,
        // added before the common params are built.
        if (!"sdk_install".equals(type) && !"sdk_init_success".equals(type)) {
            commonParams.addParam("removeAppInstanceId", "1");
        }

        commonParams.createCommonParams();
        commonParams.addParam("event_name", type == null ? "" : type.trim());
        commonParams.addParam("event_time", (System.currentTimeMillis() / 1000) + "");
        commonParams.addParam("event_platform", eventPlatform);
        // Only String keys with non-null values are sent, each value via toString; other entries
        // are dropped.
        if (mapvalues != null) {
            Set<Object> keys = mapvalues.keySet();
            for (Object key : keys) {
                if (key != null && key instanceof String && mapvalues.get(key) != null) {
                    commonParams.addParam(key.toString(), mapvalues.get(key).toString());
                }
            }
        }
        commonParams.addParam("first", first);

        // Only the ad-completion event carries the custom data, with null turned into the text
        // "null" by the concatenation.
        if ("sdk_ad_watch_complete".equals(type)) {
            commonParams.addParam("customize", TwBaseInfo.customData + "");
        }
        commonParams.addParam("appsflyer_id", AppsFlyerUtil.getInstance().getTrack_appsflyerId(activity));

        TwHttpRequestCenter.getInstance().doUploadSDKLog(commonParams, BaseService.SDK_NEW_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {

                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("code")) {
                        // The event counts as reported only after a "200" reply, so a failed send
                        // keeps first=1 for the next attempt.
                        if (object.getString("code").equals("200")) {

                            setEventTrackData(type);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Prefers the Activity, then the application context; with neither, the event stays unmarked
     * and is sent again as first.
     */
    private void setEventTrackData(String eventName) {
        if (mContext != null) {
            ImageUtils.setSharePreferences(mContext, eventName, "1");
        } else if (mAppContext != null) {
            ImageUtils.setSharePreferences(mAppContext, eventName, "1");
        } else {
            android.util.Log.v("tptwLog", "eventTrack setEventTrackData=  content null");
        }

    }

    /**
     * Game role event. Unlike reportTrack, the reply is not checked, so the event is marked
     * reported after any callback. The first flag is added only when an Activity is recorded.
     */
    public void upDataToServer(final String eventName, String level, String reserved, String serverid,
                               String servername, String userid, String roleid, String rolename, String rolelevel, int moneynum) {
        HttpParamsCommon commonParams = new HttpParamsCommon();
        commonParams.addParam("removeAppInstanceId", "1");
        commonParams.createCommonParams();
        commonParams.addParam("event_name", "" + eventName);
        commonParams.addParam("event_time", (System.currentTimeMillis() / 1000) + "");
        commonParams.addParam("appsflyer_id", "" + AppsFlyerUtil.getInstance().getTrack_appsflyerId());
        commonParams.addParam("serverID", "" + serverid);
        commonParams.addParam("serverName", servername);
        commonParams.addParam("userid", userid);
        commonParams.addParam("roleID", roleid);
        commonParams.addParam("roleName", rolename);
        commonParams.addParam("roleLevel", "" + rolelevel);
        commonParams.addParam("moneyNum", "" + moneynum);
        commonParams.addParam("event_platform", "game");
        if (UtilCom.getInfo() != null) {
            if (UtilCom.getInfo().getActivity() != null) {
                // The preference key is the trimmed event name, and a null name reads the empty
                // key.
                String value = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), eventName != null ? eventName.trim() : "");
                String first = "0";
                if ("1".equals(value)) {
                    first = "0";
                } else {
                    first = "1";
                }
                commonParams.addParam("first", first);
            }
        }
        TwHttpRequestCenter.getInstance().doUploadSDKLog(commonParams, BaseService.SDK_NEW_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {

                setEventTrackData(eventName);

            }
        });
    }

    /**
     * Only String values from the map are forwarded. For example, {"level":"5","count":3} sends
     * level=5 and drops count. As in upDataToServer, any reply marks the event.
     */
    public void syncDataToServer(final String eventName, String eventPlatform, HashMap<String, Object> mapvalues) {
        HttpParamsCommon commonParams = new HttpParamsCommon();
        commonParams.addParam("removeAppInstanceId", "1");
        commonParams.createCommonParams();
        commonParams.addParam("event_name", eventName);
        commonParams.addParam("event_time", (System.currentTimeMillis() / 1000) + "");
        commonParams.addParam("event_platform", eventPlatform);
        commonParams.addParam("appsflyer_id", "" + AppsFlyerUtil.getInstance().getTrack_appsflyerId());

        if (UtilCom.getInfo() != null) {
            if (UtilCom.getInfo().getActivity() != null) {
                String value = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), eventName != null ? eventName.trim() : "");
                String first = "0";
                if ("1".equals(value)) {
                    first = "0";
                } else {
                    first = "1";
                }
                commonParams.addParam("first", first);
            }
        }
        if (mapvalues != null) {
            Set<String> keys = mapvalues.keySet();
            for (String key : keys) {
                if (key instanceof String && mapvalues.get(key) != null) {
                    if (mapvalues.get(key) instanceof String) {
                        commonParams.addParam(key.toString(), mapvalues.get(key).toString());
                    }
                }
            }
        }

        TwHttpRequestCenter.getInstance().doUploadSDKLog(commonParams, BaseService.SDK_NEW_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                setEventTrackData(eventName);
            }
        });
    }

    /**
     * Empty content is not sent. Once any reply arrives, a "crash" report clears the saved crash
     * log, using the Activity from UtilCom if mContext is still null.
     */
    public void updateExceptionToServer(final String content, final String event_type) {

        if (TextUtils.isEmpty(content)) {
            return;
        }
        HttpParamsCommon commonParams = new HttpParamsCommon();
        commonParams.addParam("removeAppInstanceId", "1");
        commonParams.createCommonParams();
        commonParams.addParam("event_content", "" + content);
        commonParams.addParam("event_time", (System.currentTimeMillis() / 1000) + "");
        commonParams.addParam("event_type", event_type);
        commonParams.addParam("appsflyer_id", "" + AppsFlyerUtil.getInstance().getTrack_appsflyerId());
        TwHttpRequestCenter.getInstance().doExceptionLog(commonParams, BaseService.SDK_EXCEPTION_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                if (mContext == null && UtilCom.getInfo() != null) {
                    mContext = UtilCom.getInfo().getActivity();
                }
                // a reported crash log is cleared from local storage
                if (mContext != null && "crash".equals(event_type)) {
                    TwSPUtils.put(mContext, "TANWAN_CRASH_LOG", "");
                }
            }
        });
    }

    /**
     * Sent only when a uid and a stored role id exist. The role fields come from the values
     * clearRoleInfo empties, and the reply is ignored.
     */
    public void bindGift(Activity ctx) {

        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid()) && !TextUtils.isEmpty(TwSPUtils.get(ctx, "roleId", "").toString())) {
            HttpParamsCommon commonParams = new HttpParamsCommon();
            commonParams.createCommonParams();
            commonParams.addParam("uid", TwUserInfo.getInstance().getUid());
            commonParams.addParam("uname", TwUserInfo.getInstance().getUserName());
            commonParams.addParam("role_id", TwSPUtils.get(ctx, "roleId", "").toString());
            commonParams.addParam("role_name", TwSPUtils.get(ctx, "roleName", "").toString());
            commonParams.addParam("server_id", TwSPUtils.get(ctx, "serverId", "").toString());
            commonParams.addParam("level", TwSPUtils.get(ctx, "rolelevel", "").toString());
            commonParams.addParam("type", "bind");
            TwHttpRequestCenter.getInstance().doBindGift(commonParams, BaseService.GIFT_BIND, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {

                }
            });

        }
    }

    /**
     * Runs on a new thread, with the timestamp taken in seconds when the Runnable is built. The
     * sign is the MD5 of the app key followed by that number, e.g. key then "100" for time 100.
     */
    public void updateAcctountByUuid(final String username) {
        new Thread(new Runnable() {
            long time = (System.currentTimeMillis() / 1000);

            @Override
            public void run() {
                String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);
                HttpParamsCommon httpParams = new HttpParamsCommon();
                httpParams.createCommonParams();
                httpParams.addParam("time", time + "");
                httpParams.addParam("appid", TwBaseInfo.gAppId);
                httpParams.addParam("os", "android");
                httpParams.addParam("sign", sign);
                httpParams.addParam("uname", username);

                TwHttpRequestCenter.getInstance().signErrorParams(httpParams);

                TwHttpUtils.getInstance().post().
                        url(BaseService.PAY_STATUE).
                        addMapParams(httpParams.getParams()).build().execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String signErrorData, TwHttpRequest request) {
                        super.onSucceed(result, signErrorData, request);
                        if (result != null) {
                            android.util.Log.e("updateAcctountByUuid", result);
                        }
                    }

                    // Retrying through updateAcctountByUuid builds a fresh Runnable with a new
                    // timestamp, so the repeated request carries a new sign.
                    @Override
                    public void onSignError(long serverTime) {
                        updateAcctountByUuid(username);
                    }

                    @Override
                    public void onFailure(int code, String result) {
                        super.onFailure(code, result);

                    }
                });
            }
        }).start();
    }


    /**
     * Reports the current user's uid, the AppsFlyer id as adid and the Google advertising id with
     * track_type 2; the reply is only logged.
     */
    @Deprecated
    public void upAdjustInfo(int uid) {
        String track_gaid = GooglePlayUtil.getInstance().getGAid();
        HttpParamsCommon commonParams = new HttpParamsCommon();
        commonParams.createCommonParams();
        commonParams.addParam("uid", "" + TwUserInfo.getInstance().getUid());
        commonParams.addParam("track_type", "2");
        commonParams.addParam("adid", "" + AppsFlyerUtil.getInstance().getTrack_appsflyerId());
        commonParams.addParam("gps_adid", track_gaid);
        TwHttpRequestCenter.getInstance().doRequestCommon(commonParams, BaseService.APPSFLYER_DATA_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                UtilCom.tptwLog("upAdjustInfo result=" + result);
            }
        });
    }


    /**
     * Order matters: float views are torn down, a new wait dialog is installed via setmDialog
     * (cancelling any earlier one), and only then does autoLogin call showDialog to display it.
     */
    public void userAutologin(Activity ctx, String account, String pwd, boolean isAuto) {
        if (TwFloatView.getInstance() != null) {
            TwFloatView.getInstance().onDestroyFloatView();
        }
        if (RealNameFloatView.getInstance() != null) {
            RealNameFloatView.getInstance().onDestroyFloatView();
        }

        custProgressDialog = new CustProgressDialog(ctx, UtilCom.getIdByName("style", "hh_LoginDialog"),
                ctx.getString(UtilCom.getIdByName("string", "hh_progress_wait")));
        HhControlCenter.getInstance().setmDialog(custProgressDialog);


        autoLogin(ctx, account, pwd, isAuto, 1);


    }

    /**
     * Wait dialog built by userAutologin and also held in mDialog.
     */
    private CustProgressDialog custProgressDialog;


    /**
     * Returns a fixed text, independent of the sdk version passed to inital.
     */
    public String getVersion() {
        return "v1.5.1";
    }


    /**
     * A null listener keeps the previously registered one.
     */
    public void setRegisterListener(TanWanCallBackListener.OnCallbackListener listener) {
        if (listener != null)
            TanWanCallBackListener.mRegisterListener = listener;
    }

    /**
     * Opens the given URL with a view intent and does no error handling, so a missing handler
     * reaches the caller.
     */
    public void checkUpdata(Activity activity, String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }


    /**
     * Empties the role preferences that bindGift requires, so no gift binding is sent until role
     * data is stored again.
     */
    public void clearRoleInfo() {
        TwSPUtils.put(UtilCom.getInfo().getActivity(), "roleId", "");
        TwSPUtils.put(UtilCom.getInfo().getActivity(), "roleName", "");
        TwSPUtils.put(UtilCom.getInfo().getActivity(), "serverId", "");
        TwSPUtils.put(UtilCom.getInfo().getActivity(), "serverName", "");
        TwSPUtils.put(UtilCom.getInfo().getActivity(), "rolelevel", "");
    }


    /**
     * Reuses the stored visitor credentials when present, otherwise creates a new visitor account.
     */
    public void switchvisitors() {
        fastRegister();
    }


    public void deleteAccount(final Activity activity) {
        final String uName = TwUserInfo.getInstance().getUserName();
        if (TextUtils.isEmpty(uName)) {
            return;
        }
        HttpParamsCommon commonParams = new HttpParamsCommon();
        commonParams.createCommonParams();
        commonParams.addParam("uname", uName);
        TwHttpRequestCenter.getInstance().doDeleteAccount(commonParams, BaseService.DELETE_ACCOUNT, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // only a "200" reply deleted the account; otherwise the account and its credentials stay
                try {
                    JSONObject object = new JSONObject(result);
                    if (!"200".equals(object.optString("code"))) {
                        ToastUtils.toastShow(activity, object.optString("msg", "fail"));
                        return;
                    }
                } catch (JSONException e) {
                    ToastUtils.toastShow(activity, "fail");
                    return;
                }

                // Removes only the first saved entry with this name. The break matters, because
                // continuing the loop after a removal would throw ConcurrentModificationException.
                List<LoginInfo> list = getInstance().getLoginInfos();
                for (LoginInfo info : list) {
                    if (uName.equals(info.getU())) {
                        list.remove(info);
                        break;
                    }
                }
                getInstance().setLoginInfos(list);
                // forget the stored visitor and account credentials
                ImageUtils.setSharePreferences(mContext, "tanwan_visitor_account", "");
                ImageUtils.setSharePreferences(mContext, "tanwan_visitor_password", "");
                ImageUtils.setSharePreferences(mContext, "tanwan_account", "");
                ImageUtils.setSharePreferences(mContext, "tanwan_password", "");
                // Login status is cleared before switchAccount runs, so the switch starts from a
                // logged-out state.
                HhCallBack.getInstance().clearLoginStatus();
                API.getInstance().switchAccount(activity);
            }
        });

    }


}
