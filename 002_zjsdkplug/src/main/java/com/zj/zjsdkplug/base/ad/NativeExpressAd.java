/*
 * Base for native express ads: stores session, activity, ad item, interaction listener, container
 * and size params. Subclasses return the loaded ads from loadExpressAds and implement show.
 */
package com.zj.zjsdkplug.base.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.base.callback.AdInteractListener;
import com.zj.zjsdkplug.base.config.SizeParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;

import java.util.List;

/**
 * 原生模板 广告
 */
public abstract class NativeExpressAd extends AdCommon {

    protected static final String TAG = "NativeExpressAd";
    protected AdLoader adData;
    protected Activity activity;
    protected AdInteractListener options;
    protected ViewGroup container;
    /**
     * Starts false; subclasses manage it.
     */
    protected boolean isLoading;
    protected SizeParams loader;

    /**
     * 初始化
     */
    public NativeExpressAd(AdLoader adData, Activity activity, AdItem adInfo, AdInteractListener config, ViewGroup container, SizeParams loader) {
        this.adData = adData;
        this.activity = activity;
        this.adInfo = adInfo;
        // The constructor's config argument is stored in the field named options.
        this.options = config;
        this.container = container;
        this.loader = loader;
    }

    /**
     * 加载信息
     *
     * @return
     */
    public abstract List<ZjNativeAd> loadExpressAds();

    /**
     * 展示
     */
    public abstract void show();

}
