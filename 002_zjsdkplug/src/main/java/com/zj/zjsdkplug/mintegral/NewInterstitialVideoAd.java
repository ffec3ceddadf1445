/*
 * Wraps the MBridge new interstitial handler as a full-screen video ad. loadAd drops any old
 * handler, resets the flags and builds a new handler on the UI thread, with the mute setting taken
 * from loader.volumeOn. onResourceLoadSuccess sets isClosed, which loadAd2, the show path,
 * requires along with isReady and a false isPlaying. Show, close, click and video-complete events
 * go to options, and load and show failures are also recorded with recordWithError.
 */
package com.zj.zjsdkplug.mintegral;

import android.app.Activity;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.zj.zjsdkplug.base.ad.FullScreenVideoAd2;
import com.zj.zjsdkplug.base.callback.AdRewardListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class NewInterstitialVideoAd extends FullScreenVideoAd2 implements NewInterstitialListener {
    private MBNewInterstitialHandler interstitialHandler;

    public NewInterstitialVideoAd(AdLoader loader, Activity activity, AdItem adItem, AdRewardListener adData, AdCallbackHolder options) {
        super(loader, activity, adItem, adData, options);
    }

    @Override
    public void loadAd() {
        // Dropping the old handler makes loadAd2 report "not loaded" until the UI-thread task
        // builds a new one and its resources load.
        if (interstitialHandler != null) {
            interstitialHandler = null;
        }
        isClosed = false;
        isPlaying = false;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (adData != null) {
                adData.onLoadError(adInfo, 999000, "-7-1");
            }
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialHandler = new MBNewInterstitialHandler(activity, adInfo.placementId, adInfo.extras.getString("unitID"));

                    interstitialHandler.setInterstitialVideoListener(NewInterstitialVideoAd.this);

                    // volumeOn true passes 2 and false passes 1 as the SDK's play-mute value.
                    interstitialHandler.playVideoMute(loader.volumeOn ? 2 : 1);

                    interstitialHandler.load();
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("FullScreenVideoAd", "load error", e);
                    if (adData != null) {
                        adData.onLoadError(adInfo, 999000, "-7_" + ThrowableFormatter.describe(e));
                    }
                }
            }
        });
    }

    @Override
    public void loadAd2() {
        try {
            // isClosed is set only in onResourceLoadSuccess, so it serves as the loaded flag here.
            if (interstitialHandler == null || !isClosed) {
                if (options != null) {
                    options.onShowError(adInfo, 999001, "广告尚未加载成功", true);
                }
                return;
            }

            // An ad that is already playing, or a handler that is not ready, is rejected with the
            // already-shown error.
            if (isPlaying || !interstitialHandler.isReady()) {
                if (options != null) {
                    options.onShowError(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
                return;
            }
            interstitialHandler.show();
            // isPlaying is cleared only by loadAd, so each load allows one show.
            isPlaying = true;
        } catch (Throwable e) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "show error", e);
            if (options != null) {
                options.onShowError(adInfo, 999000, "-8_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

    }

    /**
     * Success is reported only once resources are ready, not when the campaign arrives, so showing
     * never waits on unloaded resources.
     */
    @Override
    public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
        if (adData != null) {
            isClosed = true;
            adData.onLoaded(adInfo, this);
        }
    }

    @Override
    public void onResourceLoadFail(MBridgeIds mBridgeIds, String error) {
        if (adData != null) {
            adData.onLoadError(adInfo, 1001, error);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 1001, error);
        }
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        if (options != null) {
            options.onShown(adInfo);
        }
    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        // Closing does not reset isPlaying, so showing again needs a new loadAd.
        if (options != null) {
            options.onAdClosed(adInfo);
        }
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String s) {
        if (options != null) {
            options.onShowError(adInfo, 1002, s, true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 1002, s);
        }
    }

    @Override
    public void onAdClicked(MBridgeIds mBridgeIds) {
        if (options != null) {
            options.onClicked(adInfo);
        }
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
        if (options != null) {
            options.onVideoComplete(adInfo);
        }
    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

    }
}
