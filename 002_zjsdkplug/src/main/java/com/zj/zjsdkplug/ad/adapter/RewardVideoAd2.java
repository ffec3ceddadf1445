/*
 * Wraps the ByteDance SDK reward video ad behind this plugin's RewardVideoAd2 base. loadAd
 * requests an ad for loader.userId. The ad counts as loaded only when the cached callback delivers
 * it, and that callback also makes this class the ad's interaction listener. show2, or loadVideo
 * with the stored activity, plays the ad once. Show, click, verified reward, completion, close and
 * video error events are forwarded to options. The state kept between these steps is
 * rewardVideoAd, shown and the inherited isClosed flag.
 */
package com.zj.zjsdkplug.ad.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.base.config.RewardParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

/**
 * Rewarded video ad.
 */
public class RewardVideoAd2
        extends com.zj.zjsdkplug.base.ad.RewardVideoAd2
        implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    //---------------------------------------------------------------------------------------------
    //region: other listener

    @Override
    public void onError(final int i, final String s) {
        // Load errors are reported and recorded only when adData is present.
        if (adData != null) {
            adData.onAdError(adInfo, i, s);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, i, s);
        }
    }

    //endregion: other listener
    //---------------------------------------------------------------------------------------------
    //region: RewardAdInteractionListener

    @Override
    public void onAdShow() {
        if (options != null) options.onAdShow(adInfo);
    }

    @Override
    public void onAdVideoBarClick() {
        if (options != null) options.onAdClicked(adInfo);
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s, int i2, String s2) {
        // A reward is forwarded only when the first argument is true; the other reward details are
        // not used.
        if (options != null && b) options.onRewardVerify(adInfo);
    }

    @Override
    public void onAdClose() {
        if (options != null) options.onAdClose(adInfo);
    }

    @Override
    public void onVideoComplete() {
        if (options != null) options.onVideoComplete(adInfo);
    }

    @Override
    public void onVideoError() {
        if (options != null) {
            // A playback error is reported as failure 999994 and recorded, but only when options
            // is set.
            options.onAdFailed(adInfo, 999994, "onVideoError", true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 999994, "onVideoError");
        }
    }

    @Override
    public void onRewardArrived(boolean b, int i, Bundle bundle) {

    }

    @Override
    public void onSkippedVideo() {

    }

    //endregion: RewardAdInteractionListener
    //---------------------------------------------------------------------------------------------
    //region: instance & construct

    /** Ad data of this ad */
    private TTRewardVideoAd rewardVideoAd;

    /** whether the ad is shown. */
    private boolean shown;

    /*** Constructor function. */
    public RewardVideoAd2(final AdLoader loader,
                          final Activity activity,
                          final AdItem ad,
                          final com.zj.zjsdkplug.base.callback.AdStateListener listeners,
                          final RewardParams params) {
        super(loader, activity, ad, listeners, params);
    }

    //endregion: instance & construct
    //---------------------------------------------------------------------------------------------
    //region: load

    /** Load the ad. */
    @Override
    public void loadAd() {
        // A null native loader is reported as 999985 and no request is sent.
        try {
            final TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(activity);
            if (ttan == null) {
                if (adData != null) adData.onAdError(adInfo, 999985, "SDK初始化未完成");
                return;
            }
            // The user id comes from the loader, and the orientation is fixed at 1.
            final AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.codeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(500, 500)
                    .setUserID(loader.userId) //user id
                    .setOrientation(1)
                    .build();
            // Call the loadRewardVideoAd method and the implementation of this will be automatically called.
            isClosed = false;
            // Clearing isClosed and shown just before the request means show2 refuses until the
            // new ad is cached.
            shown = false;
            ttan.loadRewardVideoAd(adSlot, this);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "loadRewardVideoAd error", e);
            // Throws during the request are reported with the "-115_" prefix.
            if (adData != null) adData.onAdError(adInfo, 999000, "-115_" + ThrowableFormatter.describe(e));
        }
    }

    /**
     * Load callback.
     *
     * @param rewardVideoAd Ad object.
     */
    @Override
    public void onRewardVideoAdLoad(final TTRewardVideoAd rewardVideoAd) {

    }

    /**
     * Callback after the cache is loaded.
     */
    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoCached(final TTRewardVideoAd ttRewardVideoAd) {
        // Results are dropped when adData is null. A null ad is reported and recorded as 99879.
        if (adData != null) {
            if (ttRewardVideoAd == null) {
                adData.onAdError(adInfo, 99879, "广告为空");
                com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 99879, "广告为空");
                return;
            }
            rewardVideoAd = ttRewardVideoAd;
            shown = false;
            isClosed = true;
            // The listener is attached at cache time, so every event from the later show reaches
            // this class.
            rewardVideoAd.setRewardAdInteractionListener(this);

            adData.onAdLoaded(adInfo, this);
        }
    }

    //endregion: load
    //---------------------------------------------------------------------------------------------
    //region: show

    @Override
    public void show2(Activity activity) {
        // Show ad.
        try {
            // Example: after one successful show, rewardVideoAd is null and shown is true, so a
            // second call gets 999001 until a new ad is cached.
            if (!isClosed || rewardVideoAd == null || shown) {
                if (options != null) options.onAdFailed(adInfo, 999001, "请先加载广告", true);
                return;
            }
            // options.onAdShowStart is called before the SDK show, so it fires even if
            // showRewardVideoAd then throws.
            if (options != null)
                options.onAdShowStart(adInfo);
            // Show ad.
            rewardVideoAd.showRewardVideoAd(activity == null ? this.activity : activity);
            // Dropping the reference and setting shown makes each cached ad playable only once; a
            // null activity argument falls back to the constructor's activity.
            rewardVideoAd = null;
            shown = true;
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "showRewardVideoAd error", e);
            if (options != null)
                options.onAdFailed(adInfo, 999000, "-116_" + ThrowableFormatter.describe(e), true);
        }
    }

    @Override
    public void loadVideo() {
        // Delegates to show2 with the activity given at construction.
        show2(this.activity);
    }

    //endregion: show
    //---------------------------------------------------------------------------------------------
}
