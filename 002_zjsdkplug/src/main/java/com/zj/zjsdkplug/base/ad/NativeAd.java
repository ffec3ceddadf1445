/*
 * Base for native ads: stores session, activity, ad item, callback and click params. loadNativeAd
 * returns one ad's data, while getAds, for multi-ad results, defaults to null.
 */
package com.zj.zjsdkplug.base.ad;

import android.app.Activity;

import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdkplug.base.callback.NativeAdCallback;
import com.zj.zjsdkplug.base.config.ClickParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;

import java.util.List;

/**
 * 原生 广告
 */
public abstract class NativeAd extends AdCommon {

    protected static final String TAG = "NativeAd";
    protected AdLoader adData;
    protected Activity activity;
    protected NativeAdCallback options;
    protected ClickParams loader;
    /**
     * Starts false; not updated in this class.
     */
    protected boolean isLoaded;

    /**
     * 初始化平台
     */
    public NativeAd(AdLoader adData, Activity activity, AdItem adInfo, NativeAdCallback options, ClickParams loader) {
        this.adData = adData;
        this.activity = activity;
        this.adInfo = adInfo;
        this.options = options;
        this.loader = loader;
    }

    /**
     * 加载信息
     *
     * @return
     */
    public abstract ZjNativeAdData loadNativeAd();

    public List<ZjNativeAdData> getAds() {
        // Callers must handle null unless a subclass overrides this.
        return null;
    }

}
