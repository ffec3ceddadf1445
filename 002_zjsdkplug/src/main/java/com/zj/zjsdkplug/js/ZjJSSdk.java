/*
 * Gives page script read access to SDK data: ad ids looked up by key, the AdManager ad parameters
 * and the bridge user's fields, each as a JSON string.
 */
package com.zj.zjsdkplug.js;

import android.webkit.JavascriptInterface;

import com.zj.zjsdk.api.i.IJsSdk;
import com.zj.zjsdkplug.core.ad.AdManager;

import org.json.JSONObject;

public class ZjJSSdk extends BaseJsBridge implements IJsSdk {

    @JavascriptInterface
    public void initSDK(String sdkapiOpenUrl) {
    }

    @JavascriptInterface
    public String getAdId(String key) {
        return AdManager.getInstance().findAdId(key);
    }

    @JavascriptInterface
    public String getConfig() {
        return new JSONObject(AdManager.getInstance().buildParams()).toString();
    }

    @JavascriptInterface
    public String getUser() {
        // Without a bridge user the page gets an empty JSON object instead of null.
        String data = "{}";
        if (this.user != null) {
            JSONObject json = new JSONObject(this.user.getMas());
            data = json.toString();
        }
        return data;
    }
}
