/*
 * Base shared by the three bridge interfaces: it sets the user and binds a callback to a WebView.
 */
package com.zj.zjsdk.api.i;

import android.content.Context;
import android.webkit.WebView;

import com.zj.zjsdk.ZjUser;

public interface IJS {
    void setUser(ZjUser user);
    Object setJSSDKCallBack(Context context, WebView webView, ZjUser user);
}
