/*
 * Shows a web notice page inside a dialog. The page is loaded from a server-provided URL, with
 * these query parameters appended: the user's language, name and uid, the app id, the platform,
 * server and role JSON, and device data. One static instance is kept, and it is rebuilt whenever a
 * different Activity asks for it. initView wires the WebView, builds the URL through configParams,
 * loads it on the UI thread and records the show time in shared preferences, while setDisplay
 * sizes the window. Pages reach native code through the "h5" JavaScript bridge, whose goVipPage
 * opens the VIP page and closes the dialog.
 */
package com.zenviria.mobilesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.custom.BaseDialog;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.utils.DateUtils;
import com.zenviria.mobilesdk.statistics.util.Util.DensityUtil;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.TwSPUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONObject;

public class VipNoticeDialog extends BaseDialog {
    /**
     * Static slot for the current dialog; it is replaced, not reused, when a different Activity
     * asks for it.
     */
    private static VipNoticeDialog defaultInstance;
    private WebView hh_webview_vip;
    private String mUrl;

    public VipNoticeDialog(Context context) {
        super(context);
    }

    /**
     * Returns one shared dialog per Activity: later callers with the same Activity get that same
     * dialog, and another Activity gets a new one.
     */
    public static VipNoticeDialog getInstance(Activity activity) {

        // The outer check avoids locking on the common path, and the check is repeated under the
        // lock so that two threads racing here cannot each construct a dialog.
        if (defaultInstance == null || !defaultInstance.isFor(activity)) {
            synchronized (VipNoticeDialog.class) {
                if (defaultInstance == null || !defaultInstance.isFor(activity)) {
                    defaultInstance = new VipNoticeDialog(activity);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        hh_webview_vip = (WebView) findViewById(UtilCom.getIdByName(context, "id", "hh_webview_vip"));
        // The colour is resolved through the Activity held by UtilCom rather than the passed
        // context, so that Activity must already be set when the view is built.
        hh_webview_vip.setBackgroundColor(UtilCom.getInfo().getActivity().getResources().getColor(UtilCom.getIdByName(context, "color", "hh_transparent")));
        hh_webview_vip.setVerticalScrollBarEnabled(false);//设置不可以滚动
        hh_webview_vip.setVerticalScrollbarOverlay(false);
        hh_webview_vip.requestFocus();
        hh_webview_vip.getSettings().setUseWideViewPort(true);
        hh_webview_vip.getSettings().setSavePassword(false);// 不保存密码
        hh_webview_vip.getSettings().setSaveFormData(false);// 不保存表单数据
        hh_webview_vip.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不要缓存
        // JavaScript on the page calls this object as h5.goVipPage(); only methods marked
        // @JavascriptInterface are exposed to it.
        hh_webview_vip.addJavascriptInterface(new WebViewJsInterface(), "h5");
        hh_webview_vip.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹出window
        hh_webview_vip.getSettings().setJavaScriptEnabled(true);
        hh_webview_vip.getSettings().setDomStorageEnabled(true);//设置DOM Storage缓存
        hh_webview_vip.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            // Returning false lets the WebView load every navigated link itself, inside the
            // dialog, instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return false;
            }
        });

        // Must run before the load below, because it is what fills mUrl.
        configParams();

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.dDebug(mUrl);
                hh_webview_vip.loadUrl(mUrl);
            }
        });

        // Stores the time the dialog was built in shared preferences under the key
        // vip_dialog_time.
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "vip_dialog_time", DateUtils.getTodayCurrentTime());
    }

    /**
     * Landscape or square screens get a fixed 510dp width and 90% of the screen height. Portrait
     * screens get a square of 88% of the screen width: for example, 1080x1920 gives
     * (int)(1080*0.88)=950 for both sides. Dimensions come from the display of the UtilCom
     * Activity, not this dialog's context.
     */
    @Override
    public void setDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        UtilCom.getInfo().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int width = 0;
        int heigth = 0;
        if (dm.widthPixels >= dm.heightPixels) {
            width = DensityUtil.dip2px(UtilCom.getInfo().getActivity(), 510);
            heigth = (int) (dm.heightPixels * 0.9);
        } else {
            width = (int) (dm.widthPixels * 0.88);
            heigth = (int) (dm.widthPixels * 0.88);
        }
        params.width = width;
        params.height = heigth;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "hh_dialog_vipnotice");
    }

    /**
     * 拼接VIP页面地址及其查询参数
     */
    private void configParams() {
        String cpData = getCpData();
        String device_Data = TwHttpRequestCenter.getInstance().getDevice_Data(null);
        // Each value goes through Uri.encode so that spaces, '&' or '=' in names cannot break the
        // query; cp_data carries the JSON text from getCpData.
        String end = "lang=" + Uri.encode(UtilCom.getSystemLang()) + "&username=" + Uri.encode(TwUserInfo.getInstance().getUserName())
                + "&uid=" + Uri.encode(TwUserInfo.getInstance().getUid()) + "&appid=" + Uri.encode(TwBaseInfo.gAppId) + "&os=android&cp_data="
                + Uri.encode(cpData) + "&device_data=" + Uri.encode(device_Data);
        // A "?" is appended unconditionally, so the base URL from InitData is expected to carry no
        // query string of its own.
        mUrl = InitData.getInstance().data.getVip_show_url() + "?" + end;

    }

    /**
     * Builds a JSON object of the server and role values saved through TwSPUtils, each defaulting
     * to "" when not stored; serverID is forced to a string by concatenation. Any failure returns
     * "", which leaves cp_data empty in the URL.
     */
    public String getCpData() {
        try {
            JSONObject json = new JSONObject();
            json.put("serverID", "" + TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverId", ""));
            json.put("serverName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverName", ""));
            json.put("roleID", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleId", ""));
            json.put("roleName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleName", ""));
            return json.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void setCanClose() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Bridge object registered under the name "h5". Android invokes its methods from page
     * JavaScript on a WebView background thread, not the UI thread.
     */
    class WebViewJsInterface {

        @JavascriptInterface
        public void goVipPage(){
            API.getInstance().goHhVipPage();
            // Dismisses the dialog hosting this page.
            dismiss();
        }
    }

}
