/*
 * Supplies a WebViewClient, built on JzWebViewClient, that takes over every navigation. Both
 * overloads return true, so the WebView never follows a link itself; a permitted URL is loaded
 * through the cache interceptor instead.
 */
package com.zenviria.mobilesdk.webview;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenviria.mobilesdk.webview.callback.WebViewLoadProcess;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class H5WebviewManager {

    /**
     * Logs and then loads directly, without going through the cache interceptor.
     */
    public static void loadUrl(WebView webView, String gameUrl) {
        Log.i("happyhour", "the gameUrl is " + gameUrl);
        webView.loadUrl(gameUrl);
    }

    public static WebViewClient getWebViewClient(final WebView webView, WebViewLoadProcess callback) {
        return new JzWebViewClient(callback) {
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // For an H5Webview, loadsHere decides and hands other hosts to an external app;
                // any other WebView loads every URL.
                if (!(webView instanceof H5Webview) || ((H5Webview) webView).loadsHere(request.getUrl().toString()))
                    WebViewCacheInterceptorInst.getInstance().loadUrl(webView,request.getUrl().toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!(webView instanceof H5Webview) || ((H5Webview) webView).loadsHere(url))
                    WebViewCacheInterceptorInst.getInstance().loadUrl(webView,url);
                return true;
            }
        };
    }
}
