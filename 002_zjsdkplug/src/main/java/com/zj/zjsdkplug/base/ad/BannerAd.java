/*
 * Base for banner ads: the constructor stores the loader session, host activity, ad item, show
 * listener, target container and params. Subclasses implement loadBanner and loadAd.
 */
package com.zj.zjsdkplug.base.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdkplug.base.callback.AdShowListener;
import com.zj.zjsdkplug.base.config.AdParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 横幅
 */
public abstract class BannerAd extends AdCommon {

    protected static final String TAG = "BannerAd";
    protected AdLoader adData;
    protected Activity activity;
    protected AdShowListener config;
    protected ViewGroup container;
    /**
     * Progress flags for subclasses; this class never sets them, so both start false.
     */
    protected boolean isLoading;
    protected boolean isShowing;
    protected AdParams loader;

    /**
     * 初始化平台
     */
    public BannerAd(AdLoader adData, Activity activity, AdItem adInfo, AdShowListener config, ViewGroup container, AdParams loader) {
        this.adData = adData;
        this.activity = activity;
        this.container = container;
        this.adInfo = adInfo;
        this.config = config;
        this.loader = loader;
    }

    public abstract void loadBanner();

}
