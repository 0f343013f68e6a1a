/*
 * Serves as the single entry point a game calls for SDK work: initialisation, login and account
 * switching, orders, role reporting, account binding, sharing, event reporting, VIP and survey web
 * pages, reward ads, and forwarding of the host activity's lifecycle callbacks. Almost every
 * method hands off to a helper singleton such as HhControlCenter, HhUtilCenter, HhCallBack,
 * GooglePlay, HuaweiApiControl or ThirdSdkApi. Flows are linked through shared static state:
 * CTRL_TYPE records which flow launched an activity so twOnActivityResult can route the result,
 * and GETORDER_STATU stops a second order while one is in progress. hhInitSDK must run first, and
 * it ends in waitGaidInitSDK. Login goes through chooselogin, and twSubmitExtendData with
 * "game_enter" runs the post-login work such as purchase recovery and the delayed Budan start.
 */
package com.zenviria.mobilesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.zenviria.mobilesdk.activity.HhWebActivity;
import com.zenviria.mobilesdk.activity.LoginGooglePlay;
import com.zenviria.mobilesdk.billing.GoogleBillingUtil;
import com.zenviria.mobilesdk.billing.GooglePlay;
import com.zenviria.mobilesdk.billing.GoogleProductsListener;
import com.zenviria.mobilesdk.custom.CustProgressDialog;
import com.zenviria.mobilesdk.custom.HhDeleteAccountDialog;
import com.zenviria.mobilesdk.floatView.RealNameFloatView;
import com.zenviria.mobilesdk.floatView.TwFloatView;
import com.zenviria.mobilesdk.funtap.FuntapApiControl;
import com.zenviria.mobilesdk.haiwai.AdvertisingIdClientUtil;
import com.zenviria.mobilesdk.haiwai.AppsFlyerUtil;
import com.zenviria.mobilesdk.haiwai.FaceBookRequestDialog;
import com.zenviria.mobilesdk.haiwai.FaceBookShareUtil;
import com.zenviria.mobilesdk.haiwai.FaceBookUtil;
import com.zenviria.mobilesdk.haiwai.FirebaseUtil;
import com.zenviria.mobilesdk.haiwai.GooglePlayUtil;
import com.zenviria.mobilesdk.haiwai.GoogleReviewCheckUtil;
import com.zenviria.mobilesdk.haiwai.GoogleReviewControl;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.haiwai.MyGaidListener;
import com.zenviria.mobilesdk.hhads.HhAdListener;
import com.zenviria.mobilesdk.hhads.HhAdmobCheckUtil;
import com.zenviria.mobilesdk.hhads.HhAdmobUtil;
import com.zenviria.mobilesdk.hhlistener.HhNotificationListener;
import com.zenviria.mobilesdk.hhlistener.HhSurveyListener;
import com.zenviria.mobilesdk.hhlistener.HhVipFormSubmitListener;
import com.zenviria.mobilesdk.huawei.HuaweiApiControl;
import com.zenviria.mobilesdk.huawei.IapApiCallback;
import com.zenviria.mobilesdk.huawei.OaidCallback;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.HhFireBaseData;
import com.zenviria.mobilesdk.net.model.HhPayParams;
import com.zenviria.mobilesdk.net.model.HhUserData;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.net.utilss.MD5;
import com.zenviria.mobilesdk.onestore.OneAppstoreApi;
import com.zenviria.mobilesdk.orderSyn.Budan;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.thirdapi.SunxApi;
import com.zenviria.mobilesdk.thirdsdk.ThirdSdkApi;
import com.zenviria.mobilesdk.titok.TtokControl;
import com.zenviria.mobilesdk.titok.TtokeCheckUtil;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.IsFastClickUtils;
import com.zenviria.mobilesdk.utils.SDKPayCode;
import com.zenviria.mobilesdk.utils.TwSPUtils;
import com.zenviria.mobilesdk.utils.UtilCom;
import com.zenviria.mobilesdk.vncheck.VnCheckApiControl;
import com.huawei.hms.iap.entity.ProductInfoResult;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reached only through getInstance, since the constructor is private; all per-process state lives
 * either in instance fields of that one object or in the static fields below.
 */
public class API {
  public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
  public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
  public static final int SCREEN_ORIENTATION_AUTO = 2;

  /**
   * Not read or written anywhere in this class; only the order guard GETORDER_STATU below is used
   * by the pay flow.
   */
  public static int PAY_STUTE = -2;
  public static final int PAY_BEGIN = 5;
  public static final int PAY_END = 6;
  /**
   * Order-creation guard: twNewPay sets it to GETORDER_BEGIN before calling doPay, and while it
   * holds that value further twNewPay calls only show a toast. twSubmitExtendData sets it to
   * GETORDER_END on "game_enter" and "game_create_role". Its default of 0 matches neither
   * constant, so the first order goes through.
   */
  public static int GETORDER_STATU;
  public static final int GETORDER_BEGIN = 3;
  public static final int GETORDER_END = 4;

  public static final int CODE_GALLERY_REQUEST = 22;
  public static final int CODE_CAMERA_REQUEST = 21;
  public static final int CODE_RESULT_REQUEST = 23;

  /**
   * Flow identifiers stored in CTRL_TYPE so twOnActivityResult knows what produced a result;
   * CTRL_PAY makes it skip its own routing, and CTRL_CODE_VIP_DATA makes it skip the request-code
   * switch.
   */
  public static final int CTRL_LOGIN = 2;
  public static final int CTRL_PAY = 1;
  public static final int CTRL_HUAWEI_PAY = 3;
  public static final int CTRL_FACEBOOK = 10;
  public static final int CTRL_FACEBOOK_SHARE = 14;
  public static final int CTRL_FACEBOOK_GAMEREQUEST = 30;
  public static final int CTRL_GOOGLELOGIN = 11;
  public static final int CTRL_HUAWEILOGIN = 12;
  public static final int CTRL_CODE_VIP_DATA = 13;
  /**
   * Holds the last value assigned by googlelogin, goHhVipPage, survey or other code;
   * twOnActivityResult reads it without clearing it, so it keeps that value until another flow
   * overwrites it.
   */
  public static int CTRL_TYPE = -1;

  /**
   * Request codes passed to startActivityForResult: survey uses REQ_CODE_SURVEY and goHhVipPage
   * uses REQ_CODE_VIP_DATA, while a REQ_CODE_GFCZ result triggers an order status query in
   * twOnActivityResult.
   */
  public static final int REQ_CODE_LOGIN = 2001;
  public static final int REQ_CODE_GFCZ = 2003;
  public static final int REQ_CODE_VIP_DATA = 2004;
  public static final int REQ_CODE_SURVEY = 2005;
  //截屏标识
  public static final int SCREEN_CAPTURE = 99;
  public static final int CODE_HUAWEI_SIGIN = 31;

  /**
   * Both are mutable public statics; getSdkSubject returns HH_AUTO_SUBJECT, so the subject checks
   * in chooselogin and the deprecated switch and unBind methods pass unless one of these strings
   * is reassigned.
   */
  public static String HH_SUBJECT = "HH_SUBJECT";
  public static String HH_AUTO_SUBJECT = "HH_AUTO_SUBJECT";
  private static API instance;
  /**
   * Replaced on every twSubmitExtendData call, before the login check, so it keeps the latest role
   * data even when no user is logged in.
   */
  public HhUserData mExtraData = new HhUserData();
  LoginGooglePlay loginGooglePlay;
  /**
   * Set to true by twSubmitExtendData on "game_enter" when the "qiji" config string is "1" and no
   * third-party SDK is active.
   */
  public boolean isOpenFloatView = false;
  /**
   * Read by chooselogin, switchAccount, twNewPay and twSubmitExtendData to decide whether to init
   * again; this class only ever clears it, in twOnDestroy.
   */
  public boolean isAPPinit = false;
  public boolean isOpenAppsFLyer = true;
  /**
   * Counts automatic login attempts made through chooselogin; once it reaches 2, auto-login calls
   * fall through to the login dialog instead.
   */
  public int iAutoLogincount = 0;

  /**
   * Order id checked when a REQ_CODE_GFCZ result arrives; an empty value makes twOnActivityResult
   * report pay code -61 instead of querying.
   */
  public static String gfczPayOrderId = "";
  /**
   * Stored by showVipGuideDialog and passed on to requestUserVipInfo.
   */
  private HhVipListener listener;
  /**
   * Stored by survey and handed to requestUserInfo when the REQ_CODE_SURVEY result comes back.
   */
  private HhSurveyListener surveyListener;
  /**
   * Written by both openRealNameFloatView overloads.
   */
  public static boolean isVnPackage = false;

  /**
   * Public so the bind-mobile screen opened by showBindMobilePage can deliver its result to the
   * listener stored here.
   */
  public BindMobileListener bindMobileListener;


  private API() {
  }

  /**
   * Creates the instance on the first call and returns that same object afterwards; the check has
   * no locking.
   */
  public static API getInstance() {
    if (instance == null) {
      instance = new API();
    }
    return instance;
  }

  /**
   * Facebook setup is skipped entirely when the facebook_app_id resource string is empty, so apps
   * without that config never touch the Facebook SDK.
   */
  public void hhInitFacebook(Activity activity) {
    if (TextUtils.isEmpty(Util.getString(activity, "facebook_app_id"))) {
      return;
    }
    FaceBookUtil.getInstance().initFaceBook(activity);
  }

  public void eventTrack(Activity activity, String eventName) {
    HhControlCenter.getInstance().eventTrack(activity, eventName);
  }

  /**
   * Same as the two-argument form, with the raw HashMap of event parameters passed through
   * unchanged.
   */
  public void eventTrack(Activity activity, String eventName, HashMap paramMap) {
    HhControlCenter.getInstance().eventTrack(activity, eventName, paramMap);
  }

  /**
   * Kept only as an alias of eventTrack.
   */
  @Deprecated
  public void reportHhsdkEvent(Activity activity, String eventName) {
    eventTrack(activity, eventName);
  }

  /**
   * On Android 9 and later, and only when the requested orientation is sensor-landscape, a window
   * using short-edges cutout mode is switched back to the default mode. Any other mode is left
   * alone, and setAttributes is the call that makes the window apply the changed parameters.
   */
  private void dealFloatLiuhai(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
        activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
      WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
      if (lp.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        activity.getWindow().setAttributes(lp);
      }
    }
  }

  /**
   * One timestamp shared by every isFastClick call, whatever interval each caller passes.
   */
  private static long lastClickTime;

  /**
   * Returns true when fewer than setTime ms have passed since the previous call, and records the
   * current time on every call, so a burst of calls keeps returning true. Example: calls at 1000
   * and 1300 ms with setTime 500 give 300 < 500, so true. The very first call compares against 0
   * and returns false.
   */
  public static boolean isFastClick(long setTime) {
    long currentTime = System.currentTimeMillis();
    boolean isAllowFastClick = currentTime - lastClickTime < setTime;
    lastClickTime = currentTime;
    return isAllowFastClick;
  }


  /**
   * Steps run in a fixed order: app info, Facebook, the game's callback listener (registered
   * before any flow can report), Google sign-in helper and billing, image path and base info. Only
   * then is the store-specific branch chosen from TwBaseInfo.gAppStore, and every branch reaches
   * waitGaidInitSDK, either directly or from a callback.
   */
  public void hhInitSDK(final Activity activity, HhCallBack.HhCallBackListener listener) {
    HhUtilCenter.getInstance().initAppInfo(activity);
    API.getInstance().hhInitFacebook(activity);
    HhCallBack.getInstance().setTanwanCallback(activity, listener);
    Log.isDebug(activity);
    loginGooglePlay = new LoginGooglePlay(activity);
    HhControlCenter.getInstance().sdkTrack(activity, "sdk_install");
    GooglePlay.getInstance().initGoogle(activity);
    ImageUtils.setImageFilePath(activity);
    TwBaseInfo.paramOut();
    ThirdSdkApi.getInstance().initSdk(activity);

    // Huawei store: with Google services, init waits for an advertising id unless one is already
    // cached. Without them, Android 10 and later fetch an oaid on a background thread whose
    // callback continues init, and older versions init at once.
    if ("huawei".equals(TwBaseInfo.gAppStore)) {
      HuaweiApiControl.getInstance().invokeInit(activity);
      if (LoginGooglePlay.googleserviceFlag) {
        //判断是否已有gaid
        if (!TextUtils.isEmpty(UtilCom.getGaid())) {
          waitGaidInitSDK(activity);
        } else {
          AdvertisingIdClientUtil.doInitGoogleAdId(new MyGaidListener() {
            @Override
            public void getGaid(String gaid) {
              waitGaidInitSDK(activity);
            }
          });
        }
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          initOaid(activity);
        } else {
          waitGaidInitSDK(activity);
        }
      }
    } else {
      // Any other store follows the same advertising-id wait when Google services are present and
      // inits at once otherwise; no oaid is requested.
      if (LoginGooglePlay.googleserviceFlag) {
        if (!TextUtils.isEmpty(UtilCom.getGaid())) {
          waitGaidInitSDK(activity);
        } else {
          AdvertisingIdClientUtil.doInitGoogleAdId(new MyGaidListener() {
            @Override
            public void getGaid(String gaid) {
              waitGaidInitSDK(activity);
            }
          });
        }
      } else {
        waitGaidInitSDK(activity);
      }

    }
    dealFloatLiuhai(activity);

    // Only these two store values get extra init here; other stores get nothing at this step.
    if ("onestore".equals(TwBaseInfo.gAppStore)) {
      OneAppstoreApi.getInstance().invokeInitOnestore(activity);
    } else if ("SanX".equals(TwBaseInfo.gAppStore)) {
      SunxApi.getInstance().invokeInit(activity);
    }
    //上报上次保存的崩溃日志
    initCrashLog(activity);

    //初始化google review
    if (GoogleReviewCheckUtil.getInstance().hasReview(activity)) {
      // The review manager is created only when the review check passes, and lauchGoogleReview
      // repeats the same check before launching.
      GoogleReviewControl.getInstance().createReviewManagerFactory(activity);
    }

    // The ads check and ad init run on a new thread, so hhInitSDK returns without waiting for
    // them.
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (HhAdmobCheckUtil.getInstance().checkCanUse(activity)) {
          HhAdmobUtil.getInstance().adInit(activity);
        }
      }
    }).start();
    Log.dDebug("hhInitSDK " + activity.getClass().getName());
  }


  /**
   * Sends the crash text saved under TANWAN_CRASH_LOG, tagged "crash". The instanceof test also
   * rejects null, and an empty or non-string value sends nothing. The stored value is not cleared
   * here.
   */
  private void initCrashLog(Activity activity) {
    String exceptionContent = "";
    Object obj = TwSPUtils.get(activity, "TANWAN_CRASH_LOG", "");
    if (obj != null && obj instanceof String) {
      exceptionContent = obj.toString();
    }
    if (!TextUtils.isEmpty(exceptionContent)) {
      HhControlCenter.getInstance().updateExceptionToServer(exceptionContent, "crash");
    }
  }

  /**
   * Both outcomes continue init with the activity UtilCom holds at callback time, not the one
   * given to initOaid. On success the oaid is stored in UtilCom.oaid before init runs; on failure
   * init still proceeds, after a toast.
   */
  private OaidCallback oaidCallback = new OaidCallback() {
    @Override
    public void onFail(String s) {
      Log.d("oaid is get fail ,msg = " + s);
      ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "please install hms");
      waitGaidInitSDK(UtilCom.getInfo().getActivity());
    }

    @Override
    public void onSuccuss(String oaid, boolean isLimit) {
      Log.d("oaid is " + oaid + " limitAdTrackingEnabled is " + isLimit);
      UtilCom.oaid = oaid;
      waitGaidInitSDK(UtilCom.getInfo().getActivity());
    }
  };

  /**
   * Requests the oaid on a new thread; the activity is only passed to the request, and init
   * continues from oaidCallback.
   */
  private void initOaid(final Activity activity) {
    new Thread() {
      @Override
      public void run() {
        HuaweiApiControl.getInstance().invokeOaidMethod(activity, oaidCallback);
      }
    }.start();
  }

  /**
   * Always yields the current value of HH_AUTO_SUBJECT.
   */
  public String getSdkSubject() {
    return API.HH_AUTO_SUBJECT;
  }

  /**
   * Builds a progress dialog from the hh_LoginDialog style and the hh_progress_wait string, both
   * looked up by name, then hands it to HhControlCenter, which shows it.
   */
  public void showDialog(Activity activity) {
    CustProgressDialog customProgressDialog = new CustProgressDialog(activity, UtilCom.getIdByName("style", "hh_LoginDialog"),// 自定义style
        activity.getString(UtilCom.getIdByName("string", "hh_progress_wait")), true);
    HhControlCenter.getInstance().setmDialog(customProgressDialog);
    HhControlCenter.getInstance().showDialog();
  }

  /**
   * Does nothing for a null activity, which can happen when oaidCallback finds no current
   * activity. Otherwise it tracks "sdk_init_use" and runs the normal init, and connects the
   * install referrer only when Google services are present.
   */
  public void waitGaidInitSDK(Activity activity) {
    if (activity != null) {
      HhControlCenter.getInstance().sdkTrack(activity, "sdk_init_use");
      HhControlCenter.getInstance().doInit(activity, false);
      if (LoginGooglePlay.googleserviceFlag) {
        GooglePlay.getInstance().installReferrerConnect();
      }

    }
  }

  public void gameLogin(Activity activity) {
    HhUtilCenter.getInstance().hhSdkLogin(activity);
  }

  /**
   * Same init as waitGaidInitSDK but with true as the flag; twNewPay and twSubmitExtendData use it
   * when isAPPinit is false.
   */
  private void doInitAgain(Activity activity) {
    HhControlCenter.getInstance().doInit(activity, true);
  }

  /**
   * Saves the login type under "tanwan_type", which chooselogin reads to choose the auto-login
   * path ("1" to "5").
   */
  public void setLoginType(Activity activity, String type) {
    ImageUtils.setSharePreferences(activity, "tanwan_type", type);
  }

  public void twSetScreenOrientation(int screenOrientation) {
    HhControlCenter.getInstance().setScreenOrientation(screenOrientation);
  }

  /**
   * A null activity is replaced by the current one. Calls within 1500 ms of the previous guarded
   * click are refused with a toast. On the "google" store with Google services, the currency code
   * is fetched once before paying, unless the config string not_get_priceCurrencyCode is "1";
   * every other case goes straight to twNewPay.
   */
  public void twPay(Activity activity, HhPayParams payParams) {
    //activity为空时使用当前activity
    if (activity == null) {
      Log.e("params activity can not null");
      activity = UtilCom.getInfo().getActivity();
    }

    if (IsFastClickUtils.isFastClick(1500)) {
      ToastUtils.toastShow(activity, activity.getString(UtilCom.getIdByName(activity, "string", "hh_donot_order")));
      return;
    }

    if ("google".equals(TwBaseInfo.gAppStore)
        && LoginGooglePlay.googleserviceFlag
        && !"1".equals(Util.getString(activity, "not_get_priceCurrencyCode"))) {

      // priceCurrencyCode is a static cache, so once a query fills it later orders skip the
      // product lookup.
      if (TextUtils.isEmpty(TwBaseInfo.priceCurrencyCode)) {
        if (!TextUtils.isEmpty(payParams.getProductId())) {
          // Queries only the order's own product as an in-app product; an order without a product
          // id pays without a currency code.
          List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
          productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(payParams.getProductId()).setProductType(BillingClient.ProductType.INAPP).build());
          queryProductDetailsAsync(activity, productList, new GoogleProductsListener() {
            @Override
            public void onProductDetails(List<ProductDetails> productDetails) {
              // A null or empty result leaves the cache empty, so the next twPay queries again;
              // the order is placed either way.
              if (productDetails != null && productDetails.size() > 0) {
                TwBaseInfo.priceCurrencyCode = productDetails.get(0).getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
              }
              // Uses the activity UtilCom holds when the asynchronous query returns rather than
              // the one captured at call time.
              twNewPay(UtilCom.getInfo().getActivity(), payParams);
            }
          });
        } else {
          twNewPay(activity, payParams);
        }
      } else {
        twNewPay(activity, payParams);
      }
    } else {
      twNewPay(activity, payParams);
    }
  }

  /**
   * 创建订单
   *
   * @param activity
   */
  private void twNewPay(final Activity activity, HhPayParams payParams) {
    Log.dDebug("currency code:" + TwBaseInfo.priceCurrencyCode);

    // Starts init again when not initialised but does not wait for it, so the order continues in
    // the same call.
    if (!isAPPinit) {
      doInitAgain(activity);
    }
    // Without a logged-in uid the game receives SDK_NO_USER_ERROR through its pay callback and no
    // order is made.
    String mUid = TwUserInfo.getInstance().getUid();
    if (TextUtils.isEmpty(mUid)) {
      ToastUtils.toastShow(activity, activity.getString(UtilCom.getIdByName(activity, "string", "hh_please_login")));
      HhCallBack.getInstance().getCallBackListener().onPayResult(SDKPayCode.SDK_NO_USER_ERROR, SDKPayCode.SDK_NO_USER_ERROR_TEXT);
      return;
    }

    // Writes user name, app id and platform into the caller's own params object before it is
    // passed to doPay.
    payParams.setUserName(TwUserInfo.getInstance().getUserName());
    payParams.setGameId(TwBaseInfo.gAppId);
    payParams.setPlat("Android");

    // The order guard is set before doPay, so a second tap arriving while doPay runs is refused
    // with the same toast as a fast click.
    if (GETORDER_STATU != GETORDER_BEGIN) {
      GETORDER_STATU = GETORDER_BEGIN;
      HhCallBack.getInstance().doPay(activity, payParams);
    } else {
      ToastUtils.toastShow(activity, activity.getString(UtilCom.getIdByName(activity, "string", "hh_donot_order")));
    }
    Log.i("productId  :  " + payParams.getProductId() + " roleId :" + payParams.getRoleId() + " roleName : " + payParams.getRoleName());
  }

  public void twLogout(Activity activity) {
    HhUtilCenter.getInstance().twLogout(activity);
  }

  /**
   * The activity argument is unused; only HhCallBack's stored login state is cleared.
   */
  public void clearLoginStatus(Activity activity) {
    HhCallBack.getInstance().clearLoginStatus();
  }

  /**
   * This overload logs out through HhControlCenter with a result listener, unlike the
   * single-argument form, which goes through HhUtilCenter.
   */
  public void twLogout(Context activity, TanWanCallBackListener.OnCallbackListener logoutListener) {
    HhControlCenter.getInstance().logout(activity, logoutListener);
  }

  public void twRegister(Context activity) {
    HhControlCenter.getInstance().register(activity);
  }

  /**
   * Checks run in this order: fast click (which blocks only auto-login calls within 300 ms), init
   * (toast plus init, then return, so the caller must call again), third-party SDK login, and VN
   * check login. The rest runs on the UI thread.
   */
  public void chooselogin(final Activity context, final boolean isAutoLogin) {
    if (IsFastClickUtils.isFastClick(300) && isAutoLogin) {
      Log.e("多次点击，返回...................");
      return;
    }

    //如果用户没有初始化
    if (!getInstance().isAPPinit) {
      ToastUtils.toastShow(context, context.getString(UtilCom.getIdByName(context, "string", "hh_init_tip")));
      HhControlCenter.getInstance().doInit(context, false);
      return;
    }

    //三方登录接入
    if (ThirdSdkApi.getInstance().isThirdSdkCheck()) {
      ThirdSdkApi.getInstance().login(context);
      return;
    }
    //VN验证登录
    if (VnCheckApiControl.getInstance().isVnCheck()) {
      VnCheckApiControl.getInstance().vnCheckLogin(UtilCom.getInfo().getActivity());
      return;
    }
    if (context != null) {
      // Records this activity as the current one in UtilCom and HhControlCenter first, because
      // later steps such as googlelogin read the activity back from UtilCom.
      context.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          UtilCom.getInfo().setActivity(context);
          UtilCom.getInfo().setCtx(context);
          HhControlCenter.getInstance().setContext(context);
          if (UtilCom.getInfo() == null) {
            return;
          }
          if (Util.isFastDoubleClick(context)) {
            return;
          }
          // Since getSdkSubject returns HH_AUTO_SUBJECT, login status is cleared here only if one
          // of those static strings has been changed.
          if (!API.HH_AUTO_SUBJECT.equals(getInstance().getSdkSubject())) {
            clearLoginStatus(context);
          }
          // At most two automatic attempts per process: the saved type picks the path, where "1"
          // or "2" means saved account and password, "3" Facebook, "4" Google, "5" Huawei, and
          // anything else the dialog. Example: a third auto call, with the count already 2, opens
          // the dialog.
          if (isAutoLogin && getInstance().iAutoLogincount < 2) {
            getInstance().iAutoLogincount = getInstance().iAutoLogincount + 1;
            String mAutoType = ImageUtils.getStringKeyForValue(context, "tanwan_type");
            if (mAutoType.equals("1") || mAutoType.equals("2")) {
              String account = HhControlCenter.getInstance().getAccount(context);
              String password = ImageUtils.getStringKeyForValue(context, "tanwan_password");

              // Any Throwable from auto-login or the dialog is only printed; no fallback dialog is
              // shown.
              try {
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                  HhControlCenter.getInstance().userAutologin(context, account, password, isAutoLogin);
                } else {
                  showTwChooseLoginDialog(context);
                }
              } catch (Throwable e) {
                e.printStackTrace();
              }
            } else if (mAutoType.equals("3")) {
              // createAccount "1" marks a login rather than a bind (the bind methods set "0");
              // googlelogin reads it to decide whether to remove the float views.
              TwBaseInfo.createAccount = "1";
              FaceBookUtil.getInstance().loginFacebook(isAutoLogin);
            } else if (mAutoType.equals("4")) {
              // The Google login counter is reset before each automatic Google login.
              GooglePlayUtil.getInstance().loginCount = 0;
              TwBaseInfo.createAccount = "1";
              getInstance().googlelogin(isAutoLogin);
            } else if (mAutoType.equals("5")) {
              HuaweiApiControl.getInstance().invokeSignInCode(context);
            } else {
              showTwChooseLoginDialog(context);
            }
          } else {
            showTwChooseLoginDialog(context);
          }
        }
      });
    } else {
      Log.dDebug("chooselogin content null");
    }
  }

  public void showTwChooseLoginDialog(Activity activity) {
    getInstance().twLogin(activity);
  }

  /**
   * Sets CTRL_TYPE first so twOnActivityResult routes the sign-in result. Float views are removed
   * only for logins (createAccount "1"), not for binds. An auto login with a saved uid and token
   * logs in without UI, and the saved email may be empty; in every other case the interactive
   * sign-in starts.
   */
  public void googlelogin(final boolean isAutoLogin) {
    CTRL_TYPE = CTRL_GOOGLELOGIN;
    if (TwFloatView.getInstance() != null && (TwBaseInfo.createAccount.equals("1"))) {
      TwFloatView.getInstance().onDestroyFloatView();
    }
    if (RealNameFloatView.getInstance() != null && (TwBaseInfo.createAccount.equals("1"))) {
      RealNameFloatView.getInstance().onDestroyFloatView();
    }
    if (isAutoLogin) {
      String mGgUid = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "tanwan_google_uid");
      String mGgToken = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(),
          "tanwan_google_token");
      String mGgEmail = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(),
          "tanwan_google_email");
      if (!TextUtils.isEmpty(mGgUid) && !TextUtils.isEmpty(mGgToken)) {
        GooglePlayUtil.getInstance().autoLogin(mGgUid, mGgToken, mGgEmail);
      } else {
        LoginGooglePlay.getInstent().login();
      }
    } else {
      LoginGooglePlay.getInstent().login();
    }
  }

  /**
   * 提供切换账号
   */
  public void switchAccount(Activity activity) {

    //三方登录接入
    if (ThirdSdkApi.getInstance().isThirdSdkCheck()) {
      ThirdSdkApi.getInstance().switchAccount(activity);
      return;
    }
    //防止重复点击
    if (IsFastClickUtils.isFastClick(300)) {
      Log.dDebug("多次点击，返回...................");
      return;
    }
    //如果用户没有初始化
    if (!API.getInstance().isAPPinit) {
      ToastUtils.toastShow(activity, activity.getString(UtilCom.getIdByName(activity, "string", "hh_init_tip")));
      HhControlCenter.getInstance().doInit(activity, false);
      return;
    }

    // Switching itself is delegated to HhCallBack once both guards pass.
    HhCallBack.getInstance().onSwitchAccountResult(activity);
  }

  public void twLogin(Activity activity) {
    // A null activity is logged and reported as an "exception" entry, and no login is attempted.
    if (activity == null) {
      Log.dDebug("activity. null");
      HhControlCenter.getInstance().updateExceptionToServer("login activity is null", "exception");
      return;
    }
    HhCallBack.getInstance().tanwanLogin(activity);
  }

  public void twEnterForgetPwdCenter(Context mAct) {
    HhControlCenter.getInstance().enterForgetPwAccountCenter(mAct);
  }

  /*
   * 提交用户信息到服务器
   */
  public void twSubmitExtendData(final HhUserData extraData) {
    // The role data is kept in mExtraData even when the uid check below ends the call.
    mExtraData = extraData;
    String mUid = TwUserInfo.getInstance().getUid();
    // Without a logged-in uid nothing is saved, reported or triggered.
    if (TextUtils.isEmpty(mUid)) {
      return;
    }
    Log.i("event_name : " + extraData.getEvent_name());

    // Each of the five role fields is saved under a fixed key, or removed when empty, so values
    // from an earlier role never linger. twOnResume reads roleId and serverId, and goHhVipPage
    // reads all five; note that the level key is lower-case "rolelevel".
    if (!TextUtils.isEmpty(extraData.getRoleId())) {
      TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "roleId", extraData.getRoleId());
    } else {
      TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "roleId");
    }

    if (!TextUtils.isEmpty(extraData.getRoleName())) {
      TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "roleName", extraData.getRoleName());
    } else {
      TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "roleName");
    }
    if (!TextUtils.isEmpty(extraData.getServerId())) {
      TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "serverId", extraData.getServerId());
    } else {
      TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "serverId");
    }

    if (!TextUtils.isEmpty(extraData.getServerName())) {
      TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "serverName", extraData.getServerName());
    } else {
      TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "serverName");
    }

    if (!TextUtils.isEmpty(extraData.getRoleLevel())) {
      TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "rolelevel", extraData.getRoleLevel());
    } else {
      TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "rolelevel");
    }

    // "" + getRoleLevel() turns a null level into the text "null" rather than an empty value; the
    // constant "1" is passed unchanged on every call.
    HhControlCenter.getInstance().upDataToServer(
        extraData.getEvent_name(), TwBaseInfo.gAppId, "1",
        extraData.getServerId(), extraData.getServerName(),
        TwUserInfo.getInstance().getUid(), extraData.getRoleId(),
        extraData.getRoleName(), "" + (extraData.getRoleLevel()),
        extraData.getMoneyNum());

    // Post-login work on "game_enter": init again if needed, optional float view, order guard
    // reset, delayed Budan start, store-specific purchase recovery, VIP info and a token check.
    if ("game_enter".equals(extraData.getEvent_name())) {
      if (!isAPPinit) {
        doInitAgain(UtilCom.getInfo().getActivity());

      }

      if ("1".equals(Util.getString(UtilCom.getInfo().getActivity(), "qiji")) && !ThirdSdkApi.getInstance().isThirdSdkCheck()) {
        API.getInstance().isOpenFloatView = true;
        HhUtilCenter.getInstance().startFloatView(UtilCom.getInfo().getActivity());
      }

      // Clears twNewPay's in-progress flag, so a new order can be created even if an earlier one
      // never reported an end.
      GETORDER_STATU = GETORDER_END;

      /**
       * 订单补发接入，延迟启动
       * */
      Handler handler = new Handler(Looper.getMainLooper());
      // Budan is started 5000 ms later on the main looper, independent of whether this activity is
      // still shown.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          Budan.getInstance().startBudan();
        }
      }, 5000);

      // Pending purchases are recovered by store: Huawei queries purchases, onestore consumes,
      // SanX fetches its own list, and any other value, including "google", consumes through
      // GooglePlay.
      if ("huawei".equals(TwBaseInfo.gAppStore)) {
        HuaweiApiControl.getInstance().invokeQueryPurchases(UtilCom.getInfo().getActivity(), "");
      } else if ("onestore".equals(TwBaseInfo.gAppStore)) {
        OneAppstoreApi.getInstance().consumeAsyncInApp();
      } else if ("SanX".equals(TwBaseInfo.gAppStore)) {
        SunxApi.getInstance().getOwnList();
      } else {
        GooglePlay.getInstance().consumeAsyncInApp();
      }

      // A null listener means the VIP info is fetched with no guide-dialog callback.
      TwHttpRequestCenter.getInstance().requestUserVipInfo(null);
      HhUtilCenter.getInstance().checkCurrentToken();
    }


    // On role creation, Google purchases are consumed whatever the store is, and the order guard
    // is reset as on game entry.
    if ("game_create_role".equals(extraData.getEvent_name())) {
      GooglePlay.getInstance().consumeAsyncInApp();
      GETORDER_STATU = GETORDER_END;
      HhControlCenter.getInstance().bindGift(UtilCom.getInfo().getActivity());
      TwHttpRequestCenter.getInstance().requestUserInfo(UtilCom.getInfo().getActivity(), false, null);
    }

    //firebase config
    if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
      FirebaseUtil.getInstance().setUserId(TwUserInfo.getInstance().getUid());
    }
    FirebaseUtil.getInstance().setUserProperty("roleid", extraData.getRoleId());
    FirebaseUtil.getInstance().setUserProperty("rolename", extraData.getRoleName());
    FirebaseUtil.getInstance().setUserProperty("rolelevel", extraData.getRoleLevel() + "");

    // Third-party SDKs receive the same role data after the SDK's own handling.
    if (ThirdSdkApi.getInstance().isThirdSdkCheck()) {
      ThirdSdkApi.getInstance().submitExtraData(UtilCom.getInfo().getActivity(), extraData);
    }

  }

  /**
   * 申请通知权限
   *
   * @param activity
   */
  public void askNotificationPermission(Activity activity) {
    HhUtilCenter.getInstance().askNotificationPermission(activity);
  }


  public void showGiftCenter() {
    HhControlCenter.getInstance().showGiftCenter();
  }


  public void showFacebookSocial() {
    // Does nothing when init data is missing or has no fb_url.
    if (InitData.getInstance().data != null && !TextUtils.isEmpty(InitData.getInstance().data.getFb_url())) {
      HhControlCenter.getInstance().showWebCommon(InitData.getInstance().data.getFb_url());
    }
  }

  /**
   * The uid is checked inside the UI-thread task, at run time, so a login that completes before
   * the task runs is seen.
   */
  public void showUserCenter(final Activity activity) {
    if (IsFastClickUtils.isFastClick(300)) {
      Log.e("多次点击，返回...................");
      return;
    }
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          String mUid = TwUserInfo.getInstance().getUid();
          if (!TextUtils.isEmpty(mUid)) {
            HhControlCenter.getInstance().showUserCenter(activity);
          } else {
            ToastUtils.toastShow(activity, activity.getString(UtilCom.getIdByName(activity, "string", "hh_please_login")));
          }
        }
      });
    } else {
      Log.d("context. null");
    }
  }

  public void showCustomerService(Activity activity) {
    HhUtilCenter.getInstance().showCustomerService(activity);
  }

  /**
   * A user name equal to "google" or "fb" followed by the uid counts as already bound; for example
   * uid 123 with name "fb123" only gets a toast. Otherwise the Facebook session is logged out, the
   * login dialog removed, createAccount set to "0" for binding, and an interactive Facebook login
   * started.
   */
  public void bindFaceBook(Activity activity) {
    String mUserName = TwUserInfo.getInstance().getUserName();
    //账号已绑定google或facebook时提示
    if (("google" + TwUserInfo.getInstance().getUid()).equals(mUserName)) {
      ToastUtils.toastShow(activity, "该账号已绑定google");
      return;
    }
    if (("fb" + TwUserInfo.getInstance().getUid()).equals(mUserName)) {
      ToastUtils.toastShow(activity, "该账号已绑定facebook");
      return;

    }
    FaceBookUtil.getInstance().facebookLogout();
    HhControlCenter.getInstance().removeFragment(activity, "hhLoginDialog");
    TwBaseInfo.createAccount = "0";
    FaceBookUtil.getInstance().loginFacebook(false);
    HhControlCenter.getInstance().removeFragment(activity, "accountbindpage");
  }

  public void checkBindInfo() {
    HhControlCenter.getInstance().checkBindInfo(false);
  }

  /**
   * Same already-bound check as bindFaceBook. Google is signed out first so a fresh sign-in
   * starts, and errors from that are only printed before the non-auto Google login runs with
   * createAccount "0".
   */
  public void bindGoogle(Activity activity) {
    String mUserName = TwUserInfo.getInstance().getUserName();
    //账号已绑定google或facebook时提示
    if (("google" + TwUserInfo.getInstance().getUid()).equals(mUserName)) {
      ToastUtils.toastShow(activity, "该账号已绑定google");
      return;
    }
    if (("fb" + TwUserInfo.getInstance().getUid()).equals(mUserName)) {
      ToastUtils.toastShow(activity, "该账号已绑定facebook");
      return;

    }

    try {
      LoginGooglePlay.signOut();
      GooglePlayUtil.getInstance().loginCount = 0;
    } catch (Exception e) {
      e.printStackTrace();
    }
    HhControlCenter.getInstance().removeFragment(activity, "hhLoginDialog");// 移除切换界面
    TwBaseInfo.createAccount = "0";
    getInstance().googlelogin(false);
    HhControlCenter.getInstance().removeFragment(activity, "accountbindpage");
  }

  /**
   * No already-bound check here; it also removes the user center dialog before starting the Huawei
   * sign-in with createAccount "0".
   */
  public void bindHuawei(Activity activity) {
    HhControlCenter.getInstance().removeFragment(activity, "hhUserCenterDialog");
    HhControlCenter.getInstance().removeFragment(activity, "hhLoginDialog");// 移除切换界面
    TwBaseInfo.createAccount = "0";
    HuaweiApiControl.getInstance().invokeSignInCode(activity);
    HhControlCenter.getInstance().removeFragment(activity, "accountbindpage");
  }

  //google账号切换
  @Deprecated
  public void switchGoogleAccount(Activity activity) {
    try {
      if (!API.HH_AUTO_SUBJECT.equals(getInstance().getSdkSubject())) {
        ToastUtils.toastShow(activity, "this interface is illegal");
        return;
      }
      if (activity != null) {
        if (!LoginGooglePlay.googleserviceFlag) {
          GooglePlayUtil.isSwitchAccount = false;
          ToastUtils.toastShow(activity, "please install google service");
          return;
        }
        GooglePlayUtil.isSwitchAccount = true;
        HhControlCenter.getInstance().removeFragment(activity, "hhLoginDialog");// 移除切换界面
        TwBaseInfo.createAccount = "1";

        getInstance().googlelogin(false);
        HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_gg_switchBtn");
      } else {
        GooglePlayUtil.isSwitchAccount = false;
        ToastUtils.toastShow(activity, "please install google service");
      }
    } catch (Exception e) {
      Log.e("switchGoogleAccount fail: " + e.getMessage());
    }
  }

  //facebook账号切换
  @Deprecated
  public void switchFacebookAccount(Activity activity) {
    if (!API.HH_AUTO_SUBJECT.equals(getInstance().getSdkSubject())) {
      ToastUtils.toastShow(activity, "this interface is illegal");
      return;
    }
    FaceBookUtil.isSwitchAccount = true;
    TwBaseInfo.createAccount = "1";
    HhControlCenter.getInstance().removeFragment(activity, "hhLoginDialog");// 移除切换界面
    FaceBookUtil.getInstance().loginFacebook(false);
    HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_fb_switchBtn");
  }


  //华为账号切换
  @Deprecated
  public void switchHuaweiAccount(Activity activity) {
    if (!API.HH_AUTO_SUBJECT.equals(getInstance().getSdkSubject())) {
      ToastUtils.toastShow(activity, "this interface is illegal");
      return;
    }
    HuaweiApiControl.isSwitchAccount = true;
    TwBaseInfo.createAccount = "1";
    HhControlCenter.getInstance().removeFragment(activity, "hhLoginDialog");// 移除切换界面
    HuaweiApiControl.getInstance().invokeSignInCode(activity);
  }

  //游客账号切换
  @Deprecated
  public void switchvisitorsAccount(Activity activity) {
    if (!API.HH_AUTO_SUBJECT.equals(getInstance().getSdkSubject())) {
      ToastUtils.toastShow(activity, "this interface is illegal");
      return;
    }

    TwBaseInfo.createAccount = "1";
    HhControlCenter.getInstance().removeFragment(activity, "hhLoginDialog");// 移除切换界面
    HhControlCenter.getInstance().switchvisitors();
    HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_tr_switchBtn");
  }

  /**
   * The float view is started 200 ms later on the activity's main looper, not at once.
   */
  public void startFloatView(final Activity activity) {
    Handler handler = new Handler(activity.getMainLooper());
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        TwFloatView.getInstance().startFloatView(activity);
      }
    }, 200);
  }

  public void destoryFloatView() {
    TwFloatView.getInstance().onDestroyFloatView();
  }

  /**
   * The twOn* methods forward the host activity's lifecycle events to ThirdSdkApi, so the game
   * should call each from the matching activity callback.
   */
  public void twOnCreate(Activity activity) {
    ThirdSdkApi.getInstance().onCreate(activity);
  }

  /**
   * Intentionally receives configuration changes without acting on them.
   */
  public void twOnConfigurationChanged(Configuration newConfig) {

  }

  public void twOnPause(Activity activity) {
    ThirdSdkApi.getInstance().onPause(activity);
  }

  /**
   * Skipped entirely while a login error is flagged. After 3000 ms on the main thread, purchases
   * are recovered only if a uid, user name and saved roleId and serverId all exist. GooglePlay
   * consumes for every store, Huawei also queries purchases, and exceptions are swallowed;
   * ThirdSdkApi gets onResume immediately.
   */
  public void twOnResume(final Activity activity) {
    if (TwBaseInfo.isLoginError) {
      return;
    }

    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())
              || TextUtils.isEmpty(TwUserInfo.getInstance().getUserName())
              || TextUtils.isEmpty(TwSPUtils.get(activity, "roleId", "").toString())
              || TextUtils.isEmpty(TwSPUtils.get(activity, "serverId", "").toString())) {
            return;
          }
          Log.d("onresume consumeAsyncInApp " + TwUserInfo.getInstance().getUserName());
          GooglePlay.getInstance().consumeAsyncInApp();
          if ("huawei".equals(TwBaseInfo.gAppStore)) {
            HuaweiApiControl.getInstance().invokeQueryPurchases(UtilCom.getInfo().getActivity(), "");
          }
        } catch (Exception e) {
        }
      }
    }, 3000);

    ThirdSdkApi.getInstance().onResume(activity);
  }

  public void twOnNewIntent(Intent intent) {
    ThirdSdkApi.getInstance().onNewIntent(UtilCom.getInfo().getActivity(), intent);
  }


  /**
   * Clearing isAPPinit makes the next pay, role submission, login or switch start init again.
   */
  public void twOnDestroy(Activity activity) {
    if (RealNameFloatView.getInstance() != null) {
      RealNameFloatView.getInstance().onDestroyFloatView();
    }
    GooglePlay.getInstance().onDestroy(activity);
    getInstance().isAPPinit = false;
    FuntapApiControl.getInstance().onDestroy();
    ThirdSdkApi.getInstance().onDestroy(activity);
  }

  public void twOnStart(Activity activity) {
    ThirdSdkApi.getInstance().onStart(activity);

  }

  public void twOnRestart(Activity activity) {
    ThirdSdkApi.getInstance().onRestart(activity);
  }

  public void twOnStop(Activity activity) {
    ThirdSdkApi.getInstance().onStop(activity);
  }

  /**
   * Saves nothing; the SDK state lives in statics and singletons rather than the Bundle.
   */
  public void twOnSaveInstanceState(Bundle outState) {

  }

  public void twOnBackPressed() {
    ThirdSdkApi.getInstance().onBackPressed();
  }

  /**
   * Focus changes go to the cutout handling in HhUtilCenter and to both external SDK controls.
   */
  public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    //处理刘海横屏
    HhUtilCenter.getInstance().setLiuHai(activity, hasFocus);
    FuntapApiControl.getInstance().onWindowFocusChanged(hasFocus);
    ThirdSdkApi.getInstance().onWindowFocusChanged(hasFocus);
  }

  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    FuntapApiControl.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    ThirdSdkApi.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
  }

  /**
   * CTRL_TYPE is read once. Unless it is CTRL_PAY, the result goes to Google sign-in (on
   * CTRL_GOOGLELOGIN or request code RC_SIGN_IN), then to Facebook, then to a game request;
   * outside the VIP flow it is switched on the request code. Funtap, when its check passes, and
   * the third-party SDK always receive the result afterwards.
   */
  public void twOnActivityResult(int requestCode, int resultCode,
      Intent data) {
    Log.i("twOnActivityResult CTRL_TYPE : " + CTRL_TYPE + " requestCode: " + requestCode);
    int ctrlType = CTRL_TYPE;
    // survey sets CTRL_TYPE to 2005, which matches no CTRL_ constant, so its result falls through
    // to the request-code switch, where case REQ_CODE_SURVEY handles it.
    if (ctrlType != CTRL_PAY) {
      //google登录或请求码9001时处理google登录结果
      if (ctrlType == CTRL_GOOGLELOGIN || requestCode == LoginGooglePlay.RC_SIGN_IN) {
        //获取结果
        GoogleSignInResult mGoogleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        //处理返回
        GooglePlayUtil.getInstance().handleSignInResult(mGoogleSignInResult);
      } else if (ctrlType == CTRL_FACEBOOK || ctrlType == CTRL_FACEBOOK_SHARE) {
        FaceBookUtil.getInstance().setFacebookCallBack(requestCode, resultCode, data);
      } else if (ctrlType == CTRL_FACEBOOK_GAMEREQUEST) {
        if (FaceBookRequestDialog.getInstance().callbackManager != null) {
          FaceBookRequestDialog.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
        }
      } else if (ctrlType != CTRL_CODE_VIP_DATA) {
        switch (requestCode) {
          // gfczPayOrderId is not cleared after use, so a later REQ_CODE_GFCZ result queries the
          // same order again.
          case REQ_CODE_GFCZ:
            String OrderId = API.gfczPayOrderId;
            if (!TextUtils.isEmpty(OrderId)) {
              webPayOrderQuery(OrderId);
            } else {
              if (HhCallBack.getInstance().getCallBackListener() != null) {
                HhCallBack.getInstance().getCallBackListener().onPayResult(-61, "");
              }
            }
            break;
          case REQ_CODE_SURVEY:
            TwHttpRequestCenter.getInstance().requestUserInfo(UtilCom.getInfo().getActivity(), false, surveyListener);
            break;
          // Unmatched request codes are forwarded only on the Huawei store.
          default:
            if ("huawei".equals(TwBaseInfo.gAppStore)) {
              HuaweiApiControl.getInstance().invokeOnActivityResult(UtilCom.getInfo().getActivity(), requestCode, resultCode, data);
            }
            break;
        }
      }
    }

    if (FuntapApiControl.getInstance().isHappyhourCheck()) {
      FuntapApiControl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    if (UtilCom.getInfo().getActivity() != null) {
      ThirdSdkApi.getInstance().onActivityResult(UtilCom.getInfo().getActivity(), requestCode, resultCode, data);
    }

  }

  /**
   * Status lookup for the saved order id, done by TwHttpRequestCenter.
   */
  private void webPayOrderQuery(String OrderId) {
    TwHttpRequestCenter.getInstance().queryOrderStatus(OrderId);
  }


  @Deprecated
  public void unBind(Activity activity) {
    // Logs the account out only when the subject check passes; otherwise it shows a toast.
    if (API.HH_AUTO_SUBJECT.equals(getInstance().getSdkSubject())) {
      Log.d("--------测试专用");
      HhControlCenter.getInstance().logoutAccount(activity);
    } else {
      ToastUtils.toastShow(activity, "method is not valid");
    }
  }

  //app store评估
  public void lauchGoogleReview(final Activity activity, String roleId, String serverId, String roleLevel) {
    if (GoogleReviewCheckUtil.getInstance().hasReview(activity)) {
      GoogleReviewControl.getInstance().launchReview(activity, roleId, serverId, roleLevel);
    }
  }

  //app store评估
  @Deprecated
  public void lauchGoogleReview(final Activity activity) {
    if (GoogleReviewCheckUtil.getInstance().hasReview(activity)) {
      GoogleReviewControl.getInstance().launchReview(activity);
    }
  }

  /**
   * Opens the account page with isAutologin false.
   */
  public void launchAccountPage(Activity activity) {
    launchAccountPage(activity, false);
  }

  //进入绑定账号界面
  @Deprecated
  public void launchAccountPage(Activity activity, boolean isAutologin) {
    // Does nothing when no user is logged in.
    String mUid = TwUserInfo.getInstance().getUid();
    if (!TextUtils.isEmpty(mUid)) {
      HhControlCenter.getInstance().enterAccountBindPage(activity, isAutologin);
    }
  }

  //分享连接到facebook
  public void sharelink(Activity activity, String quote, String contentUrl) {
    FaceBookShareUtil.getInstance().sharelink(activity, quote, contentUrl);
  }

  //截屏分享
  @Deprecated
  public void shareFb(Activity activity, Bitmap bm) {
    FaceBookShareUtil.getInstance().sharePhoto(activity, bm);
  }

  //普通分享
  public void shareLocalPhoto(Activity activity, Bitmap bm) {
    shareFb(activity, bm);
  }

  //appsflyer事件上报
  @Deprecated
  public void reportAppsfEvent(Activity activity, String eventName, HashMap params) {
    AppsFlyerUtil.getInstance().onTrackEvent(activity, eventName, params);
  }

  //Firebase事件上报
  @Deprecated
  public void reportFirebaseEvent(HhFireBaseData fireBaseData) {
    FirebaseUtil.getInstance().setLogEvent(fireBaseData);
  }

  /**
   * 设置是否为越南包
   *
   * @param isOpen
   */
  public void openRealNameFloatView(boolean isOpen) {
    // Sets only the flag; the two-argument overload also starts the real-name float view.
    isVnPackage = isOpen;
  }

  /**
   * 打开实名认证浮窗
   *
   * @param activity
   * @param isOpen
   */
  public void openRealNameFloatView(Activity activity, boolean isOpen) {
    isVnPackage = isOpen;
    TwLoginControl.getInstance().startRealNameFloatView(activity);
  }

  /**
   * 账户注销
   *
   * @param activity
   */
  public void deleteAccount(Activity activity) {
    // Shows the delete-account dialog obtained for this activity.
    HhDeleteAccountDialog.getInstance(activity).show();
  }

  /**
   * 是否显示注销按钮
   */
  public boolean showDeleteAccount() {
    // True only when init data is loaded and del_user_able is "1"; a missing init response means
    // false.
    return InitData.getInstance().data != null && "1".equals(InitData.getInstance().data.getDel_user_able());
  }

  public void queryProductDetailsAsync(Activity activity, List<QueryProductDetailsParams.Product> productList, GoogleProductsListener productsListener) {
    // twPay uses this to read the currency code before an order.
    GoogleBillingUtil.getInstance().queryProductDetailsAsync(activity, productList, productsListener);
  }

  /**
   * 查询华为商品信息
   *
   * @param activity
   * @param productIds
   * @param callback
   */
  @Deprecated
  public void queryHwProductDetailsAsync(Activity activity, List<String> productIds, IapApiCallback<ProductInfoResult> callback) {
    HuaweiApiControl.getInstance().queryProductDetailsAsync(activity, productIds, callback);
  }


  /**
   * 调查问卷
   *
   * @param surveyListener
   */
  public void survey(HhSurveyListener surveyListener) {
    // Does nothing when survey_url is empty. CTRL_TYPE and the listener are set before launching,
    // so the result can be routed by request code 2005 and reach surveyListener.
    if (!TextUtils.isEmpty(TwBaseInfo.survey_url)) {
      CTRL_TYPE = REQ_CODE_SURVEY;
      this.surveyListener = surveyListener;
      Intent intent = new Intent(UtilCom.getInfo().getActivity(), HhWebActivity.class);
      intent.putExtra("webUrl", TwBaseInfo.survey_url);
      UtilCom.getInfo().getActivity().startActivityForResult(intent, REQ_CODE_SURVEY);
    }
  }

  /**
   * 是否完成调查问卷
   *
   * @return
   */
  public boolean isSurvey() {
    return TwBaseInfo.done_survey;
  }

  /**
   * 显示hhVip界面
   */
  public void showHhVipPage() {
    // Chooses the destination by done_vip: "4" opens cs_url with extra parameters from zuhecanshu
    // in the system browser, "2" or "3" opens the in-app VIP page, and "1" opens fb_cs_url or
    // shows a toast. Any other value does nothing.
    if ("4".equals(TwBaseInfo.done_vip)) {//使用cs链接
      if (InitData.getInstance().data != null && !TextUtils.isEmpty(InitData.getInstance().data.getCs_url())) {
        String url_cs = HhUtilCenter.getInstance().zuhecanshu(InitData.getInstance().data.getCs_url());
        UtilCom.jumpSystmBrowser(url_cs, UtilCom.getInfo().getActivity());
      }
    } else if ("2".equals(TwBaseInfo.done_vip) || "3".equals(TwBaseInfo.done_vip)) {
      try {
        if (InitData.getInstance().data != null && !TextUtils.isEmpty(InitData.getInstance().data.getVip_url())) {
          goHhVipPage();
        }
      } catch (Exception e) {
      }
    } else if ("1".equals(TwBaseInfo.done_vip)) {//使用facebook cs链接
      if (InitData.getInstance().data != null && !TextUtils.isEmpty(InitData.getInstance().data.getFb_cs_url())) {
        UtilCom.jumpSystmBrowser(InitData.getInstance().data.getFb_cs_url(), UtilCom.getInfo().getActivity());
      } else {
        ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "please config facebook cs");
      }
    }
  }

  /**
   * 启动vip页面
   *
   * @param listener
   */
  public void showVipGuideDialog(HhVipListener listener) {
    // A null listener is ignored, so no request is made.
    if (listener != null) {
      this.listener = listener;
      TwHttpRequestCenter.getInstance().requestUserVipInfo(this.listener);
    }
  }

  /**
   * Callback passed to requestUserVipInfo, receiving a single boolean.
   */
  public interface HhVipListener {
    void showGuideDialog(boolean isShow);
  }

  /**
   * Sets CTRL_TYPE so twOnActivityResult skips its request-code switch. It signs with the MD5 of
   * the app key followed by the time in seconds; for example key "abc" and time 1000 hash
   * "abc1000". Role fields come from shared preferences, with "" as the default, alongside uid,
   * token and vip status. Any exception is swallowed.
   */
  public void goHhVipPage() {
    try {
      if (InitData.getInstance().data != null && !TextUtils.isEmpty(InitData.getInstance().data.getVip_url())) {
        CTRL_TYPE = CTRL_CODE_VIP_DATA;
        long time = System.currentTimeMillis() / 1000;
        String keymd5 = MD5.getMD5String(TwBaseInfo.gAppKey + time);

        Intent intent = new Intent(UtilCom.getInfo().getActivity(), HhWebActivity.class);
        String roleName = "" + TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleName", "");
        String roleId = "" + TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleId", "");
        String roleLevel = "" + TwSPUtils.get(UtilCom.getInfo().getActivity(), "rolelevel", "");
        String serverId = "" + TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverId", "");
        String serverName = "" + TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverName", "");

        // Only the domain is URL-encoded; the other values are joined as they are before the whole
        // string is Base64-encoded.
        String paramsWeb = "role_id=" + roleId + "&package_id=" + TwBaseInfo.gAppId + "&uid=" + TwUserInfo.getInstance().getUid()
            + "&role_name=" + roleName + "&role_level=" + roleLevel + "&server_id=" + serverId
            + "&server_name=" + serverName + "&phpsessid=" + TwUserInfo.getInstance().getToken() + "&time=" + time
            + "&sign=" + keymd5 + "&domain=" + URLEncoder.encode(BaseService.COMMON_URL, "UTF-8")
            + "&vip_done=" + TwBaseInfo.done_vip + "&lang=" + UtilCom.getSystemLang(UtilCom.getInfo().getActivity());

        // NO_WRAP keeps the encoded parameters on one line, so they can be appended after "?k="
        // without a line break.
        byte[] encoded = Base64.encode(paramsWeb.getBytes("UTF-8"), Base64.NO_WRAP);
        String encodedParams = new String(encoded, "UTF-8");
        intent.putExtra("webUrl", InitData.getInstance().data.getVip_url() + "?k=" + encodedParams);

        UtilCom.getInfo().getActivity().startActivityForResult(intent, REQ_CODE_VIP_DATA);
      } else {
        Log.d("vip url is not empty");
      }
    } catch (Exception e) {
    }
  }

  /**
   * done_vip 为 2 或 3 时返回 "2"
   * done_vip 为 4 时返回 "3"
   * 其余情况返回 "1"
   *
   * @return
   */

  public String hhVipStatus() {
    // Goes through an intermediate code: "1"→3, "2"→0, "3"→1, "4"→2, anything else →-1. Example:
    // "3" gives 1 and so returns "2"; "1" gives 3 and falls to "1".
    int vipStatu = -1;

    switch (TwBaseInfo.done_vip) {
      case "1":
        vipStatu = 3;
        break;
      case "2":
        vipStatu = 0;
        break;
      case "3":
        vipStatu = 1;
        break;
      case "4":
        vipStatu = 2;
        break;
    }


    if (vipStatu == 0 || vipStatu == 1) {
      return "2";
    } else if (vipStatu == 2) {
      return "3";
    } else {
      return "1";
    }
  }


  /**
   * vip数据提交
   */
  public void submitVipFormData(Activity activity, String fname, String lname, HhVipFormSubmitListener submitListener) {
    // Nothing is sent when no listener is supplied.
    if (submitListener != null) {
      TwHttpRequestCenter.getInstance().submitVipFormData(activity, fname, lname, submitListener);
    }
  }


  //事件埋点
  public void eventReport(Activity mActivity, HhFireBaseData fireData) {

    // Rejects a null event or an empty type. A type found in the init data's af_b_events blacklist
    // is dropped for both reporters. Otherwise AppsFlyer gets the name prefixed with "af_", so
    // "purchase" becomes "af_purchase", and Firebase gets the event unchanged.
    if (fireData == null || TextUtils.isEmpty(fireData.getType())) {
      Log.e("eventName can not empty");
      return;
    }

    if (InitData.getInstance().data != null && InitData.getInstance().data.getAf_b_events().size() > 0) {
      for (String item : InitData.getInstance().data.getAf_b_events()) {
        if (fireData.getType().equals(item)) {
          Log.d("eventName" + item + " black list");
          return;
        }
      }
    }

    AppsFlyerUtil.getInstance().onTrackEvent(mActivity, "af_" + fireData.getType(), fireData.getMap());
    FirebaseUtil.getInstance().setLogEvent(fireData);

  }

  /**
   * tiktook 上报
   *
   * @param activity
   * @param eventName
   * @param paramMap
   */
  public void tiktokEventReport(Activity activity, String eventName, HashMap paramMap) {

    // Reports only when the TikTok check passes for this activity; an empty event name is logged
    // and dropped.
    if (TextUtils.isEmpty(eventName)) {
      Log.e("eventName can not empty");
      return;
    }

    if (TtokeCheckUtil.getInstance().hasTtok(activity)) {
      TtokControl.getInstance().eventReport(eventName, paramMap);
    }
  }

  /**
   * Kept as an empty method; calls have no effect.
   */
  @Deprecated
  public void reportTaEvent(Activity activity, String eventName, HashMap paramMap, HashMap paramMap2) {
  }

  /**
   * Kept as an empty method; calls have no effect.
   */
  @Deprecated
  public void setTaProperty(Activity activity, String propertyName, HashMap paramMap, HashMap paramMap2) {
  }


  //=====================admob======================

  /**
   * 显示激励广告
   *
   * @param activity
   */
  public void showRewardAd(Activity activity, String mType, HhAdListener adListener) {
    // Both the openAds flag and a non-empty ad type are required; either failing shows a toast and
    // no ad.
    if (!HhAdmobUtil.openAds) {
      ToastUtils.toastShow(activity, "please config openAds params");
      return;
    }

    if (TextUtils.isEmpty(mType)) {
      ToastUtils.toastShow(activity, "adId can not empty");
      return;
    }

    HhAdmobUtil.getInstance().showRewardAd(activity, mType, adListener);
  }

  /**
   * 直接回调通知结果
   * @param activity
   */
  public void showHappytimeNotification(Activity activity, HhNotificationListener listener) {
    // The activity is unused; the listener is notified at once, on the calling thread.
    if (listener != null) {
      listener.notifyResult();
    }

  }

  /**
   * 是否有绑定手机号
   * @param activity
   * @return
   */
  public boolean hasBindMobile(Activity activity) {
    // Based only on TwBaseInfo.mobile being non-empty.
    return !TextUtils.isEmpty(TwBaseInfo.mobile);
  }

  /**
   * 显示绑定手机界面
   *
   * @param activity
   * @param listener
   */
  public void showBindMobilePage(Activity activity, BindMobileListener listener) {
    // The listener is stored in the public field before the bind screen opens, so that screen can
    // report to it.
    bindMobileListener = listener;
    HhControlCenter.getInstance().enterBindMobileCenter(activity);
  }

  /**
   * Receives whether a phone was already bound and the phone number.
   */
  public interface BindMobileListener {
    /**
     * 绑定手机结果回调
     */
    void bindResult(boolean isAlready, String phone);
  }
}
