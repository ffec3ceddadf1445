/*
 * Shows a full-screen WebView that loads the address passed in the intent extra "url", with
 * JavaScript and DOM storage turned on and a bridge object exposed to page scripts under the name
 * DouyinJsBridge. Back presses step back through the page history before falling through to the
 * default handling, and the WebView is destroyed along with the activity.
 */
package com.zj.zjsdkplug;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zj.zjsdk.activity.PlugBaseActivity;
import com.zj.zjsdkplug.douyin.DouyinJsBridge;

/**
 * 抖音关注页：在网页中打开配置下发的地址（extra "url"）
 */
public class ZjDouYinActivity extends PlugBaseActivity {
    private WebView webView;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view and the bridge both use the proxy activity from the base class as their
        // context.
        webView = new WebView(getProxyActivity());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new DouyinJsBridge(getProxyActivity()), "DouyinJsBridge");
        setContentView(webView);

        // With no intent or no "url" extra, nothing is loaded and the page stays blank.
        String url = getIntent() != null ? getIntent().getStringExtra("url") : null;
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when there is history to go back to; otherwise the base class
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Clearing the field after destroy keeps onKeyDown from touching a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
