/*
 * Loads and shows one full-screen video ad from the ad SDK. loadAd resets state and starts a
 * request with this object as listener. The ad becomes usable only in
 * onFullScreenVideoCached(TTFullScreenVideoAd), which keeps it, sets isClosed and notifies adData.
 * loadAd2 then shows it once and attaches this object for show, click, close and completion
 * events, which go to options. Load errors go to adData, and show problems go to
 * options.onRewardFailed.
 */
package com.zj.zjsdkplug.ad.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdkplug.base.ad.FullScreenVideoAd2;
import com.zj.zjsdkplug.base.callback.AdRewardListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class FullScreenVideoLoader extends FullScreenVideoAd2 implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private TTFullScreenVideoAd fullScreenAd;

    public FullScreenVideoLoader(AdLoader loader, Activity activity, AdItem config, AdRewardListener adData, AdCallbackHolder options) {
        super(loader, activity, config, adData, options);
    }

    @Override
    public void loadAd() {
        // isClosed marks that a cached ad is ready, and isPlaying marks that it has been shown.
        // Resetting both means a new request must reach the cached callback before loadAd2 can
        // show again.
        isClosed = false;
        isPlaying = false;
        try {
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            if (mTTAdNative == null) {
                if (adData != null) {
                    adData.onAdError(adInfo, 999985, "SDK初始化未完成");
                }
                return;
            }
            //设置广告参数
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.codeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(1, 1)
                    .setOrientation(1)
                    .build();
            mTTAdNative.loadFullScreenVideoAd(adSlot, this);

        } catch (Throwable t) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "loadFullScreenVideoAd error", t);
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-107_" + ThrowableFormatter.describe(t));
            }
        }
    }

    @Override
    public void loadAd2() {
        try {
            // Three outcomes: a cached ad that has not been shown is displayed; a shown one fails
            // with 999002; no cached ad fails with 999001.
            if (this.fullScreenAd != null && isClosed) {
                if (!isPlaying) {
                    // The interaction listener is attached just before showing, so show, click,
                    // close and completion events reach options only for ads shown through this
                    // method.
                    this.fullScreenAd.setFullScreenVideoAdInteractionListener(this);
                    this.fullScreenAd.showFullScreenVideoAd(activity);
                    // The reference is cleared right after showing, so a second call finds no ad
                    // and reports through the not-loaded branch until loadAd runs again and a new
                    // ad is cached.
                    fullScreenAd = null;
                    isPlaying = true;
                } else {
                    if (options != null) {
                        options.onRewardFailed(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                    }
                }
            } else {
                if (options != null) {
                    options.onRewardFailed(adInfo, 999001, "广告尚未加载成功", true);
                }
            }
        } catch (Throwable t) {
            // Exceptions from attaching the listener or showing are reported to options with a
            // "-108_" message.
            Logger.logErrorWithTrace("FullScreenVideoAd", "showFullScreenVideoAd error", t);
            if (options != null) {
                options.onRewardFailed(adInfo, 999000, "-108_" + ThrowableFormatter.describe(t), true);
            }
        }
    }

    @Override
    public void onError(int i, String s) {
        if (adData != null) {
            adData.onAdError(adInfo, i, s);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, i, s);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd fullVideoAd) {
        // A null ad is reported to adData as 99879 and recorded; with no adData, nothing is
        // reported.
        if (fullVideoAd != null) {
            fullScreenAd = fullVideoAd;
            isClosed = true;
            if (adData != null) {
                adData.onAdLoaded(adInfo, this);
            }
        } else {
            if (adData != null) {
                adData.onAdError(adInfo, 99879, "没有拉取到广告");
                com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 99879, "没有拉取到广告");
            }
        }
    }

    @Override
    public void onFullScreenVideoCached() {

    }

    /**
     * The SDK's show, click, close and complete events below each go to the options method of the
     * same meaning.
     */
    @Override
    public void onAdShow() {
        if (options != null) {
            options.onAdShow(adInfo);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (options != null) {
            options.onAdClicked(adInfo);
        }
    }

    @Override
    public void onAdClose() {
        if (options != null) {
            options.onAdClosed(adInfo);
        }
    }

    @Override
    public void onVideoComplete() {
        if (options != null) {
            options.onVideoComplete(adInfo);
        }
    }

    @Override
    public void onSkippedVideo() {

    }
}
