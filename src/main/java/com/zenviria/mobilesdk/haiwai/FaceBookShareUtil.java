/*
 * Shares links and photos through Facebook's ShareDialog and opens a page URI in a viewing app.
 * sharelink prepares the cached dialog with initFaceBookShareUtil, which registers
 * facebookCallback on FaceBookUtil's shared callbackManager. sharePhoto first checks that the
 * Facebook app is installed, then uses the static ShareDialog.show, so that path bypasses the
 * cached dialog and facebookCallback. Both share paths set API.CTRL_TYPE to CTRL_FACEBOOK_SHARE
 * before showing content. Callback outcomes are shown as toasts built from string resources looked
 * up by name.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

/**
 * Singleton that wraps one ShareDialog. The dialog is built for the last non-null activity passed
 * in and is built again when another activity is passed.
 */
public class FaceBookShareUtil {
    private static FaceBookShareUtil mInstance;
    ShareDialog shareDialog;


    /**
     * The last non-null activity passed to initFaceBookShareUtil, used to detect an activity
     * change and as the context for the callback toasts.
     */
    private Activity mActivity;


    private FaceBookShareUtil() {

    }

    public static FaceBookShareUtil getInstance() {
        if (mInstance == null) {
            synchronized (FaceBookShareUtil.class) {
                if (mInstance == null) {
                    mInstance = new FaceBookShareUtil();
                }
            }
        }
        return mInstance;
    }

    public void initFaceBookShareUtil(Activity mActivity) {
        if (mActivity != null) {
            // Example: a first call with activity A builds a dialog for A; a second call with A
            // reuses it; a call with B builds a new one for B.
            if (shareDialog == null || this.mActivity != mActivity) {
                shareDialog = new ShareDialog(mActivity);
            }
            this.mActivity = mActivity;
            // The callback is registered again on every call, even when the dialog is reused;
            // without a callbackManager a "share fail" toast is shown, but the dialog is still
            // kept.
            if (FaceBookUtil.callbackManager != null) {
                shareDialog.registerCallback(FaceBookUtil.callbackManager, facebookCallback);
            } else {
                ToastUtils.toastShow(mActivity, "share fail");
            }


        }
    }

    /**
     * ShareLinkContent
     *
     * @param url
     */
    public void sharelink(Activity activity, String url, String quoteText) {
        API.CTRL_TYPE = API.CTRL_FACEBOOK_SHARE;
        // A null activity keeps the previous dialog, so the share uses whatever dialog was built
        // last.
        initFaceBookShareUtil(activity);
        // The else branch is taken both when url is empty and when no dialog has ever been built;
        // each case shows the same toast.
        if (shareDialog != null && !TextUtils.isEmpty(url)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setQuote(quoteText)
                    .build();
            // AUTOMATIC mode lets the Facebook library choose how to present the share.
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        } else {
            ToastUtils.toastShow(activity, "url is empty");
        }
    }

    /**
     * 前往FaceBook首页
     * @param pageId 主页地址
     */
    public void goFacebookHomePage(Activity activity,String pageId){
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_VIEW);
        // pageId is used as a full URI, not a bare id, and the ACTION_VIEW intent is started from
        // the given activity.
        Uri uri = Uri.parse(pageId);
        mIntent.setData(uri);
        activity.startActivity(mIntent);
    }

    /**
     * 分享图片
     * @param activity 上下文
     * @param bitmap bitmap
     */
    public void sharePhoto(Activity activity, Bitmap bitmap) {
        // The install check runs before CTRL_TYPE is set, so a missing app leaves CTRL_TYPE
        // unchanged.
        if (!isAppInstalled(activity)) {
            ToastUtils.toastShow(activity, "please install facebook");
            return;
        }
        API.CTRL_TYPE = API.CTRL_FACEBOOK_SHARE;
        if (bitmap != null) {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            // The static show call does not use the cached shareDialog, so facebookCallback gets
            // no result for photo shares.
            ShareDialog.show(activity, content);
        } else {
            ToastUtils.toastShow(activity, "bitmap null");
        }
    }

    private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            // The message text comes from the activity in UtilCom's info, but the toast is shown
            // on mActivity, the activity last passed to initFaceBookShareUtil.
            String msg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","hh_share_suc"));
            ToastUtils.toastShow(mActivity, msg);
        }

        @Override
        public void onCancel() {
            String msg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","hh_share_cancel"));
            ToastUtils.toastShow(mActivity, msg);
        }

        @Override
        public void onError(FacebookException error) {
            String msg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","hh_share_fail"));
            ToastUtils.toastShow(mActivity, msg);
        }
    };

    /**
     * 判断是否安装该应用
     * @param mcontext 上下文
     * @return true 安装 false 未安转
     */
    public static boolean isAppInstalled(Context mcontext) {
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, and that
            // exception is mapped to false; flag 0 requests no extra data.
            mcontext.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
