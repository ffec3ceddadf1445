/*
 * Base for full-screen video ads: stores session, activity, ad item, reward listener and callback
 * holder, and leaves loadAd2 and loadAd to subclasses.
 */
package com.zj.zjsdkplug.base.ad;

import android.app.Activity;

import com.zj.zjsdkplug.base.callback.AdRewardListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 全屏视频广告
 */
public abstract class FullScreenVideoAd2 extends AdCommon {

    protected static final String TAG = "FullScreenVideoAd";
    protected AdLoader adData;
    protected Activity activity;
    protected AdRewardListener options;
    protected AdCallbackHolder loader;

    /**
     * Close and play flags start false and change only in subclasses.
     */
    protected boolean isClosed = false;
    protected boolean isPlaying;

    /**
     * 初始化
     */
    public FullScreenVideoAd2(AdLoader adData, Activity activity, AdItem adInfo, AdRewardListener options, AdCallbackHolder loader) {
        this.adData = adData;
        this.activity = activity;
        this.adInfo = adInfo;
        this.options = options;
        this.loader = loader;
    }

    public abstract void loadAd2();

}
