/*
 * Wrapper for WebView scripts that passes each annotated call, with its arguments unchanged, to a
 * single IJsAdSdk from the plugin API and returns its result.
 */
package com.zj.zjsdk.js;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.i.IJsAdSdk;

public class ZjJSAdSdk {
    /**
     * Obtained in the field initializer, so the API is looked up once, when the wrapper is
     * constructed.
     */
    private final IJsAdSdk jsAdSdk = PlugManager.INSTANCE.getApi().newJSAdSdk();

    @JavascriptInterface
    public void loadAd(String customId, String adType) {
        jsAdSdk.loadAd(customId, adType);
    }

    @JavascriptInterface
    public void showAd() {
        jsAdSdk.showAd();
    }

    @JavascriptInterface
    public Object setJSSDKCallBack(Context context, WebView webView, ZjUser user) {
        return jsAdSdk.setJSSDKCallBack(context, webView, user);
    }
}
