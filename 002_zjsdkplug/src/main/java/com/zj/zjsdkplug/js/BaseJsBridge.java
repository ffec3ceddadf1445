/*
 * Base for JS bridges. It keeps the page's Context, WebView and ZjUser and sends events back to
 * the page by calling a named JS function. setJSSDKCallBack binds all three and returns the bridge
 * itself. executeCallBack does nothing until a WebView is bound and a subclass has set
 * callbackName.
 */
package com.zj.zjsdkplug.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.i.IJS;
import com.zj.zjsdkplug.util.Logger;

import org.json.JSONObject;

/**
 * JS 桥基类：保存页面的 Context、WebView 与用户，并把事件回调给页面的 JS 回调函数
 */
public abstract class BaseJsBridge implements IJS {
    protected Context context;
    protected WebView webView;
    protected ZjUser user;
    /**
     * 页面中接收回调的 JS 函数名
     */
    protected String callbackName;

    @Override
    public void setUser(ZjUser user) {
        this.user = user;
    }

    @Override
    public Object setJSSDKCallBack(Context context, WebView webView, ZjUser user) {
        this.context = context;
        this.webView = webView;
        this.user = user;
        return this;
    }

    /**
     * 调用页面的回调函数 callbackName(event, data)
     */
    protected void executeCallBack(final String event, final String data) {
        if (webView == null || callbackName == null) {
            return;
        }
        // Both values are JSON-quoted so quotes or backslashes in them cannot break the script.
        // For example, with callbackName cb, event "close" and data null, the script is
        // javascript:cb("close","").
        final String js = "javascript:" + callbackName + "(" + JSONObject.quote(event) + "," + JSONObject.quote(data == null ? "" : data) + ")";
        // evaluateJavascript has to run on the UI thread, so the call is posted to the main
        // looper. The WebView is checked again there because the field may change before the post
        // runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webView != null) {
                        webView.evaluateJavascript(js, null);
                    }
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("JsBridge", "callback error", e);
                }
            }
        });
    }
}
