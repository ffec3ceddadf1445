/*
 * Wraps the MBridge new-interstitial handler as a plug-in InterstitialAd and listens to that
 * handler itself. loadAd clears both state flags, then builds a fresh handler on the UI thread and
 * starts loading it. onResourceLoadSuccess sets isClosed and reports the load; onResourceLoadFail
 * reports the error and records it. showAd requires isClosed set, isLoaded clear and a ready
 * handler; it shows the ad once and sets isLoaded, so further calls are refused until the next
 * load. Show, click and close events are passed on to options.
 */
package com.zj.zjsdkplug.mintegral;

import android.app.Activity;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.zj.zjsdkplug.base.ad.InterstitialAd;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.callback.AdVideoListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class NewInterstitialAd extends InterstitialAd implements NewInterstitialListener {

    /**
     * Replaced on each load; it stays null until the posted load task has run.
     */
    private MBNewInterstitialHandler interstitialHandler;

    public NewInterstitialAd(AdLoader adParams, Activity activity, AdItem adInfo, AdVideoListener adVideoListener, AdCallbackHolder adCallbackHolder) {
        super(adParams, activity, adInfo, adVideoListener, adCallbackHolder);
    }

    @Override
    public void loadAd() {
        // Both flags are cleared so that an earlier load or show cannot satisfy showAd's checks
        // while the new load is pending.
        if (interstitialHandler != null) {
            interstitialHandler = null;
        }
        isClosed = false;
        isLoaded = false;
        // Only a null or destroyed activity is refused here; a finishing activity still gets a
        // load attempt.
        if (activity == null || activity.isDestroyed()) {
            if (adData != null) {
                adData.onAdLoadError(adInfo, 999000, "");
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from reading unitID or from building and loading the handler
                    // is reported by the catch below as 999000, with the described exception as
                    // the message.
                    interstitialHandler = new MBNewInterstitialHandler(activity, adInfo.placementId, adInfo.config.getString("unitID"));
                    interstitialHandler.setInterstitialVideoListener(NewInterstitialAd.this);
                    // 2 plays with sound, 1 plays muted
                    interstitialHandler.playVideoMute(loader.volumeOn ? 2 : 1);
                    interstitialHandler.load();
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("InterstitialAd", "load error", e);
                    if (adData != null) {
                        adData.onAdLoadError(adInfo, 999000, "" + ThrowableFormatter.describe(e));
                    }
                }
            }
        });
    }

    @Override
    public void showAd(boolean canCallback) {
        try {
            // isClosed is set only by onResourceLoadSuccess, so false here means no load has
            // finished; this is reported as 999001.
            if (interstitialHandler == null || !isClosed) {
                if (options != null) {
                    options.onAdShowError(adInfo, 999001, "广告尚未加载成功", true);
                }
                return;
            }
            // isLoaded turns true after a show, so a second call on the same load gets 999002, as
            // does a handler that is no longer ready.
            if (isLoaded || !interstitialHandler.isReady()) {
                if (options != null) {
                    options.onAdShowError(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
                return;
            }
            interstitialHandler.show();
            // The flag is set only after show returns; if show throws, it stays clear and the
            // catch reports 999000 with the -6_ prefix.
            isLoaded = true;
        } catch (Throwable e) {
            Logger.logErrorWithTrace("InterstitialAd", "show error", e);
            if (options != null) {
                options.onAdShowError(adInfo, 999000, "-6_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    /**
     * Campaign data alone is not treated as a load; the ad waits until its resources are ready.
     */
    @Override
    public void onLoadCampaignSuccess(MBridgeIds ids) {
    }

    @Override
    public void onResourceLoadSuccess(MBridgeIds ids) {
        // isClosed is set only when adData exists to be told of the load.
        if (adData != null) {
            isClosed = true;
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onResourceLoadFail(MBridgeIds ids, String message) {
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

    /**
     * A close is reported once through onAdClose, and the RewardInfo is ignored.
     */
    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
        if (options != null) {
            options.onAdClose(adInfo);
        }
    }

    /**
     * Show failures go to options with code 1002 and are also recorded under that code.
     */
    @Override
    public void onShowFail(MBridgeIds ids, String message) {
        if (options != null) {
            options.onAdShowError(adInfo, 1002, message, true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 1002, message);
        }
    }

    @Override
    public void onAdClicked(MBridgeIds ids) {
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

    @Override
    public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) {
    }
}
