/*
 * Contract for a web view that loads a page or a blank page, reports load completion through
 * WebViewLoadProcess, and releases its references on destroy.
 */
package com.zenviria.mobilesdk.webview.callback;

public interface IWebview {

    /**
     * 直接加载网页
     * @param url
     */
    void loadwebUrl(String url);

    /**
     * 加载一个空网页
     */
    void loadBlank();

    void setBackgroundResource(int resId);

    void onDestroy();

    void setVisibility(int visibility);

    void setCallback(WebViewLoadProcess callback);

    <T extends IWebview> T setBasicUrl(String url);
}
