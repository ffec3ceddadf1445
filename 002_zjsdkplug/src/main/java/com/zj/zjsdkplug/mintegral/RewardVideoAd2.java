/*
 * Wraps an MBridge reward video handler as the plug-in's RewardVideoAd2 and listens to that
 * handler itself. The constructor gets the handler from MBridgeSdkManager and sets its listener,
 * mute mode and reward-plus option once. obtainHandler then reuses the same handler for every load
 * and show. loadAd clears isClosed and loads on the UI thread, and onVideoLoadSuccess sets
 * isClosed and reports the load. loadVideo uses isReady to check for a finished load, signals
 * onShowStart and shows the ad; play, click, completion and close events go to options.
 */
package com.zj.zjsdkplug.mintegral;

import android.app.Activity;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.zj.zjsdkplug.base.config.RewardParams;
import com.zj.zjsdkplug.base.callback.AdStateListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class RewardVideoAd2 extends com.zj.zjsdkplug.base.ad.RewardVideoAd2 implements RewardVideoListener {

    /**
     * Kept for the life of this object and reused for every load and show.
     */
    private MBRewardVideoHandler rewardVideoHandler;

    public RewardVideoAd2(AdLoader adParams, Activity activity, AdItem adInfo, AdStateListener adData, RewardParams rewardParams) {
        super(adParams, activity, adInfo, adData, rewardParams);
        // Any failure while getting or setting up the handler is only logged, so this setup never
        // throws out of the constructor.
        try {
            rewardVideoHandler = obtainHandler();
            rewardVideoHandler.setRewardVideoListener(this);
            // 2 plays with sound, 1 plays muted
            rewardVideoHandler.playVideoMute(rewardParams.volumeOn ? 2 : 1);
            rewardVideoHandler.setRewardPlus(true);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "setRewardPlus error", e);
        }
    }

    /**
     * Fetches the handler from MBridgeSdkManager only while the field is null and caches it, so
     * later calls share the same instance.
     */
    private MBRewardVideoHandler obtainHandler() {
        if (rewardVideoHandler == null) {
            rewardVideoHandler = MBridgeSdkManager.getInstance().getRewardVideoHandler(activity, adInfo.placementId, adInfo.config.getString("unitID"));
        }
        return rewardVideoHandler;
    }

    private boolean isReady() {
        // isClosed is set by onVideoLoadSuccess and cleared by loadAd, so it marks a finished
        // load; otherwise 999001 is reported here and the caller simply returns.
        if (isClosed && obtainHandler() != null) {
            return true;
        }
        if (options != null) {
            options.onAdShowError(adInfo, 999001, "成功加载广告后再进行广告展示！", true);
        }
        return false;
    }

    @Override
    public void loadAd() {
        isClosed = false;
        // A null or finishing activity fails the load at once with -3-1, and nothing is posted to
        // the UI thread.
        if (activity == null || activity.isFinishing()) {
            if (adData != null) {
                adData.onAdLoadError(adInfo, 999000, "-3-1");
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Load errors thrown on the UI thread, including a failed handler lookup, are
                    // reported as 999000 with the -3_ prefix.
                    obtainHandler().load();
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("RewardVideo", "load error", e);
                    if (adData != null) {
                        adData.onAdLoadError(adInfo, 999000, "-3_" + ThrowableFormatter.describe(e));
                    }
                }
            }
        });
    }

    @Override
    public void loadVideo() {
        try {
            if (!isReady()) {
                return;
            }
            // onShowStart is sent before the handler's show call, and before any show error from
            // the SDK.
            options.onShowStart(adInfo);
            obtainHandler().show();
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "show error", e);
            if (options != null) {
                options.onAdShowError(adInfo, 999000, "-4_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public void onLoadSuccess(MBridgeIds ids) {
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds ids) {
        if (adData != null) {
            isClosed = true;
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onVideoLoadFail(MBridgeIds ids, String message) {
        if (adData != null) {
            // Load failures use code 1002 here, the same code that show failures use, and are
            // recorded under it.
            adData.onAdLoadError(adInfo, 1002, message);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 1002, message);
        }
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        if (options != null) {
            options.onAdShow(adInfo);
        }
    }

    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
        // A close reports onAdClose and then onAdCloseFinish; the RewardInfo is not examined.
        if (options != null) {
            options.onAdClose(adInfo);
            options.onAdCloseFinish(adInfo);
        }
    }

    @Override
    public void onShowFail(MBridgeIds ids, String message) {
        if (options != null) {
            options.onAdShowError(adInfo, 1002, message, true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 1002, message);
        }
    }

    @Override
    public void onVideoAdClicked(MBridgeIds ids) {
        if (options != null) {
            options.onAdClick(adInfo);
        }
    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {
        // Video completion is passed on to options.
        if (options != null) {
            options.onVideoComplete(adInfo);
        }
    }

    @Override
    public void onEndcardShow(MBridgeIds ids) {
    }
}
