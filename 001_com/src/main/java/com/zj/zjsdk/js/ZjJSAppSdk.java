/*
 * Wrapper for WebView scripts that passes app launch, APK download, install check and callback
 * binding calls straight to one IJSAppSdk. Only the @JavascriptInterface methods are visible to
 * page scripts once the object is added to a WebView through addJavascriptInterface.
 */
package com.zj.zjsdk.js;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.i.IJSAppSdk;

public class ZjJSAppSdk {

    /**
     * One delegate per wrapper, taken from the plugin API at construction and shared by every
     * method below.
     */
    private final IJSAppSdk jsAppSdk = PlugManager.INSTANCE.getApi().newJSAppSdk();

    @JavascriptInterface
    public void wakeAppBySchema(String url) {
        jsAppSdk.wakeAppBySchema(url);
    }

    @JavascriptInterface
    public void wakeAppByPkgName(String pkgName, String downloadUrl) {
        jsAppSdk.wakeAppByPkgName(pkgName, downloadUrl);
    }

    @JavascriptInterface
    public void downloadApk(String url, String pkgName) {
        jsAppSdk.downloadApk(url, pkgName);
    }


    @JavascriptInterface
    public boolean hasInstallApk(String pkgName) {
        // The delegate's boolean is returned as is, so a script receives it as a JavaScript
        // boolean.
        return jsAppSdk.hasInstallApk(pkgName);
    }


    @JavascriptInterface
    public Object setJSSDKCallBack(Context context, WebView webView, ZjUser user) {
        return jsAppSdk.setJSSDKCallBack(context, webView, user);
    }


}
