/*
 * Base WebViewClient that routes every resource request, in both the String form and the
 * WebResourceRequest form, through the shared cache interceptor. It also reports finished page
 * loads to a WebViewLoadProcess.
 */
package com.zenviria.mobilesdk.webview;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenviria.mobilesdk.webview.callback.WebViewLoadProcess;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class JzWebViewClient extends WebViewClient {

    private WebViewLoadProcess mH5WebviewLoadCallback;

    public JzWebViewClient(WebViewLoadProcess h5WebviewLoadCallback) {
        mH5WebviewLoadCallback = h5WebviewLoadCallback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.i("happyhour", "load finish");
        // Skips empty and about:blank URLs so loadBlank does not count as a finished load. The
        // callback is called without a null check, so the constructor needs a non-null one.
        if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")) {
            mH5WebviewLoadCallback.onLoadFinish();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Whatever the interceptor returns is served; a null return lets the WebView load the
        // request normally.
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }
}
