package com.zenviria.mobilesdk.dialog;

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
 * Shows the page given in argument "url" in a WebView inside the SDK's dialog frame (argument
 * "type" names the caller's purpose, e.g. "pay"). http and https links stay in the WebView; other
 * schemes are handed to the app that handles them. The close image dismisses the dialog.
 */
public class TwWebDialog extends BaseDialogFragment {

    private WebView hh_webview;
    private ImageView hh_iv_close;
    private String mUrl;
    private String mType;

    @Override
    public String getLayoutId() {
        return "hh_web_common";
    }

    @Override
    public void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mType = bundle.getString("type");
        }
        hh_iv_close = (ImageView) rootView.findViewById(UtilCom.getIdByName(getActivity(), "id", "hh_iv_close"));
        hh_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        hh_webview = (WebView) rootView.findViewById(UtilCom.getIdByName(getActivity(), "id", "hh_webview"));
        WebSettings settings = hh_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(false);
        hh_webview.setWebChromeClient(new WebChromeClient());
        hh_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Log.e("TwWebDialog open " + url + " failed: " + e);
                }
                return true;
            }
        });
        Log.d("TwWebDialog type=" + mType + " url=" + mUrl);
        if (!TextUtils.isEmpty(mUrl)) {
            hh_webview.loadUrl(mUrl);
        }
    }

    @Override
    public void onDestroyView() {
        if (hh_webview != null) {
            hh_webview.stopLoading();
            if (hh_webview.getParent() instanceof ViewGroup) {
                ((ViewGroup) hh_webview.getParent()).removeView(hh_webview);
            }
            hh_webview.destroy();
            hh_webview = null;
        }
        super.onDestroyView();
    }
}
