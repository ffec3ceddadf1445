/*
 * Loads a Kuaishou full-screen video ad and shows it as a splash ad with no container, passing
 * Kuaishou SDK callbacks on to the plugin's listeners. loadAd resolves the load manager and the
 * numeric position id, then requests an ad through the inner KsLoadListener. That listener stores
 * the first returned ad in fullScreenAd and raises isShown before reporting onAdLoaded to adData.
 * show plays the ad only once both are set, registering this object so play start, skip, dismiss,
 * click and error events reach options. Load-side problems go to adData and show-side ones to
 * options, each with a numeric code and a message.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.List;

/**
 * 快手全屏视频开屏广告
 */

public class KsSplashNoContainerAdapter extends SplashAd2 implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener, AdCallback {

    /**
     * Set only by KsLoadListener on a successful load and null until then, so show, getPlatform,
     * isValid and onAdResult all check it first.
     */
    private KsFullScreenVideoAd fullScreenAd;

    /**
     * Kept here as well as in super so the inner listener and the interaction callbacks can report
     * against this slot.
     */
    private final AdItem adItem;

    public KsSplashNoContainerAdapter(AdLoader loader, Activity activity, AdItem adItem, AdBannerListener options, ViewGroup container, LevelParams config) {
        super(loader, activity, adItem, options, container, config);
        this.adItem = adItem;
    }

    @Override
    public void loadAd() {
        // Reset before each load so show refuses to play until this request succeeds; in this
        // class isShown marks a ready ad, not one already displayed.
        isShown = false;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null load manager means the Kuaishou SDK cannot serve requests, so the load fails at
        // once with 999988 instead of throwing.
        if (loadManager == null) {
            if (adData != null) {
                adData.onAdError(adItem, 999988, "SDK初始化异常");
            }
            return;
        }
        long posId;
        try {
            // posId is stored as text but Kuaishou needs a long: "123" parses, while "" or "abc"
            // throws and reports 999987.
            posId = Long.parseLong(adItem.posId);
        } catch (NumberFormatException e) {
            if (adData != null) {
                adData.onAdError(adItem, 999987, "posId解析异常");
            }
            return;
        }
        try {
            KsScene adScene = new KsScene.Builder(posId).build();
            // The listener holds this adapter as owner so the asynchronous result can write
            // fullScreenAd and isShown back here.
            loadManager.loadFullScreenVideoAd(adScene, new KsLoadListener(this));
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "loadFullScreenVideoAd error", e);
            if (adData != null) {
                adData.onAdError(adItem, 999000, "-124_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void show(ViewGroup container) {
        try {
            // Both values are set together in onFullScreenVideoAdLoad, so this branch runs only
            // after a successful load.
            if (fullScreenAd != null && isShown) {
                // Whether sound is on comes from the loader's soundEnabled setting.
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(this.loader.soundEnabled)
                        .build();
                // Registered just before playing so this object's play, skip, dismiss and click
                // callbacks are passed on to options.
                fullScreenAd.setFullScreenVideoAdInteractionListener(this);
                fullScreenAd.showFullScreenVideoAd(activity, config);
            } else {
                if (options != null) {
                    // Code 40003 tells the caller that no loaded ad is available yet.
                    options.onAdFailed(adItem, 40003, "暂无可用开屏广告，请等待缓存加载或者重新刷新", true);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "showFullScreenVideoAd error", e);
            if (options != null) {
                options.onAdFailed(adItem, 999000, "-125_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public void onAdResult(boolean isWin, int loseEcpm, int winEcpm, int adnType) {
        try {
            // Only a winning bid is reported back to Kuaishou, using the winning eCPM; losing
            // results are ignored.
            if (fullScreenAd != null && isWin) {
                fullScreenAd.setBidEcpm(winEcpm);
            }
        } catch (Throwable e) {
            Logger.logWarningWithTrace("SplashAd", "setBidEcpm error", e);
        }
    }

    @Override
    public String getAdId() {
        // Returns an empty string instead of throwing when no ad item was given.
        return adItem == null ? "" : adItem.posId;
    }

    @Override
    public int getPlatform() {
        // Returns the loaded ad's eCPM from the SDK, or -1 when nothing is loaded or the SDK call
        // throws.
        try {
            if (fullScreenAd != null) {
                return fullScreenAd.getECPM();
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "hECPM error", e);
        }
        return -1;
    }

    @Override
    public boolean isValid() {
        try {
            // Valid only when an ad is loaded and the SDK still reports it usable; an SDK
            // exception counts as invalid.
            return fullScreenAd != null && fullScreenAd.isAdEnable();
        } catch (Throwable e) {
            Logger.logWarningWithTrace("SplashAd", "isAdEnable error", e);
        }
        return false;
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // The SDK error code is passed on unchanged and its extra value becomes the message text.
        // Recording with type 4 sits inside the same null check, so without options nothing is
        // reported or recorded.
        if (options != null) {
            options.onAdFailed(adItem, code, Integer.toString(extra), true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, code, Integer.toString(extra));
        }
    }

    @Override
    public void onVideoPlayStart() {
        if (options != null) {
            options.onBannerShow(adItem);
        }
    }

    /**
     * Completion needs no forwarding; the close is reported from onPageDismiss or onSkippedVideo.
     */
    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onPageDismiss() {
        if (options != null) {
            options.onBannerClose(adItem);
        }
    }

    /**
     * Skipping is reported through the same close callback as dismissal.
     */
    @Override
    public void onSkippedVideo() {
        if (options != null) {
            options.onBannerClose(adItem);
        }
    }

    @Override
    public void onAdClicked() {
        if (options != null) {
            options.onBannerClick(adItem);
        }
    }

    /**
     * Constructed only in loadAd with the enclosing adapter as owner, so owner and the enclosing
     * instance are the same object.
     */
    class KsLoadListener implements KsLoadManager.FullScreenVideoAdListener {

        private final KsSplashNoContainerAdapter owner;

        KsLoadListener(KsSplashNoContainerAdapter owner) {
            this.owner = owner;
        }

        @Override
        public void onError(int code, String msg) {
            // Kuaishou's own code and message are passed on and recorded with type 4, but only
            // when adData is set.
            if (owner.adData != null) {
                owner.adData.onAdError(owner.adItem, code, msg);
                com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(owner.adItem, 4, code, msg);
            }
        }

        /**
         * The request count is not used; only the load callback drives the adapter.
         */
        public void onRequestResult(int adNumber) {

        }

        @Override
        public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

        }

        @Override
        public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
            // Only the first ad is used; a null or empty list, or a null first element, falls
            // through to the 999986 error. Without adData the ad is not stored and no error is
            // reported either.
            if (list != null && list.size() > 0) {
                KsFullScreenVideoAd ad = list.get(0);
                if (ad != null) {
                    if (owner.adData != null) {
                        owner.fullScreenAd = ad;
                        // Raised together with fullScreenAd so that show will play it.
                        owner.isShown = true;
                        owner.adData.onAdLoaded(KsSplashNoContainerAdapter.this.adItem, owner);
                        return;
                    }
                }
            }
            if (owner.adData != null) {
                owner.adData.onAdError(owner.adItem, 999986, "adList is empty");
            }
        }
    }
}
