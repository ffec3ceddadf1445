/*
 * Serves an interstitial slot from Baidu as a template express interstitial. loadAd resets both
 * flags, builds the ad, optionally passes the Baidu app id, and starts the load. onAdCacheSuccess
 * marks the ad cached and reports it loaded, and each failure callback goes through onAdFailed,
 * which reports and records the error. showAd plays an ad that is cached, ready and not yet shown,
 * then marks it shown, so each load gives at most one show. Bidding results go to the network, and
 * exposure, click and close go to the video listener.
 */
package com.zj.zjsdkplug.adapter.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.InterstitialAd;
import com.zj.zjsdkplug.base.callback.AdVideoListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.util.ThrowableFormatter;

/**
 * 百度插屏（is_chapin = 1）：模板插屏
 */
public class BaiduInterstitialAdapter1 extends InterstitialAd implements ExpressInterstitialListener, AdCallback {

    private ExpressInterstitialAd interstitialAd;

    public BaiduInterstitialAdapter1(AdLoader loader, Activity activity, AdItem item, AdVideoListener options, AdCallbackHolder params) {
        super(loader, activity, item, options, params);
    }

    @Override
    public void loadAd() {
        // isClosed marks a cached ad, isLoaded one already shown
        isClosed = false;
        isLoaded = false;
        try {
            interstitialAd = new ExpressInterstitialAd(activity, adInfo.adId);
            // setAppSid is skipped when the resolved app id is blank.
            if (adInfo.config.getInt("init_switch") == 1) { //init_switch = 1 传appsid
                String appId = com.zj.zjsdkplug.base.loader.AdLoader.resolveBaiduAppId(activity, adInfo);
                if (StringHelper.isNotBlank(appId)) {
                    interstitialAd.setAppSid(appId);
                }
            }
            // The listener is attached before load, so load callbacks reach this adapter.
            interstitialAd.setLoadListener(this);
            interstitialAd.load();
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "new ExpressInterstitialAd error", e);
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-136_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void showAd(boolean isCache) {
        try {
            // Code 999001 means the load has not yet reached onAdCacheSuccess.
            if (interstitialAd == null || !isClosed) {
                if (options != null) {
                    options.onAdShowError(adInfo, 999001, "广告尚未加载成功", true);
                }
                return;
            }
            // Code 999002 means the ad was already shown since the last load, or the SDK reports
            // it is no longer ready.
            if (isLoaded || !interstitialAd.isReady()) {
                if (options != null) {
                    options.onAdShowError(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
                return;
            }
            // The ad is marked shown before show(), so a repeat call is refused even if show
            // throws.
            isLoaded = true;
            interstitialAd.show();
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "show error", e);
            if (options != null) {
                options.onAdShowError(adInfo, 999000, "-137_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public String getAdId() {
        return adInfo != null ? adInfo.adId : "";
    }

    @Override
    public int getPlatform() {
        try {
            if (interstitialAd != null) {
                // The network gives its eCPM level as a string. A non-numeric value throws
                // NumberFormatException, which is caught, and -1 is returned.
                return Integer.parseInt(interstitialAd.getECPMLevel());
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "cast ECPMLevel error", e);
        }
        return -1;
    }

    @Override
    public boolean isValid() {
        try {
            // Repeats showAd's checks, so this is true exactly when showAd would call show. An
            // exception from isReady counts as invalid.
            return interstitialAd != null && isClosed && !isLoaded && interstitialAd.isReady();
        } catch (Throwable e) {
            Logger.logWarningWithTrace(TAG, "isReady error", e);
            return false;
        }
    }

    @Override
    public void onAdResult(boolean success, int bidFloor, int secondPrice, int failReason) {
        // A win passes the second price to biddingSuccess, and a loss passes the reason after
        // mapErrorCode, both as strings. Any exception, including a call before loadAd, is only
        // logged.
        try {
            if (success) {
                interstitialAd.biddingSuccess(String.valueOf(secondPrice));
            } else {
                interstitialAd.biddingFail(String.valueOf(mapErrorCode(failReason)));
            }
        } catch (Throwable e) {
            Logger.logWarningWithTrace(TAG, "biddingReportError...", e);
        }
    }

    @Override
    public void onADLoaded() {
    }

    @Override
    public void onAdCacheSuccess() {
        // Being cached is what makes the ad showable here. onADLoaded alone changes nothing.
        if (adData != null) {
            isClosed = true;
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onAdCacheFailed() {
        // A cache failure is reported with the fixed code 10000.
        onAdFailed(10000, "onAdCacheFailed");
    }

    @Override
    public void onNoAd(int code, String msg) {
        onAdFailed(code, msg);
    }

    @Override
    public void onAdFailed(int code, String msg) {
        // Each failure is both passed to adData and recorded. When adData is null, neither
        // happens.
        if (adData != null) {
            adData.onAdError(adInfo, code, msg);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, code, msg);
        }
    }

    @Override
    public void onADExposed() {
        if (options != null) {
            options.onAdShow(adInfo);
        }
    }

    @Override
    public void onADExposureFailed() {
        if (options != null) {
            // A failed exposure reaches the listener as a show error with code 10001.
            options.onAdShowError(adInfo, 10001, "onADExposureFailed", true);
        }
    }

    @Override
    public void onAdClick() {
        if (options != null) {
            options.onAdClick(adInfo);
        }
    }

    @Override
    public void onAdClose() {
        if (options != null) {
            options.onAdClose(adInfo);
        }
    }

    @Override
    public void onLpClosed() {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }
}
