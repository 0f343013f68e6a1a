package com.zenviria.mobilesdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenviria.mobilesdk.activity.HhWebActivity;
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
        HhWebActivity.setUpWebView(hh_webview);
        hh_webview.setWebChromeClient(new WebChromeClient());
        Log.d("TwWebDialog type=" + mType + " url=" + mUrl);
        if (!TextUtils.isEmpty(mUrl)) {
            hh_webview.loadUrl(mUrl);
        }
    }

    @Override
    public void onDestroyView() {
        HhWebActivity.release(hh_webview);
        hh_webview = null;
        super.onDestroyView();
    }
}
