/*
 * Base for content ads: stores the session, activity, ad item, internal listener, public
 * ZjContentAdListener and params, and leaves load, show, getData and loadAd to subclasses.
 */
package com.zj.zjsdkplug.base.ad;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdkplug.base.callback.AdContentListener;
import com.zj.zjsdkplug.base.config.ContentParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 内容 广告
 */
public abstract class ContentAd extends AdCommon {

    protected static final String TAG = "ContentAd";
    protected AdLoader adData;
    protected Activity activity;
    protected AdContentListener config;
    /**
     * Starts false and is not set here; subclasses own its updates.
     */
    protected boolean isLoaded;
    protected ZjContentAdListener listener;
    protected ContentParams loader;

    /**
     * 初始化平台
     */
    public ContentAd(AdLoader adData, Activity activity, AdItem adInfo, AdContentListener config, ZjContentAdListener listener, ContentParams loader) {
        this.adData = adData;
        this.activity = activity;
        this.adInfo = adInfo;
        this.config = config;
        this.listener = listener;
        this.loader = loader;
    }

    /**
     * 加载 广告
     */
    public abstract void load();

    /**
     * 展示 广告
     */
    public abstract void show();

    /**
     * 获取原始 广告数据
     *
     * @return
     */
    public abstract Object getData();

    /**
     * 隐藏 广告（默认无操作，由子类实现）
     */
    public void hide() {
    }
}
