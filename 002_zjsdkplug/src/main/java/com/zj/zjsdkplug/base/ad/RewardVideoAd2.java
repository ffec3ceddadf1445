/*
 * Base for reward video ads: stores session, activity, ad item, state listener and params, and
 * subclasses implement loadVideo and loadAd.
 */
package com.zj.zjsdkplug.base.ad;

import android.app.Activity;

import com.zj.zjsdkplug.base.callback.AdStateListener;
import com.zj.zjsdkplug.base.config.RewardParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 激励视频广告
 */
public abstract class RewardVideoAd2 extends AdCommon {

    protected static final String TAG = "RewardVideo";
    protected AdLoader adData;
    protected Activity activity;
    protected AdStateListener options;
    protected boolean isClosed = false;
    protected RewardParams loader;

    /**
     * 初始化
     */
    public RewardVideoAd2(AdLoader adData, Activity activity, AdItem adInfo, AdStateListener options, RewardParams loader) {
        this.adData = adData;
        this.activity = activity;
        this.adInfo = adInfo;
        this.options = options;
        this.loader = loader;
    }

    /**
     * 展示激励视频
     */
    public void show2(Activity activity) {
        // The activity argument is unused, and this method only triggers loadVideo, so what gets
        // displayed depends on a subclass's loadVideo.
        loadVideo();
    }

    /**
     * 加载激励视频广告
     */
    public abstract void loadVideo();


    /**
     * 获取奖励数量
     * @return
     */
    public int getRewardAmount() {
        // Default reward of 0 unless a subclass overrides this.
        return 0;
    }

}
