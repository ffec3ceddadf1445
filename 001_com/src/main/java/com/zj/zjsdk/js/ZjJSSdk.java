/*
 * Wrapper for WebView scripts that forwards the user query and callback binding to one IJsSdk
 * taken from the plugin API.
 */
package com.zj.zjsdk.js;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.i.IJsSdk;

public class ZjJSSdk {
    /**
     * Fetched once in the field initializer, so every call on this wrapper reaches the same
     * delegate.
     */
    private final IJsSdk jsSdk = PlugManager.INSTANCE.getApi().newJSSdk();

    @JavascriptInterface
    public String getUser() {
        return jsSdk.getUser();
    }

    @JavascriptInterface
    public Object setJSSDKCallBack(Context context, WebView webView, ZjUser user) {
        return jsSdk.setJSSDKCallBack(context, webView, user);
    }
}
