/*
 * A WebView for game pages. initwebview sets it up with JavaScript, DOM storage, cache-first
 * loading, a version-tagged user agent and an h5And bridge to WebJs. loadwebUrl fixes the host
 * that may load inside the view, and loadsHere sends links to other hosts to an external app. The
 * client set during init reports finished loads and closes the control center dialog; setCallback
 * swaps it for H5WebviewManager's cache-intercepting client.
 */
package com.zenviria.mobilesdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.webview.callback.WebViewLoadProcess;
import com.zenviria.mobilesdk.webview.js.WebJs;

public class H5Webview extends WebView {

    private String mBasicUrl;
    private Context mContext;
    private LinearLayout mLlgame;
    RelativeLayout.LayoutParams layoutParams;
    private int mWebCnt;
    private int cnt;
    private WebViewLoadProcess mH5WebviewLoadCallback;

    /**
     * The context must be an Activity, because initwebview casts it for the WebJs bridge.
     */
    public H5Webview(Context context) {
        super(context);
        Log.i("happyhour", "normal webview");
        mContext = context;
        initwebview();
    }

    public H5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("happyhour", "normal webview");
        mContext = context;
        initwebview();
    }

    private H5Webview initwebview() {
        //允许自动播放音视频
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        //硬件加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        // 是否支持变焦
        getSettings().setSupportZoom(true);
        // 是否支持内置控制工具
        getSettings().setBuiltInZoomControls(true);
        // 是否把页面按手机宽高自动匹配
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDatabaseEnabled(true);
        // Cached resources are used whenever present, even if expired, before going to the
        // network.
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setDomStorageEnabled(true);

        setUa();
        getSettings().setJavaScriptEnabled(true);

        // Page scripts reach WebJs as window.h5And; no force-verify listener is given.
        addJavascriptInterface(new WebJs((Activity) mContext, null), "h5And");
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself; true means loadsHere
                // already sent it outside.
                return !loadsHere(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("happyhour","load finish");
                // Empty and about:blank URLs are ignored, so loadBlank neither fires onLoadFinish
                // nor dismisses the dialog.
                if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")) {
                   if (mH5WebviewLoadCallback != null)
                     mH5WebviewLoadCallback.onLoadFinish();
                    HhControlCenter.getInstance().cancelDialog();
                }
                super.onPageFinished(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient());

        return this;
    }

    /**
     * Only pages of the host this view was opened with (loadwebUrl) load here, where the h5And
     * bridge answers them; any other page opens in the browser.
     */
    boolean loadsHere(String url) {
        // Example: with the view opened on host A, a link to another path on A returns true, while
        // a link to host B goes to an ACTION_VIEW intent and returns false. Before loadwebUrl,
        // mBasicUrl is null and every link goes outside.
        if (mBasicUrl != null && TextUtils.equals(Uri.parse(mBasicUrl).getHost(), Uri.parse(url).getHost())) {
            return true;
        }
        // If no app can take the intent, the failure is logged and the link is still refused.
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.i("happyhour", "open " + url + " failed: " + e);
        }
        return false;
    }

    public void setCallback(WebViewLoadProcess callback) {
        mH5WebviewLoadCallback = callback;
        // Replaces the client installed in initwebview, so after this call finished loads no
        // longer cancel the control center dialog.
        setWebViewClient(H5WebviewManager.getWebViewClient(this, callback));
    }

    private void setUa() {
        String ua = getSettings().getUserAgentString();
        String versionSuffix = "";
        try {
            // Example: versionName 1.2 and versionCode 5 give the suffix " qhweb/1.2.5". If the
            // package lookup fails, the agent is left unchanged.
            versionSuffix = " qhweb/" + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName + "." + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getSettings().setUserAgentString(ua + versionSuffix);
    }

    public void setWebViewLoadProcess(WebViewLoadProcess loadProcess) {
        // Only stores the callback and keeps the current client. The client from initwebview sees
        // the new callback, but one installed by setCallback keeps its own.
        mH5WebviewLoadCallback = loadProcess;
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void loadwebUrl(String gameUrl) {
        // Set before loading, so the start page's host is the one loadsHere accepts.
        mBasicUrl = gameUrl;
        loadUrl(gameUrl);
    }

    public void loadBlank() {
        Log.i("happyhour", "gameUrl is loadBlank");
        loadUrl("about:blank");
    }

    public void setBackgroundResource(int res) {
        super.setBackgroundResource(res);

    }

    public void onDestroy() {
        // Only drops these two references; the WebView itself is not torn down here.
        mContext = null;
        mH5WebviewLoadCallback = null;
    }
}
