/*
 * Loads and shows one full-screen video ad through the KsAdSDK load manager and passes its
 * lifecycle to the callbacks inherited from FullScreenVideoAd2. loadAd resets the isClosed and
 * isPlaying flags, turns adInfo.adId into a numeric slot id and starts an asynchronous request.
 * The result arrives in FullScreenVideoLoadListener, which on success stores the first returned
 * ad, sets isClosed and reports onAdLoaded to adData. loadAd2 then shows that ad once and sets
 * isPlaying. Load failures go to adData, while show failures and playback events go to options.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.FullScreenVideoAd2;
import com.zj.zjsdkplug.base.callback.AdRewardListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.List;

public class FullScreenVideoAdapter extends FullScreenVideoAd2 implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener, AdCallback {

    /**
     * 快手全屏视频广告
     * @param adLoader 广告加载
     * @param activity acitivty
     * @param adItem 广告响应
     * @param adListener 广告回调
     * @param adMgrAdapter 广告管理回调
     */
    public FullScreenVideoAdapter(AdLoader adLoader, Activity activity, AdItem adItem, AdRewardListener adListener, AdCallbackHolder adMgrAdapter) {
        super(adLoader, activity, adItem, adListener, adMgrAdapter);
    }

    /**
     * Each early exit reports a distinct code to adData and returns without sending a request:
     * 999988 when the SDK has no load manager, and 999987 when the id is not a number. If the
     * request call itself throws, it reports 999000 with a "-79_" prefixed description.
     */
    @Override public void loadAd() {
        // Clearing both flags first makes loadAd2 report 40003 until the new load callback sets
        // isClosed again. It also lets a freshly loaded ad be shown even if the previous one
        // already was.
        isClosed = false;
        isPlaying = false;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (null == loadManager) {
            if (this.adData != null) {
                this.adData.onAdError(adInfo, 999988,"");
            }
            return;
        }

        long slotId;
        try {
            // For example an adId of "123" gives slot 123, while "abc" throws
            // NumberFormatException and ends the load.
            slotId = Long.parseLong(adInfo.adId);
        } catch (NumberFormatException e) {
            if (this.adData != null) {
                this.adData.onAdError(adInfo, 999987, "");
            }
            return;
        }
        try {
            loadManager.loadFullScreenVideoAd(new KsScene.Builder(slotId).build(), new FullScreenVideoLoadListener(this));
        } catch (Throwable e) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "loadFullScreenVideoAd error", e);
            if (this.adData != null) {
                this.adData.onAdError(adInfo, 999000, "-79_" + ThrowableFormatter.describe(e));
            }
        }
    }

    /**
     * When success is true and an ad is stored, hands secondPrice to the ad through setBidEcpm; an
     * exception from the SDK is only logged as a warning.
     */
    @Override public void onAdResult(boolean success, int realEcpm, int secondPrice, int loadCode) {
        try {
            if (null != fullScreenVideoAd && success) {
                fullScreenVideoAd.setBidEcpm(secondPrice);
            }
        } catch (Throwable e) {
            Logger.logWarningWithTrace("FullScreenVideoAd", "", e);
        }
    }

    /**
     * Shows the stored ad at most once per load. With an ad present and isClosed set, the first
     * call shows it and sets isPlaying, so a second call reports 999002 instead. Without a loaded
     * ad it reports 40003, and an exception is reported as 999000 with a "-80_" prefix; all three
     * go to options, not adData.
     */
    @Override public void loadAd2() {
        try {
            if (null != fullScreenVideoAd && isClosed) {
                if (!isPlaying) {
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                            .videoSoundEnable(loader.videoSoundEnable)
                            .build();
                    // Attaching this adapter just before showing routes the dismiss, playback and
                    // click callbacks below to this instance.
                    fullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
                    fullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
                    isPlaying = true;
                } else {
                    if (this.options != null) {
                        this.options.onShowError(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                    }
                }
            } else {
                if (this.options != null) {
                    this.options.onShowError(adInfo, 40003, "暂无可用全屏广告，请等待缓存加载或者重新刷新", true);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "showFullScreenVideoAd error", e);
            if (this.options != null) {
                this.options.onShowError(adInfo, 999000, "-80_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override public String getAdId() {
        return adInfo != null ? adInfo.adId : "";
    }

    @Override public int getPlatform() {
        try {
            if (null != fullScreenVideoAd) {
                return fullScreenVideoAd.getECPM();
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "", e);
        }
        return -1;
    }

    /**
     * Usable only when an ad is stored, the SDK's isAdEnable reports true and it has not been
     * shown since the last load; an exception yields false.
     */
    @Override public boolean isValid() {
        boolean valid = false;
        try {
            valid = null != fullScreenVideoAd && fullScreenVideoAd.isAdEnable() && !isPlaying;
        } catch (Throwable e) {
            Logger.logWarningWithTrace("FullScreenVideoAd", "isAdEnable error", e);
        }
        return valid;
    }

    @Override public void onPageDismiss() {
        if (this.options != null) {
            this.options.onAdDismiss(adInfo);
        }
    }

    @Override public void onVideoPlayStart() {
        if (this.options != null) {
            this.options.onAdShow(adInfo);
        }
    }

    @Override public void onVideoPlayEnd() {
        if (this.options != null) {
            this.options.onAdFinish(adInfo);
        }
    }

    /**
     * The SDK's first code becomes the error code and the second, as text, becomes the message,
     * e.g. (5, 7) gives code 5 and "7". Nothing is reported or recorded when options is null.
     */
    @Override public void onVideoPlayError(int i, int i1) {
        if (this.options != null) {
            this.options.onShowError(adInfo, i, Integer.toString(i1), true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, i,  Integer.toString(i1));
        }
    }

    @Override public void onSkippedVideo() {

    }

    @Override public void onAdClicked() {
        if (this.options != null) {
            this.options.onAdClick(adInfo);
        }
    }

    /**
     * Ad kept from the latest successful load; written only by FullScreenVideoLoadListener and
     * read by the show, bidding, price and validity methods.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    /**
    * 全屏视频广告加载回调
    * */
    class FullScreenVideoLoadListener implements KsLoadManager.FullScreenVideoAdListener {
        private final FullScreenVideoAdapter adapter;
        FullScreenVideoLoadListener(FullScreenVideoAdapter adapter) {
            this.adapter = adapter;
        }
        /**
         * 广告请求失败回调
         * @param code 错误码
         * @param msg 错误描述
         */
        @Override public void onError(int code, String msg) {
            if (this.adapter.adData != null) {
                this.adapter.adData.onAdError(adapter.adInfo, code, msg);
                com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adapter.adInfo, 4, code, msg);
            }
        }

        /**
         * 全屏视频广告加载结果回调
         * @param adList 广告集合
         */
        @Override public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
            // Only the first ad in the list is used. A null or empty list, a null first entry or a
            // missing adData all fall through to error 999986, which is itself sent only when
            // adData exists.
            if (adList != null && adList.size() > 0) {
                KsFullScreenVideoAd nativeAd = adList.get(0);
                if (null != nativeAd && null != this.adapter.adData) {
                    // The ad and isClosed are set before onAdLoaded is called, so a show requested
                    // from inside that callback already finds a ready ad.
                    this.adapter.fullScreenVideoAd = nativeAd;

                    this.adapter.isClosed = true;
                    this.adapter.adData.onAdLoaded(adInfo, this.adapter);
                    return;
                }
            }
            if (this.adapter.adData != null) {
                this.adapter.adData.onAdError(adapter.adInfo, 999986, "adList is empty");
            }
        }

        @Override public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd>  adList) {

        }

        @Override public void onRequestResult(int i) {

        }
    }
}
