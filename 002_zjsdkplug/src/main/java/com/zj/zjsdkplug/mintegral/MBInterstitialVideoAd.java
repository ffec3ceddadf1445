/*
 * Loads and plays a Mintegral interstitial video and passes its events on to the plugin's
 * listeners. loadAd drops any earlier handler and resets the flags, then on the UI thread creates
 * a new handler, sets sound and starts the load. onVideoLoadSuccess sets isClosed, which in this
 * class marks a loaded ad, and reports to adData. loadAd2 then plays the video once if the handler
 * is ready and the activity alive, setting isPlaying. Load failures go to adData; show results and
 * playback events go to options.
 */
package com.zj.zjsdkplug.mintegral;

import android.app.Activity;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.zj.zjsdkplug.base.ad.FullScreenVideoAd2;
import com.zj.zjsdkplug.base.callback.AdRewardListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

/**
 * 插屏视频类型广告
 *
 */

public class MBInterstitialVideoAd extends FullScreenVideoAd2 implements InterstitialVideoListener {

    /**
     * Replaced on every load, and null until the UI-thread block in loadAd has run.
     */
    private MBInterstitialVideoHandler interstitialHandler;

    private final AdItem adItem;

    public MBInterstitialVideoAd(AdLoader loader, Activity activity, AdItem adItem, AdRewardListener adData, AdCallbackHolder options) {
        super(loader, activity, adItem, adData, options);
        this.adItem = adItem;
    }

    @Override
    public void loadAd() {
        // The old handler is dropped first, so loadAd2 sees null until the new request reaches the
        // UI thread.
        if (interstitialHandler != null) {
            interstitialHandler = null;
        }
        // Both flags restart for the new request: isClosed is raised again only by
        // onVideoLoadSuccess, and isPlaying only by a successful show.
        isClosed = false;
        isPlaying = false;
        // A finishing or destroyed activity cannot host the handler, so the load fails at once
        // with 999000.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (adData != null) {
                adData.onAdError(adItem, 999000, "-15-1");
            }
            return;
        }
        // Handler creation and load run on the UI thread, so their errors are reported from inside
        // the Runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialHandler = new MBInterstitialVideoHandler(activity, adItem.posId, adItem.extras.getStringOrEmpty("unitID"));
                    interstitialHandler.setInterstitialVideoListener(MBInterstitialVideoAd.this);
                    // The mute mode is chosen from the loader's soundEnabled setting.
                    interstitialHandler.playVideoMute(loader.soundEnabled ? 2 : 1);
                    interstitialHandler.load();
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("FullScreenVideoAd", "load error", e);
                    if (adData != null) {
                        adData.onAdError(adItem, 999000, "-15_" + ThrowableFormatter.describe(e));
                    }
                }
            }
        });
    }

    @Override
    public void loadAd2() {
        try {
            // A false isClosed means no successful load has arrived for the current request.
            if (interstitialHandler == null || !isClosed) {
                if (options != null) {
                    options.onAdFailed(adItem, 999001, "广告尚未加载成功", true);
                }
            } else if (isPlaying || !interstitialHandler.isReady()) {
                if (options != null) {
                    options.onAdFailed(adItem, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
            } else {
                String suffix = null;
                try {
                    // The activity is checked again because it may have finished since the load.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        interstitialHandler.show();
                        // Set only after show returns, so a show that throws leaves the ad
                        // showable.
                        isPlaying = true;
                        return;
                    }
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("FullScreenVideoAd", "show error", e);
                    suffix = "_" + ThrowableFormatter.describe(e);
                }
                if (options != null) {
                    // Reached when the activity is gone or show threw; the exception text follows
                    // the message when show threw. Unlike the other failures, this one passes
                    // false.
                    options.onAdFailed(adItem, 999003, "渲染失败" + suffix, false);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "show error", e);
            if (options != null) {
                options.onAdFailed(adItem, 999000, "-16_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        if (adData != null) {
            // Set only when adData exists, so without a load listener the ad is never marked
            // loaded.
            isClosed = true;
            adData.onAdLoaded(adItem, MBInterstitialVideoAd.this);
        }
    }

    @Override
    public void onLoadSuccess(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
        if (adData != null) {
            // 1001 marks a load failure from this message-only callback, recorded with type 4.
            adData.onAdError(adItem, 1001, s);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, 1001, s);
        }
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        if (options != null) {
            options.onAdShow(adItem);
        }
    }

    @Override
    public void onAdClose(final MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        if (options != null) {
            options.onAdClosed(adItem);
        }
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String s) {
        if (options != null) {
            // Show failures use 1002 and are recorded with type 4 only when options is set.
            options.onAdFailed(adItem, 1002, s, true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, 1002, s);
        }
    }

    @Override
    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
        if (options != null) {
            options.onAdClicked(adItem);
        }
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
        if (options != null) {
            options.onVideoComplete(adItem);
        }
    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {

    }

    /**
     * Reward details are not used for this ad type; the close is already reported by onAdClose.
     */
    @Override
    public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

    }
}
