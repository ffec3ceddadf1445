/*
 * Holds the Activity, slot id and listener shared by page-triggered ads. Subclasses implement
 * loadAd and showAd and report through invokeCallback, which drops events when no listener is set.
 */
package com.zj.zjsdkplug.js.ads;

import android.app.Activity;

/**
 * 页面调起的广告基类
 */
public abstract class JsAdBase {
    protected Activity activity;
    protected String posId;
    protected AdEventListener listener;

    JsAdBase(Activity activity, String posId, AdEventListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public abstract void loadAd();

    public abstract void showAd();

    protected void invokeCallback(String event, String data) {
        if (listener != null) {
            listener.eventCallBack(event, data);
        }
    }
}
