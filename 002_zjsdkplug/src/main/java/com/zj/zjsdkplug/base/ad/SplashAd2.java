/*
 * Base for splash ads: stores session, activity, ad item, banner listener, container and level
 * params, and subclasses implement show and loadAd. The permission and back-press hooks return
 * true by default.
 */
package com.zj.zjsdkplug.base.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 开屏广告
 */
public abstract class SplashAd2 extends AdCommon {

    protected static final String TAG = "SplashAd";
    protected AdLoader adData;
    protected Activity activity;
    protected ViewGroup container;
    protected AdBannerListener options;
    /**
     * Starts false; not updated in this class.
     */
    protected boolean isShown = false;
    protected LevelParams loader;

    /**
     * 初始化
     *
     * @param adData   数据
     * @param activity 顶部活动
     * @param adInfo   广告信息
     * @param options  广告回调
     * @param container  容器
     * @param loader   入数据
     */
    public SplashAd2(AdLoader adData, Activity activity, AdItem adInfo, AdBannerListener options, ViewGroup container, LevelParams loader) {
        this.adData = adData;
        this.activity = activity;
        this.adInfo = adInfo;
        this.options = options;
        this.container = container;
        this.loader = loader;
    }

    /**
     * 處理權限結果
     *
     * @return
     */
    public boolean onPermissionResult(int requestCode, int[] grantResults) {
        // Default ignores the request code and results and returns true.
        return true;
    }

    /**
     * Takes its own container, which may differ from the one stored by the constructor.
     */
    public abstract void show(ViewGroup container);

    /**
     * 應用返回
     * @return
     */
    public boolean onBackPressed() {
        // Default takes no action and returns true.
        return true;
    }
}
