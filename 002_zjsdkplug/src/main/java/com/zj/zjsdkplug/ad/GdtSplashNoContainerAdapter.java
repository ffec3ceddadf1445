/*
 * Serves a splash slot from the GDT network by loading and showing a full-screen interstitial
 * instead of drawing into a container. loadAd creates the interstitial and starts the load. The
 * network's onRenderSuccess sets isShown and reports the ad as loaded to adData, while onNoAD and
 * onRenderFail report and record errors. show plays the ad and clears isShown, so a second show
 * fails until loadAd runs again. Exposure and click go to the banner listener, and closing the ad
 * is reported as a refresh.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

/**
 * 广点通开屏（无容器）：以全屏插屏广告展示
 */
public class GdtSplashNoContainerAdapter extends SplashAd2 implements UnifiedInterstitialADListener, AdCallback {

    private UnifiedInterstitialAD interstitialAd;

    public GdtSplashNoContainerAdapter(AdLoader loader, Activity activity, AdItem info, AdBannerListener options, ViewGroup container, LevelParams params) {
        super(loader, activity, info, options, container, params);
    }

    @Override
    public void loadAd() {
        // isShown marks a cached ad until it is shown
        isShown = false;
        try {
            interstitialAd = new UnifiedInterstitialAD(activity, adInfo.adId, this);
            // Video starts muted when the loader's sound setting is off, and the detail page
            // always plays with sound.
            interstitialAd.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(!loader.soundEnabled).setAutoPlayPolicy(1).setDetailPageMuted(false).build());
            interstitialAd.loadFullScreenAD();
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "loadFullScreenAD error", e);
            // A failure while creating or loading goes to adData with code 999000 and a message of
            // -73_ plus the exception description. Without adData, nothing is reported.
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-73_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void show(ViewGroup container) {
        try {
            // Refuses with code 999001 before the render callback has set isShown, or after an
            // earlier show has used it up.
            if (interstitialAd == null || !isShown) {
                if (options != null) {
                    options.onAdFailed(adInfo, 999001, "广告尚未加载成功", true);
                }
                return;
            }
            // The flag is cleared before showing, so each loaded ad plays at most once, even if
            // showFullScreenAD throws.
            isShown = false;
            // The download-confirm dialog is attached only when the item's extras ask for it.
            if (adInfo.extras.needDownloadConfirm()) {
                interstitialAd.setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
            }
            interstitialAd.showFullScreenAD(activity);
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "showFullScreenAD error", e);
            if (options != null) {
                options.onAdFailed(adInfo, 999000, "-74_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public String getAdId() {
        return adInfo != null ? adInfo.adId : "";
    }

    @Override
    public int getPlatform() {
        // Returns the network's eCPM for the created ad, or -1 when nothing was created or the
        // call throws.
        try {
            if (interstitialAd != null) {
                return interstitialAd.getECPM();
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "hECPM error", e);
        }
        return -1;
    }

    @Override
    public boolean isValid() {
        // True only between a successful render and the show that uses it up.
        return interstitialAd != null && isShown;
    }

    @Override
    public void onAdResult(boolean ok, int ecpm, int ptype, int rtype) {
        // A win sends the given eCPM. A loss sends the eCPM together with the reason type
        // converted by convertAdType. Exceptions are only logged as warnings.
        try {
            if (interstitialAd != null) {
                if (ok) {
                    interstitialAd.sendWinNotification(ecpm);
                } else {
                    interstitialAd.sendLossNotification(ecpm, convertAdType(rtype), "2");
                }
            }
        } catch (Throwable e) {
            Logger.logWarningWithTrace(TAG, "sendNotification error", e);
        }
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onRenderSuccess() {
        // The loaded state is set only when adData exists, so without a listener the ad never
        // becomes valid.
        if (adData != null) {
            isShown = true;
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onRenderFail() {
        if (adData != null) {
            adData.onAdError(adInfo, 6000, "渲染失败");
            // The render failure is both reported and recorded under the same code, 6000.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 6000, "渲染失败");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (adData != null) {
            adData.onAdError(adInfo, adError.getErrorCode(), adError.getErrorMsg());
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
        // Exposure maps to onBannerShow and a click maps to onBannerClick on the options listener.
        if (options != null) {
            options.onBannerShow(adInfo);
        }
    }

    @Override
    public void onADClicked() {
        if (options != null) {
            options.onBannerClick(adInfo);
        }
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
        if (options != null) {
            // Closing the full-screen ad ends the splash, reported as a refresh like the other
            // networks' no-container splashes.
            options.onBannerRefresh(adInfo);
        }
    }
}
