/*
 * Base for interstitial ads: stores the session, activity, ad item, video listener and callback
 * holder, with showAd implemented by subclasses.
 */
package com.zj.zjsdkplug.base.ad;

import android.app.Activity;

import com.zj.zjsdkplug.base.callback.AdVideoListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 插屏广告
 */
public abstract class InterstitialAd extends AdCommon {

    protected static final String TAG = "InterstitialAd";
    protected AdLoader adData;
    protected Activity activity;
    protected AdVideoListener options;
    protected AdCallbackHolder loader;
    /**
     * Both flags start false; nothing here updates them.
     */
    protected boolean isClosed = false;
    protected boolean isLoaded;

    /**
     * 初始化
     *
     * @param adData   数据
     * @param activity 顶部活动
     * @param adInfo   广告信息
     * @param options  广告回调
     * @param loader   加载
     */
    public InterstitialAd (AdLoader adData, Activity activity, AdItem adInfo, AdVideoListener options, AdCallbackHolder loader) {
        this.adData = adData;
        this.activity = activity;
        this.adInfo = adInfo;
        this.options = options;
        this.loader = loader;
    }

    /**
     * 展示
     */
    public void show(Activity activity) {
        // The activity argument is ignored and the one given to the constructor stays in use.
        // showAd is called here with isCache false every time.
        showAd(false);
    }

    public abstract void showAd(boolean isCache);

}
