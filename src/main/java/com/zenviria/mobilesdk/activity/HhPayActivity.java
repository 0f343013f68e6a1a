/*
 * Hosts the payment web page in a WebView and turns the page's JavaScript calls into SDK pay
 * results. onCreate reads the shared pay parameters and intent extras, zuhecanshu builds the page
 * URL into mUrl, and initWebView loads it. The page calls the h5 bridge on a WebView thread. Each
 * bridge method stores its data in fields and posts a message to mHandler, which reports success
 * or failure to the SDK callback listener, or starts a server order request and a Google Play
 * purchase, and then finishes the activity. Non-web links are handed to other apps, and image
 * picking goes through onActivityResult.
 */
package com.zenviria.mobilesdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpParamsCommon;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.billing.GooglePlay;
import com.zenviria.mobilesdk.haiwai.AppsFlyerUtil;
import com.zenviria.mobilesdk.haiwai.GooglePlayUtil;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.HhPayParams;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.net.utilss.MD5;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.SDKPayCode;
import com.zenviria.mobilesdk.utils.TwSPUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HhPayActivity extends Activity {

    private Context mContext;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending file-chooser callback from onShowFileChooser; it is answered in
     * onActivityResultAboveL and then set to null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code that ties the chooser started in onShowFileChooser to its result in
     * onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 101;
    private WebView mWebView;
    /**
     * Full pay page URL, built by zuhecanshu before loading; fromPayPage also compares page hosts
     * against it.
     */
    private String mUrl = "";
    // Host of the page shown, set as each page starts; the h5 bridge answers only mUrl's host.
    private volatile String mPageHost;

    private ImageView mCloseBtn;
    private ImageView mBackBtn;
    /**
     * Text the page passed to the success or fail bridge call, written on the bridge thread and
     * read by mHandler.
     */
    private String returnMsg;
    /**
     * Message codes for mHandler, one per bridge outcome.
     */
    private final int SUCCESS = 0;
    private final int FAIL = 1;
    private final int GOOGLEPLAY = 2;

    private HhPayActivity instance = null;
    private String orderId = "";
    private String cs_url = "";

    /**
     * Shared pay parameters from HhCallBack; the bridge writes price and product into this same
     * object before reporting.
     */
    private HhPayParams mParams;

    /**
     * Created while the activity is built on the main thread, so bridge calls arriving on a
     * WebView thread are moved here before touching UI, the listener or finish().
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    Log.d("happyhour", "onPayresult success");
                    // Reports success with code -63 and an empty message, then tracks the event,
                    // closes the recharge chooser, shows the hh_pay_second string and closes this
                    // page.
                    HhCallBack.getInstance().getCallBackListener().onPayResult(-63, "");
                    HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_success");
                    HhControlCenter.getInstance().dismissChooseRechargeCenter(HhPayActivity.this);
                    String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_pay_second"));
                    ToastUtils.toastShow(mContext, message);
                    finish();

                    break;
                case FAIL:
                    Log.d("happyhour", "onPayresult fail");
                    // Shows the text the page sent, then reports a generic internal error to the
                    // listener rather than the page's message.
                    ToastUtils.toastShow(mContext, returnMsg);
                    HhCallBack.getInstance().getCallBackListener().onPayResult(SDKPayCode.SDK_INTERNAL_ERROR, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                    finish();
                    break;
                case GOOGLEPLAY: {
                    // The order request runs asynchronously and its callback uses the game
                    // activity from UtilCom, so finishing here does not stop the purchase flow;
                    // the case then falls into default, which does nothing.
                    getOrderId();
                    finish();
                }

                default:
                    break;
            }

        }
    };

    /**
     * Server order ID and pkey from the last getOrderId response; in this class pkey is only
     * logged.
     */
    private String order = "";
    private String pkey = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.mContext = this;
        // Layout and view IDs are looked up by resource name through UtilCom, so these names must
        // match the resources packaged with the app.
        setContentView(UtilCom.getIdByName(this, "layout", "activity_pay_layout"));

        mCloseBtn = findViewById(UtilCom.getIdByName(this, "id", "hh_iv_close_pay_way"));
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Log.i("******onClick");
                finish();
            }
        });
        mCloseBtn.setVisibility(View.VISIBLE);

        mBackBtn = findViewById(UtilCom.getIdByName(this, "id", "hh_iv_back_pay_way"));
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the WebView's own history; it does not leave the activity.
                if (mWebView != null)
                    mWebView.goBack();
            }
        });

        instance = this;

        // Read before initWebView because zuhecanshu uses it to build cp_data and device_data.
        mParams = HhCallBack.getInstance().hhPayParams;
        // Missing extras become empty strings, so the URL builder can encode them, and an empty
        // cs_url selects the default pay URL.
        orderId = getIntent().getStringExtra("orderID") == null ? ""
                : getIntent().getStringExtra("orderID");
        cs_url = getIntent().getStringExtra("cs_url") != null ? getIntent()
                .getStringExtra("cs_url") : "";

        initWebView();
    }

    private void initWebView() {
        // The dialog stays up until onPageFinished, onRestart or onDestroy hides it.
        showProgressDialog(this, "loading...");
        mWebView = findViewById(UtilCom.getIdByName(this, "id", "hh_webview_gffq"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.requestFocus();
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Exposes WebViewJsInterface to page scripts as the global h5; each of its methods checks
        // the page host before acting.
        mWebView.addJavascriptInterface(new WebViewJsInterface(), "h5");

        mWebView.setWebViewClient(new WebViewClient() {
            String packageName;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A dialog is shown for each navigation not already covered by one;
                // showProgressDialog itself does nothing while the field is set.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    showProgressDialog(HhPayActivity.this, "loading...");
                }
                // Returning false lets the WebView load http and https links itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {

                    return false;
                }

                // Non-web schemes are handed off to an external app
                handleIntent(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                super.onPageStarted(view, url, icon);
                // A URL with no host, such as a custom scheme, stores null here, which fromPayPage
                // treats as a match.
                mPageHost = Uri.parse(url).getHost();


            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Hides the dialog shown by initWebView or shouldOverrideUrlLoading once any page
                // finishes.
                hideProgressDialog(HhPayActivity.this);
                super.onPageFinished(view, url);
            }

            private void handleIntent(String url) {
                try {
                    Intent intent;
                    if (url.startsWith("intent://")) {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        packageName = intent.getPackage();
                    } else {
                        // Any other scheme, e.g. mailto: or market:, becomes a plain view intent
                        // for whichever app claims it.
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                    }
                    startActivity(intent);

                } catch (Exception e) {
                    // Covers both a URI that fails to parse and no installed app for the intent.
                    handleCatch(e);
                }
            }

            private void handleCatch(Exception e) {
                if (packageName != null) {
                    toGooglePaly(packageName);
                } else {
                    Toast.makeText(HhPayActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            private void toGooglePaly(String packageName) {
                try {
                    // The market: scheme is tried first; if no store app handles it, the same
                    // listing opens on the Play web site.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView view) {
                super.onCloseWindow(view);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Kept until onActivityResultAboveL delivers the picked images; returning true
                // tells the WebView a chooser is being shown.
                mUploadCallbackAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILECHOOSER_RESULTCODE);

                return true;
            }
        };

        mWebView.setWebChromeClient(wvcc);

        // Must run before the load below, since it fills mUrl.
        zuhecanshu();
        // initWebView already runs on the UI thread from onCreate, so this runnable executes at
        // once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.iDebug(mUrl);
                mWebView.loadUrl(mUrl);
            }
        });
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the chooser's request code is handled here; other results pass through untouched.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Nothing is delivered when no upload is waiting.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback from onShowFileChooser is preferred; result is used only for the
            // single-Uri callback.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;
        // A cancelled or failed pick leaves results null, and null is still delivered so the
        // page's pending request is answered.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple picks come back as ClipData, one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent also has a data URI it replaces the ClipData list; e.g. three
                // clip items plus a data string yield a one-element array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        // Cleared so each chooser request is answered once.
        mUploadCallbackAboveL = null;
    }

    //获取接入方的角色信息

    public String getCpData() {
          // Builds the role JSON from values saved in TwSPUtils, used when no pay parameters are
          // shared; serverID is made a string by appending "", and any error returns the empty
          // string.
          String cp_Data="";
        try {
            JSONObject json_data = new JSONObject();
            json_data.put("serverID", TwSPUtils.get(this, "serverId", "") + "");
            json_data.put("serverName", TwSPUtils.get(this, "serverName", ""));
            json_data.put("roleID", TwSPUtils.get(this, "roleId", ""));
            json_data.put("roleName", TwSPUtils.get(this, "roleName", ""));
            cp_Data = json_data.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return cp_Data;
    }

    /**
     * Builds mUrl from order, user and device data, choosing between the cs_url page with the
     * common request parameters and the default pay URL with a signed query.
     */
    public void zuhecanshu() {
        String cp_Data;
        // cp_data comes from the pay parameters when present, otherwise from the role data saved
        // on the device.
        if(mParams!=null){
            cp_Data = TwHttpRequestCenter.getInstance().getCp_Data(mParams);
        }else {
            cp_Data=getCpData();
        }

        // Unix time in seconds; the sign is the MD5 of gAppKey followed by this number, e.g. time
        // 42 signs gAppKey + "42".
        long time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);
        String gameToken = TwUserInfo.getInstance().getUserName();
        String uid = TwUserInfo.getInstance().getUid();
        String device_data = TwHttpRequestCenter.getInstance().getDevice_Data(mParams);
        // Each string value is encoded with Uri.encode, while time and os=3 go in as they are;
        // this query is used only in the default branch.
        String params = "time=" + time + "&sign=" + Uri.encode(sign) + "&orderid="
                + Uri.encode(orderId) + "&lang=" + Uri.encode(UtilCom.getSystemLang()) + "&username="
                + Uri.encode(gameToken) + "&uid=" + Uri.encode(uid) + "&appid="
                + Uri.encode(TwBaseInfo.gAppId) + "&os=3" + "&cp_data="+Uri.encode(cp_Data)+"&device_data="+Uri.encode(device_data);

        if (!TextUtils.isEmpty(cs_url)) {
            Map map = new HttpParamsCommon().createCommonParams();
            StringBuffer s = new StringBuffer();
            if (map != null) {
                Iterator it = map.keySet().iterator();
                while (it.hasNext()) {
                    Object key = it.next();

                    // Only entries with a String key and a non-empty String value are added, each
                    // as &key=value with the value encoded.
                    if ((key instanceof String)
                            && !TextUtils.isEmpty((CharSequence) map.get(key))
                            && (map.get(key) instanceof String)) {
                        s.append("&" + key + "=" + Uri.encode((String) map.get(key)));
                    }
                }

            }
            // substring(1) drops the leading & of the first pair, e.g. "&a=1&b=2" becomes
            // "a=1&b=2"; cp_data and device_data are then appended as in the default query.
            mUrl = cs_url + "?" + s.toString().substring(1) + "&cp_data="+Uri.encode(cp_Data)+"&device_data="+Uri.encode(device_data);
        } else {
            // Default pay page with the signed query built above.
            mUrl = BaseService.URL_GFFQ + "?" + params;
        }
    }

    /**
     * Methods called by page scripts through the h5 name. They run on a WebView thread, not the UI
     * thread, so they only set fields and post to mHandler.
     */
    class WebViewJsInterface {

        /**
         * True when the current page's host equals mUrl's host, or before any page has started;
         * after navigating to another host every bridge call is ignored.
         */
        private boolean fromPayPage() {
            return mPageHost == null || mPageHost.equals(Uri.parse(mUrl).getHost());
        }

        @JavascriptInterface
        public void success(String msg, String price) {
            if (!fromPayPage()) return;
            // The page's price overwrites the shared parameters before success is reported.
            mParams.setPrice(price);
            returnMsg = msg;
            Message message = new Message();
            message.what = SUCCESS;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void fail(String msg) {
            if (!fromPayPage()) return;
            returnMsg = msg;
            Message message = new Message();
            message.what = FAIL;
            mHandler.sendMessage(message);
        }

        /**
         * Both branches build the same object, except that "mac" is added when mExtraData is set.
         * Returns null if building fails or the page is of another host. mParams must be non-null
         * here.
         */
        @JavascriptInterface
        public String getData() {
            if (!fromPayPage()) return null;
            JSONObject jObj = null;
            // Read once and used by both branches below.
            String gAid = GooglePlayUtil.getInstance().getGAid();
            if (API.getInstance().mExtraData != null) {

                try {
                    jObj = new JSONObject();
                    jObj.put("game_id", mParams.getGameId());
                    jObj.put("server_id", mParams.getServerId());
                    jObj.put("cp_orderid", mParams.getCpOrderId());
                    jObj.put("user_name", mParams.getUserName());
                    jObj.put("ext", mParams.getExt1());
                    jObj.put("roleID", mParams.getRoleId());
                    jObj.put("adid", AppsFlyerUtil.getInstance().getTrack_appsflyerId());
                    jObj.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
                    jObj.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
                    // uuid is the device value as a string; the mac key added in this branch
                    // carries the same value.
                    jObj.put("uuid", UtilCom.getOnlyDevice() + "");
                    jObj.put("mac", UtilCom.getOnlyDevice());
                    jObj.put("gps_adid", gAid);
                    jObj.put("role_name", mParams.getRoleName());
                    jObj.put("money", mParams.getPrice());
                    jObj.put("productID", mParams.getProductId());
                    jObj.put("cpProductID", mParams.getCpProdcutId());
                    return jObj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            } else {
                try {
                    jObj = new JSONObject();
                    jObj.put("game_id", mParams.getGameId());
                    jObj.put("server_id", mParams.getServerId());
                    jObj.put("cp_orderid", mParams.getCpOrderId());
                    jObj.put("user_name", mParams.getUserName());
                    jObj.put("ext", mParams.getExt1());
                    jObj.put("roleID", mParams.getRoleId());
                    jObj.put("adid", AppsFlyerUtil.getInstance().getTrack_appsflyerId());
                    jObj.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
                    jObj.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
                    jObj.put("uuid", UtilCom.getOnlyDevice() + "");
                    jObj.put("gps_adid", gAid);
                    jObj.put("role_name", mParams.getRoleName());
                    jObj.put("money", mParams.getPrice());
                    jObj.put("productID", mParams.getProductId());
                    jObj.put("cpProductID", mParams.getCpProdcutId());
                    return jObj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }

        @JavascriptInterface
        public void googlePlay(String money, String productId) {
            if (!fromPayPage()) return;
            // Price and product from the page overwrite the shared parameters, so getOrderId and
            // buyInApp use what the page chose.
            mParams.setPrice(money);
            mParams.setProductId(productId);
            Message message = new Message();
            message.what = GOOGLEPLAY;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Requests a server order for mParams. On code 200 it starts the Google Play purchase on the
     * game activity's UI thread; otherwise it reports an error to the listener, if one is set, and
     * shows a toast.
     */
    private void getOrderId() {
        TwHttpRequestCenter.getInstance().doGetOrderId(mParams, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.getInt("code");
                    if (code == 200) {
                        // data is read as a string and parsed again, so it works whether the
                        // server sends a JSON object or JSON text.
                        JSONObject dataObj = new JSONObject(resultJson.getString("data"));
                        order = dataObj.optString("orderID");
                        pkey = dataObj.optString("pkey");
                        Log.i("happyhour", "order : " + order);
                        Log.i("happyhour", "pkey : " + pkey);

                        UtilCom.getInfo().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Marks a pay flow as begun before buyInApp, on the game activity,
                                // since this one may already be finished.
                                API.CTRL_TYPE = API.CTRL_PAY;
                                API.PAY_STUTE = API.PAY_BEGIN;
                                GooglePlay.getInstance().buyInApp(UtilCom.getInfo().getActivity(), order, mParams);
                            }
                        });

                    } else {
                        if (HhCallBack.getInstance().getCallBackListener() != null) {
                            HhCallBack.getInstance().getCallBackListener().onPayResult(
                                    SDKPayCode.SDK_INTERNAL_ERROR, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                        }

                        String msg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_get_orderfail"));
                        ToastUtils.toastShow(UtilCom.getInfo().getActivity(), msg);
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON or lacks code or data is reported as a
                    // data format error.
                    if (HhCallBack.getInstance().getCallBackListener() != null) {
                        HhCallBack.getInstance().getCallBackListener().onPayResult(
                                SDKPayCode.SDK_DATA_FORMAT_ERROR, SDKPayCode.SDK_DATA_FORMAT_ERROR_TEXT);
                    }

                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * At most one dialog exists; the field stays set until hideProgressDialog or onDestroy clears
     * it.
     */
    private ProgressDialog loadingDialog = null;

    private void showProgressDialog(Activity activity, String message) {

        if (loadingDialog != null) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setIndeterminate(true);
        // Back can cancel the dialog, but the cancel listener does nothing, so cancelling does not
        // clear the field.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(message);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        loadingDialog.show();
    }

    /**
     * Dismisses only while the activity is not finishing and swallows any dismiss error; otherwise
     * the dialog is left for onDestroy.
     */
    private void hideProgressDialog(Activity activity) {

        try {
            if (loadingDialog != null) {
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears a dialog still shown when the user returns from another app or the chooser.
        hideProgressDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // hideProgressDialog skips a finishing activity, so a dialog still showing is dismissed here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
