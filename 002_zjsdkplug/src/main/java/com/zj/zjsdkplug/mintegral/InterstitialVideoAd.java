/*
 * Wraps the MBridge interstitial video handler as a splash-type ad from the plug-in base class,
 * and listens to that handler itself. loadAd builds a fresh handler on the UI thread and starts
 * loading it. onVideoLoadSuccess then sets isShown and reports the load to adData, while
 * onVideoLoadFail reports the error and records it. show checks isShown, the handler's ready state
 * and that the activity is alive before showing. Show, click and close events from the handler are
 * passed on to options.
 */
package com.zj.zjsdkplug.mintegral;

import android.app.Activity;
import android.view.ViewGroup;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class InterstitialVideoAd extends SplashAd2 implements InterstitialVideoListener {

    /**
     * Rebuilt by each posted loadAd task and null before the first one runs; show treats null as
     * not loaded.
     */
    private MBInterstitialVideoHandler videoHandler;

    public InterstitialVideoAd(AdLoader adParams, Activity activity, AdItem adInfo, AdBannerListener adData, ViewGroup adContainer, LevelParams layoutParams) {
        super(adParams, activity, adInfo, adData, adContainer, layoutParams);
    }

    @Override
    public void show(ViewGroup parent) {
        try {
            // isShown is set only by onVideoLoadSuccess and cleared by loadAd, so here it marks a
            // finished load; either failed check reports 999001.
            if (videoHandler == null || !isShown) {
                if (options != null) {
                    options.onAdShowError(adInfo, 999001, "广告尚未加载成功", true);
                }
                return;
            }
            // A handler that loaded but is no longer ready, for example after it has been shown
            // once, gets 999002, so the caller has to load again.
            if (!videoHandler.isReady()) {
                if (options != null) {
                    options.onAdShowError(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
                return;
            }
            String errorSuffix = null;
            try {
                // The ad is shown only into an activity that is neither finishing nor destroyed;
                // otherwise, or if show throws, control falls through to the 999003 report.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    videoHandler.show();
                    return;
                }
            } catch (Throwable e) {
                Logger.logErrorWithTrace("SplashAd", "show error", e);
                errorSuffix = "_" + ThrowableFormatter.describe(e);
            }
            // This point is reached only when show was not called or threw; unlike the other error
            // paths, it passes false as the last argument.
            if (options != null) {
                options.onAdShowError(adInfo, 999003, "" + errorSuffix, false);
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "show error", e);
            if (options != null) {
                options.onAdShowError(adInfo, 999000, "-131_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public void loadAd() {
        // The old handler and the isShown flag are both dropped, so a previous load can't pass
        // show's checks while the new load is pending.
        if (videoHandler != null) {
            videoHandler = null;
        }
        isShown = false;
        // A missing or dying activity fails the load at once with -15-1, and nothing is posted to
        // the UI thread.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (adData != null) {
                adData.onAdLoadError(adInfo, 999000, "-15-1");
            }
            return;
        }
        // Creating the handler and loading it run on the UI thread; results come back later
        // through the listener methods below.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    videoHandler = new MBInterstitialVideoHandler(activity, adInfo.placementId,  adInfo.config.getString("unitID"));
                    videoHandler.setInterstitialVideoListener(InterstitialVideoAd.this);
                    // 2 plays with sound, 1 plays muted
                    videoHandler.playVideoMute(loader.volumeOn ? 2 : 1);
                    videoHandler.load();
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("SplashAd", "load error", e);
                    if (adData != null) {
                        adData.onAdLoadError(adInfo, 999000, "-130_" + ThrowableFormatter.describe(e));
                    }
                }
            }
        });
    }

    /**
     * Campaign data alone is not reported; only onVideoLoadSuccess marks the ad as loaded.
     */
    @Override
    public void onLoadSuccess(MBridgeIds ids) {
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds ids) {
        if (adData != null) {
            // isShown is set only when a listener exists to be told, so without adData the ad
            // never becomes showable.
            isShown = true;
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onVideoLoadFail(MBridgeIds ids, String message) {
        if (adData != null) {
            adData.onAdLoadError(adInfo, 1001, message);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 1001, message);
        }
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        if (options != null) {
            options.onAdShow(adInfo);
        }
    }

    @Override
    public void onAdCloseWithIVReward(MBridgeIds ids, RewardInfo rewardInfo) {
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
    }

    @Override
    public void onEndcardShow(MBridgeIds ids) {
    }

    /**
     * A close reports the video close first and then the dismiss.
     */
    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
        if (options != null) {
            options.onVideoAdClose(adInfo);
            options.onAdDismiss(adInfo);
        }
    }
}
