package com.zenviria.mobilesdk.webview.callback;

/**
 * webview加载完成以后进度回调监听
 */
public interface WebViewLoadProcess {
    /**
     * Webview加载完成后
     */
    void onLoadFinish();
}
