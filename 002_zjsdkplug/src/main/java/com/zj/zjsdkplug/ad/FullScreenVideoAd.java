/*
 * Adapts a com.qq.e UnifiedInterstitialAD full-screen ad to the plugin's FullScreenVideoAd2
 * contract. loadAd tears down any previous ad, creates a new one with video options and requests
 * it. The SDK's onRenderSuccess marks the ad ready and hands it to adData, while onNoAD and
 * onRenderFail report failure there. loadAd2 shows the ad only when it is rendered and not yet
 * shown, after which click, exposure, playback and close events go to options. The inherited flags
 * isClosed, set on render success, and isPlaying, set on show, are the state that loadAd2 and
 * isValid check.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.FullScreenVideoAd2;
import com.zj.zjsdkplug.base.callback.AdRewardListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class FullScreenVideoAd extends FullScreenVideoAd2 implements UnifiedInterstitialADListener,
        UnifiedInterstitialMediaListener, AdCallback {

    private UnifiedInterstitialAD interstitialAd;

    private final AdItem adItem;

    public FullScreenVideoAd(AdLoader adLoader, Activity activity, AdItem adItem, AdRewardListener adRewardListener, AdCallbackHolder adCallbackHolder) {
        super(adLoader, activity, adItem, adRewardListener, adCallbackHolder);
        this.adItem = adItem;
    }

    @Override
    public void loadAd() {
        // A previous ad is closed and destroyed before the new one is made; a failure there is
        // only logged so the new load still proceeds.
        if (interstitialAd != null) {
            try {
                interstitialAd.close();
                interstitialAd.destroy();
            } catch (Throwable th) {
                Logger.logErrorWithTrace("FullScreenVideoAd", "close error", th);
            }
            this.interstitialAd = null;
        }
        // Resetting both flags keeps isValid false until the new ad renders.
        isClosed = false;
        isPlaying = false;
        try {
            interstitialAd = new UnifiedInterstitialAD(activity, adItem.adId, this);
            // Autoplay is muted unless the loader's volumeOn is set; the detail page is not muted.
            interstitialAd.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(!loader.volumeOn).setAutoPlayPolicy(1).setDetailPageMuted(false).build());
            // Limits acceptable video length to the 10 to 30 range passed to the SDK.
            interstitialAd.setMinVideoDuration(10);
            interstitialAd.setMaxVideoDuration(30);
            interstitialAd.loadFullScreenAD();
        } catch (Throwable th2) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "loadFullScreenAD error", th2);
            // Errors while creating or requesting are reported as 999000 with "-61_" before the
            // formatted throwable; with no adData they are only logged.
            if (adData != null) {
                adData.onAdLoadError(adItem, 999000, "-61_" + ThrowableFormatter.describe(th2));
            }
        }
    }

    @Override
    public void onADClicked() {
        if (options != null) {
            options.onAdClicked(adItem);
        }
    }

    @Override
    public void onADClosed() {
        if (options != null) {
            options.onAdClosed(adItem);
        }
    }

    @Override
    public void onADExposure() {
        if (options != null) {
            options.onAdShow(adItem);
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADReceive() {

    }

    /**
     * Load failures go to adData and are recorded through the core loader with code 4; both happen
     * only when adData is set.
     */
    @Override
    public void onNoAD(AdError adError) {
        if (adData != null) {
            adData.onAdLoadError(adItem, adError.getErrorCode(), adError.getErrorMsg());
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onRenderFail() {
        if (adData != null) {
            adData.onAdLoadError(adItem, 6000, "渲染失败");
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, 6000, "渲染失败");
        }
    }

    /**
     * Sets isClosed only when adData is set, so an ad rendered without adData never becomes
     * showable.
     */
    @Override
    public void onRenderSuccess() {
        if (adData != null) {
            isClosed = true;
            adData.onAdLoaded(adItem, this);
        }
    }

    /**
     * Bidding result: a win reports price to the SDK and returns; a loss reports price, the reason
     * converted by convertAdType, and the fixed value "2". Errors are logged as warnings and not
     * rethrown.
     */
    @Override
    public void onAdResult(boolean isWin, int price, int winPrice, int lossReason) {
        try {
            if (interstitialAd != null) {
                if (isWin) {
                    interstitialAd.sendWinNotification(price);
                    return;
                }
                interstitialAd.sendLossNotification(price, convertAdType(lossReason), "2");
            }
        } catch (Throwable th) {
            Logger.logWarningWithTrace("FullScreenVideoAd", "sendNotification error", th);
        }
    }

    /**
     * Shows the ad. Not loaded or not yet rendered gives 999001, an ad already shown gives 999002,
     * and a thrown error gives 999000 with a "-62_" prefix; every error passes true as the last
     * argument.
     */
    @Override
    public void loadAd2() {
        try {
            if (interstitialAd == null || !isClosed) {
                if (options != null) {
                    options.onAdShowError(adItem, 999001, "广告尚未加载成功", true);
                }
            } else if (isPlaying) {
                if (options != null) {
                    options.onAdShowError(adItem, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
            } else {
                // pattern type 2 is a video ad
                if (interstitialAd.getAdPatternType() == 2) {
                    // Only video ads get this object as media listener, so the video callbacks
                    // below are wired only for them.
                    interstitialAd.setMediaListener(this);
                }
                if (adItem.policy.isDownloadConfirmEnabled()) {
                    interstitialAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
                interstitialAd.showFullScreenAD(activity);
                // Set only after showFullScreenAD returns, so a show that throws leaves the ad
                // still showable.
                isPlaying = true;
            }
        } catch (Throwable th) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "showFullScreenAD error", th);
            if (options != null) {
                options.onAdShowError(adItem, 999000, "-62_" + ThrowableFormatter.describe(th), true);
            }
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onVideoComplete() {
        if (options != null) {
            options.onVideoComplete(adItem);
        }
    }

    @Override
    public void onVideoError(AdError adError) {
        if (options != null) {
            options.onAdShowError(adItem, adError.getErrorCode(), adError.getErrorMsg(), true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoPageClose() {

    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoReady(long videoDuration) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public String getAdId() {
        return adItem != null ? adItem.adId : "";
    }

    @Override
    public int getPlatform() {
        try {
            if (interstitialAd != null) {
                return interstitialAd.getECPM();
            }
        } catch (Throwable th) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "hECPM error", th);
        }
        return -1;
    }

    @Override
    public boolean isValid() {
        return (interstitialAd != null && isClosed && !isPlaying);
    }
}
