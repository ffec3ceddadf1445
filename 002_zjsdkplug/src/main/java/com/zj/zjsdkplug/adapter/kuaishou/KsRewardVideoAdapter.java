/*
 * Wraps the KsAdSDK rewarded-video ad behind the plugin's RewardVideoAd2 base. loadAd builds a
 * scene from the item's numeric posId and hands a RewardLoadListener to the SDK. That listener
 * keeps the first returned ad and reports success or failure to the inherited adData. show2, also
 * reached through loadVideo, makes this object the interaction listener and starts playback, after
 * which playback, reward, click and close events go to the AdStateListener. The eCPM lookups,
 * isValid and onAdResult all read the stored ad, so each has an effect only after a successful
 * load.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.RewardVideoAd2;
import com.zj.zjsdkplug.base.callback.AdStateListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.base.config.RewardParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.List;

public class KsRewardVideoAdapter extends RewardVideoAd2 implements KsRewardVideoAd.RewardAdInteractionListener, AdCallback {
    /**
     * Written only by RewardLoadListener on a successful load and cleared at the start of each
     * loadAd.
     */
    private KsRewardVideoAd rewardVideoAd = null;
    private final AdItem adItem;
    /**
     * Receives display-time events; every callback below checks it for null and drops the event
     * when it is absent.
     */
    private final AdStateListener container;
    /**
     * Static nested listener with an explicit owner reference; its results go to the owner's
     * adData. When adData is null the result is dropped entirely and the ad is not stored.
     */
    private static class RewardLoadListener implements KsLoadManager.RewardVideoAdListener {
        private final KsRewardVideoAdapter owner;
        RewardLoadListener(KsRewardVideoAdapter owner) {
            this.owner = owner;
        }
        //广告请求成功回调
        @Override
        public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
            if (this.owner.adData != null) {
                if (list != null && list.size() > 0) {
                    // Only the first ad is kept; any further entries in the list are ignored.
                    owner.rewardVideoAd = list.get(0);
                    owner.adData.onLoadSuccess(owner.adItem, owner);
                } else {
                    // A null or empty list counts as a load failure with a fixed code.
                    owner.adData.onLoadFailed(owner.adItem, 999986, "adList is empty");
                }
            }
        }
        //请求失败回调
        @Override
        public void onError(int code, String msg) {
            if (this.owner.adData != null) {
                owner.adData.onLoadFailed(owner.adItem, code, msg);
                // Besides notifying adData, the failure is also recorded through the core
                // AdLoader's error recorder with the SDK's code and message.
                com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(owner.adItem, 4, code, msg);
            }
        }
        /**
         * Neither this callback nor onRequestResult does anything; outcomes arrive only through
         * onRewardVideoAdLoad and onError.
         */
        @Override
        public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
        }
        @Override
        public void onRequestResult(int resultAdNumber) {
        }
    }
    public KsRewardVideoAdapter(AdLoader apiLoader, Activity activity, AdItem _adItem, AdStateListener _adStateListener, RewardParams rewardParams) {
        super(apiLoader, activity, _adItem, _adStateListener, rewardParams);
        this.adItem = _adItem;
        this.container = _adStateListener;
    }
    @Override
    public void loadAd() {
        // Cleared first so that, if any check below fails or the request errors, isValid and show2
        // find no ad instead of one from an earlier load.
        rewardVideoAd = null;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            if (adData != null) adData.onLoadFailed(adItem, 999988, "SDK初始化异常");
            return;
        }
        long posId_long;
        try {
            // For example posId "12345" becomes 12345L; a non-numeric or null posId throws
            // NumberFormatException and ends the load with a fixed failure code.
            posId_long = Long.parseLong(adItem.posId);
        } catch (NumberFormatException e) {
            if (adData != null) adData.onLoadFailed(adItem, 999987, "posId解析异常");
            return;
        }
        try {
            loadManager.loadRewardVideoAd(new KsScene.Builder(posId_long)
                    .build(), new RewardLoadListener(this));
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "loadRewardVideoAd error", e);
            // Any throwable from building the scene or starting the request becomes a failure
            // whose message is "-91_" followed by the throwable's description.
            if (adData != null) adData.onLoadFailed(adItem, 999000, "-91_" + ThrowableFormatter.describe(e));
        }
    }
    @Override
    public void show2(Activity localActivity) {
        try {
            // Playback needs both a loaded ad and the SDK still reporting it enabled; otherwise
            // the listener gets a fixed error code.
            if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
                // onAdShow is reported here, before playback is started, not from an SDK callback.
                if (container != null) container.onAdShow(adItem);
                // 设置激励视频交互回调，请在展示激励视频广告前调用
                rewardVideoAd.setRewardAdInteractionListener(this);
                // Sound follows the loader's soundEnabled setting.
                rewardVideoAd.showRewardVideoAd(localActivity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(loader.soundEnabled)
                        .build());
            } else {
                if (container != null) container.onAdError(adItem, 999001, "暂无可用激励视频广告，请等待缓存加载或者重新刷新", true);
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "showRewardVideoAd error", e);
            if (container != null) container.onAdError(adItem, 999000, "-92_" + ThrowableFormatter.describe(e), true);
        }
    }
    //广告播放开始
    @Override
    public void onVideoPlayStart() {
        if (container != null) container.onVideoStart(adItem);
    }
    //广告播放结束
    @Override
    public void onVideoPlayEnd() {
        if (container != null) container.onVideoComplete(adItem);
    }
    //播放失败回调
    @Override
    public void onVideoPlayError(int what, int extra) {
        if (container != null) {
            // The SDK's what value becomes the error code and extra becomes the message text; the
            // error is recorded only when a listener is present.
            container.onAdError(adItem, what, Integer.toString(extra), true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, what, Integer.toString(extra));
        }
    }
    //视频广告，激励触发验证
    @Override
    public void onRewardVerify() {
        // Reward verification maps to onReward; the staged and extra reward callbacks below are
        // not forwarded.
        if (container != null) container.onReward(adItem);
    }
    //视频广告，分阶段奖励触达验证
    @Override
    public void onRewardStepVerify(int taskType, int currentTaskStatus) {
    }
    //额外奖励回调
    @Override
    public void onExtraRewardVerify(int rewardAmount) {
    }
    //视频广告点击回调
    @Override
    public void onAdClicked() {
        if (container != null) container.onAdClick(adItem);
    }
    //广告页面关闭回调
    @Override
    public void onPageDismiss() {
        if (container != null) container.onAdClose(adItem);
    }
    //用户跳过视频
    @Override
    public void onVideoSkipToEnd(long skipSec) {
    }

    @Override
    public void loadVideo() {
        // Plays with the Activity given at construction, not a caller-supplied one.
        show2(activity);
    }
    @Override
    public String getAdId() {
        return adItem != null ? adItem.posId : "";
    }
    /**
     * Returns the loaded ad's eCPM, or -1 when no ad is loaded or the SDK call throws.
     */
    @Override
    public int getPlatform() {
        int ret = -1;
        try {
            if (rewardVideoAd != null) ret = rewardVideoAd.getECPM();
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "hECPM error", e);
        }
        return ret;
    }
    @Override
    public boolean isValid() {
        // False when nothing is loaded or the SDK throws; otherwise whatever isAdEnable reports.
        boolean enable = false;
        try {
            if (rewardVideoAd != null) enable = rewardVideoAd.isAdEnable();
        } catch (Throwable e) {
            Logger.logWarningWithTrace("RewardVideo", "isAdEnable error", e);
        }
        return enable;
    }
    /**
     * Same eCPM lookup as getPlatform, but it falls back to 0 instead of -1.
     */
    @Override
    public int getRewardAmount() {
        int ret = 0;
        try {
            if (rewardVideoAd != null) ret = rewardVideoAd.getECPM();
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "getECPM error", e);
        }
        return ret;
    }

    @Override
    public void onAdResult(boolean success, int highestPriceType, int highestPrice, int nextPrice) {
        try {
            // After a bidding round, only a win passes highestPrice to the SDK as the bid eCPM;
            // losses, highestPriceType and nextPrice are ignored.
            if (rewardVideoAd != null && success) rewardVideoAd.setBidEcpm(highestPrice);
        } catch (Throwable e) {
            Logger.logWarningWithTrace("RewardVideo", "setBidEcpm error", e);
        }
    }
}
