/*
 * Adapts a reward ad from the YmLoadManager SDK to the plugin's RewardVideoAd2. loadAd builds a
 * scene from posId and thirdUserId and requests an ad with this object as listener; onRewardAdLoad
 * stores it and reports to adData. show2, which loadVideo also calls with the loader's activity,
 * tells options a show was requested and then plays the stored ad if it is enabled. Show, click,
 * completion, reward, close and playback-error callbacks are forwarded to options.
 */
package com.zj.zjsdkplug.reward;

import android.app.Activity;

import com.iBookStar.YmLoadManager;
import com.iBookStar.YmRewardAd;
import com.iBookStar.YmScene;
import com.iBookStar.views.YmConfig;
import com.zj.zjsdkplug.base.ad.RewardVideoAd2;
import com.zj.zjsdkplug.base.callback.AdStateListener;
import com.zj.zjsdkplug.base.config.RewardParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class JlymRewardVideoAdapter extends RewardVideoAd2 implements YmLoadManager.RewardAdListener, YmRewardAd.RewardAdInteractionListener {

    /**
     * Null until onRewardAdLoad delivers an ad; while it is null or not enabled, show2 reports
     * 999001.
     */
    private YmRewardAd rewardAd = null;

    private final AdItem adItem;

    public JlymRewardVideoAdapter(AdLoader loader, Activity activity, AdItem adItem, AdStateListener options, RewardParams config) {
        super(loader, activity, adItem, options, config);
        this.adItem = adItem;
    }

    @Override
    public void loadAd() {
        // isClosed is reset to false here and set to true in onRewardAdLoad when an ad arrives.
        isClosed = false;
        try {
            YmScene ymScene = new YmScene.Builder()
                    .setPosId(adItem.posId)
                    .setThirdUserId(loader.thirdUserId)
                    .build();
            // Failures while building the scene or starting the request report 999000 with prefix
            // "-138_".
            YmConfig.getLoadManager().loadRewardAd(ymScene, this);
        } catch (Throwable t) {
            Logger.logErrorWithTrace("RewardVideo", "loadRewardAd error", t);
            if(adData != null) {
                adData.onAdError(adItem, 999000, "-138_" + ThrowableFormatter.describe(t));
            }
        }
    }

    @Override
    public void show2(Activity context) {
        try {
            if(rewardAd != null && rewardAd.isAdEnable()) {
                // options learns of the request first, and the interaction listener is attached
                // right before each show.
                if (options != null) options.onShowRequested(adItem);
                rewardAd.setRewardAdInteractionListener(this);
                rewardAd.showRewardAd(context);
            } else {
                if(options != null) options.onAdError(adItem, 999001, "暂无可用激励视频广告，请等待缓存加载或者重新刷新", true);
            }
        } catch (Throwable t) {
            Logger.logErrorWithTrace("RewardVideo", "showRewardAd error", t);
            if(options != null) options.onAdError(adItem, 999000, "-139_" + ThrowableFormatter.describe(t), true);
        }
    }

    @Override
    public void loadVideo() {
        this.show2(activity);
    }

    /**
     * Always 0; no amount is read from the ad.
     */
    @Override
    public int getRewardAmount() {
        return 0;
    }

    @Override
    public void onAdShow() {
        if(options != null) options.onAdShow(adItem);
    }

    /**
     * A playback error reaches options as 1003 with an empty message, and the same code is
     * recorded only when options is set.
     */
    @Override
    public void onAdError() {
        if(options != null) {
            options.onAdError(adItem, 1003, "", true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, 1003, "");
        }
    }

    @Override
    public void onAdSkipped() {

    }

    @Override
    public void onAdClose() {
        if(options != null) options.onAdClose(adItem);
    }

    @Override
    public void onAdClick() {
        if(options != null) options.onAdClick(adItem);
    }

    @Override
    public void onAdComplete() {
        if(options != null) options.onVideoComplete(adItem);
    }

    @Override
    public void onRewardVerify() {
        if(options != null) options.onReward(adItem);
    }

    @Override
    public void onError(int code, String msg) {
        if(adData != null) {
            adData.onAdError(adItem, code, msg);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, code, msg);
        }
    }

    /**
     * Nothing is stored when adData is null, and a null ad is ignored without any report.
     */
    @Override
    public void onRewardAdLoad(YmRewardAd rewardAd) {
        if(adData == null) return;
        if(rewardAd != null) {
            isClosed = true;
            this.rewardAd = rewardAd;
            adData.onAdLoaded(adItem, this);
        }
    }
}
