/*
 * Loads and shows one interstitial ad via the KsAdSDK load manager. It serves as its own load
 * listener, as the ad's interaction listener and as the bidding callback. loadAd clears isClosed
 * and isLoaded and requests the slot parsed from adInfo.adId, and onInterstitialAdLoad keeps the
 * first returned ad and sets isClosed. showAd shows it once and sets isLoaded, which then blocks
 * repeat shows and makes isValid false. Load results go to adData, while show results and ad
 * events go to options.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.InterstitialAd;
import com.zj.zjsdkplug.base.callback.AdVideoListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.List;

public class InterstitialAdapter extends InterstitialAd implements KsInterstitialAd.AdInteractionListener, KsLoadManager.InterstitialAdListener, AdCallback {

    /**
     * 快手插屏广告
     * @param adLoader 广告加载
     * @param activity acitivty
     * @param adItem 广告响应
     * @param adListener 广告回调
     * @param adMgrAdapter 广告管理回调
     */
    public InterstitialAdapter(AdLoader adLoader, Activity activity, AdItem adItem, AdVideoListener adListener, AdCallbackHolder adMgrAdapter) {
        super(adLoader, activity, adItem, adListener, adMgrAdapter);
    }

    /**
     * The early exits match the full-screen adapter: 999988 with no load manager, 999987 for a
     * non-numeric adId, and 999000 when the request call throws. Each returns without a pending
     * request.
     */
    @Override public void loadAd() {
        isClosed = false;
        isLoaded = false;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (null == loadManager) {
            if (this.adData != null) {
                this.adData.onAdError(adInfo, 999988, "");
            }
            return;
        }

        long slotId;
        try {
            slotId = Long.parseLong(adInfo.adId);
        } catch (NumberFormatException e) {
            if (this.adData != null) {
                this.adData.onAdError(adInfo, 999987, "");
            }
            return;
        }
        try {
            // Passing this as the listener makes onError and onInterstitialAdLoad below receive
            // the asynchronous result.
            loadManager.loadInterstitialAd(new KsScene.Builder(slotId).build(), this);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("InterstitialAd", "loadInterstitialAd error", e);
            if (this.adData != null) {
                this.adData.onAdError(adInfo, 999000, "" + ThrowableFormatter.describe(e));
            }
        }
    }

    /**
     * Shows at most once per load: a stored ad with isClosed set is shown and isLoaded becomes
     * true. A second call reports 999002, a missing ad reports 40003, and an exception is reported
     * as 999000 with a "-82_" prefix.
     */
    @Override public void showAd(boolean fullScreen) {
        try {
            if (null != interstitialAd && isClosed) {
                if (!isLoaded) {
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                            .videoSoundEnable(loader.videoSoundEnable)
                            .build();
                    // The listener is attached before showing so that show, click, close, skip and
                    // video error callbacks reach this adapter.
                    interstitialAd.setAdInteractionListener(this);
                    interstitialAd.showInterstitialAd(activity, playConfig);
                    isLoaded = true;
                } else {
                    if (this.options != null) {
                        this.options.onShowError(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                    }
                }
            } else {
                if (this.options != null) {
                    this.options.onShowError(adInfo, 40003, "暂无可用插屏广告，请等待缓存加载或者重新刷新", true);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("InterstitialAd", "showInterstitialAd error", e);
            if (this.options != null) {
                this.options.onShowError(adInfo, 999000, "-82_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override public void onAdResult(boolean success, int realEcpm, int secondPrice, int loadCode) {
        try {
            if (null != interstitialAd && success) {
                interstitialAd.setBidEcpm(secondPrice);
            }
        } catch (Throwable e) {
            Logger.logWarningWithTrace("InterstitialAd", "", e);
        }
    }

    @Override public String getAdId() {
        return adInfo != null ? adInfo.adId : "";
    }

    @Override public int getPlatform() {
        try {
            if (null != interstitialAd) {
                return interstitialAd.getECPM();
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("InterstitialAd", "", e);
        }
        return -1;
    }

    /**
     * This check does not ask the SDK whether the ad is still enabled. It relies only on an ad
     * being stored, isClosed being set and isLoaded still being false.
     */
    @Override public boolean isValid() {
        boolean valid = false;
        try {
            valid = null != interstitialAd && isClosed && !isLoaded;
        } catch (Throwable e) {
            Logger.logWarningWithTrace("InterstitialAd", "isAdEnable error", e);
        }
        return valid;
    }

    @Override public void onAdClicked() {
        if (this.options != null) {
            this.options.onAdClick(adInfo);
        }
    }

    @Override public void onAdShow() {
        if (this.options != null) {
            this.options.onAdShow(adInfo);
        }
    }

    /**
     * Closing and skipping both map to onAdFinish, so options sees the same finish event from
     * either path.
     */
    @Override public void onAdClosed() {
        if (this.options != null) {
            this.options.onAdFinish(adInfo);
        }
    }

    @Override public void onPageDismiss() {

    }

    @Override public void onVideoPlayStart() {

    }

    @Override public void onVideoPlayEnd() {

    }

    /**
     * The first code becomes the error code and the second, as text, becomes the message. It is
     * reported and recorded only when options is set.
     */
    @Override public void onVideoPlayError(int i, int i1) {
        if (this.options != null) {
            this.options.onShowError(adInfo, i, Integer.toString(i1), true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, i,  Integer.toString(i1));
        }
    }

    @Override public void onSkippedAd() {
        if (this.options != null) {
            this.options.onAdFinish(adInfo);
        }
    }

    private KsInterstitialAd interstitialAd;

    /**
     * A failed request is reported and recorded only when adData is set; otherwise it is dropped.
     */
    @Override public void onError(int code, String msg) {
        if (this.adData != null) {
            this.adData.onAdError(adInfo, code, msg);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, code, msg);
        }
    }

    @Override public void onRequestResult(int i) {

    }

    /**
     * When adData is missing, the result is ignored and no ad is stored. Otherwise only the first
     * entry is kept, and a null or empty list or a null first entry reports 999986. isClosed is
     * set before onAdLoaded so that a show requested from that callback works.
     */
    @Override public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
        if (adData != null) {
            if (list == null || list.size() <= 0) {
                adData.onAdError(adInfo, 999986, "");
                return;
            }
            KsInterstitialAd ksInterstitialAd = list.get(0);
            if (null != ksInterstitialAd) {
                interstitialAd = ksInterstitialAd;
                isClosed = true;
                this.adData.onAdLoaded(adInfo, this);
            } else {
                this.adData.onAdError(adInfo, 999986, "");
            }

        }
    }
}
