package com.zenviria.mobilesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.utils.UtilCom;

/**
 * Full-screen page for the URL in extra "webUrl" (terms, privacy, VIP, survey). http and https
 * links stay in the WebView; other schemes go to the app that handles them. The close image, the
 * back key on the first page, and a page closing its window all finish with RESULT_OK, so a
 * caller that used startActivityForResult (VIP 2004, survey 2005) gets its result.
 */
public class HhWebActivity extends Activity {

    private WebView mWebView;
    private ImageView mCloseBtn;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UtilCom.getIdByName(this, "layout", "hh_web_common"));
        mUrl = getIntent().getStringExtra("webUrl");

        mCloseBtn = findViewById(UtilCom.getIdByName(this, "id", "hh_iv_close"));
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        mWebView = findViewById(UtilCom.getIdByName(this, "id", "hh_webview"));
        setUpWebView(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                finishWithResult();
            }
        });

        Log.iDebug("HhWebActivity " + mUrl);
        if (TextUtils.isEmpty(mUrl)) {
            finishWithResult();
            return;
        }
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        finishWithResult();
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        release(mWebView);
        mWebView = null;
        super.onDestroy();
    }

    /**
     * Settings and link handling of the SDK's web screens: web links stay inside, other links
     * open in their app.
     */
    public static void setUpWebView(final WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Log.e("open " + url + " failed: " + e);
                }
                return true;
            }
        });
    }

    /** Stops and frees a web screen's WebView. */
    public static void release(WebView webView) {
        if (webView != null) {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }
}
