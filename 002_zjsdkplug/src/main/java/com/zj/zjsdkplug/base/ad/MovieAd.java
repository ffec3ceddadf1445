/*
 * Base for movie ads shown in a container: stores session, activity, ad item, container, end
 * listener and params. Subclasses implement load and may override the lifecycle hooks, which do
 * nothing by default.
 */
package com.zj.zjsdkplug.base.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdkplug.base.callback.AdVideoEndListener;
import com.zj.zjsdkplug.base.config.MovieParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 影片 广告
 */
public abstract class MovieAd extends AdCommon {

    protected static final String TAG = "MovieAdA";
    protected AdLoader adData;
    protected Activity activity;
    protected AdVideoEndListener options;
    protected ViewGroup container;
    /**
     * Starts false; subclasses set it.
     */
    protected boolean isLoaded;
    protected MovieParams loader;

    /**
     * 初始化平台
     */
    public MovieAd(AdLoader adData, Activity activity, AdItem adInfo, ViewGroup container, AdVideoEndListener options, MovieParams loader) {
        this.adData = adData;
        this.activity = activity;
        this.adInfo = adInfo;
        this.container = container;
        this.options = options;
        this.loader = loader;
    }

    /**
     * 加载数据
     */
    public abstract void load();

    /**
     * Empty lifecycle hook; override to forward the host's onResume and onPause, and to release
     * resources in destroy.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    public void destroy() {

    }


}
