/*
 * Loads and shows a Baidu full-screen video ad and takes part in bidding. loadAd creates and loads
 * the FullScreenVideoAd. Only onVideoDownloadSuccess reports a load to adData, so the ad counts as
 * loaded once its video is cached. loadAd2 shows it at most once per load, and isValid tells
 * whether it can still be shown. getPlatform returns Baidu's ECPM level as a number, and
 * onAdResult passes the bid outcome back to Baidu; play events go to options.
 */
package com.zj.zjsdkplug.platform.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.FullScreenVideoAd2;
import com.zj.zjsdkplug.base.callback.AdRewardListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.util.ThrowableFormatter;

/**
 * 百度全屏视频
 */
public class BaiduFullScreenVideoAdapter extends FullScreenVideoAd2 implements FullScreenVideoAd.FullScreenVideoAdListener, AdCallback {

    private FullScreenVideoAd fullScreenAd;

    public BaiduFullScreenVideoAdapter(AdLoader loader, Activity activity, AdItem item, AdRewardListener options, AdCallbackHolder params) {
        super(loader, activity, item, options, params);
    }

    @Override
    public void loadAd() {
        // isClosed marks a cached ad, isPlaying one already shown
        isClosed = false;
        isPlaying = false;
        try {
            fullScreenAd = new FullScreenVideoAd(activity, adInfo.adId, this, false);
            // When init_switch is 1, the resolved Baidu app id is set before load; a blank id is
            // skipped.
            if (adInfo.config.getInt("init_switch") == 1) { //init_switch = 1 传appsid
                String appId = com.zj.zjsdkplug.base.loader.AdLoader.resolveBaiduAppId(activity, adInfo);
                if (StringHelper.isNotBlank(appId)) {
                    fullScreenAd.setAppSid(appId);
                }
            }
            fullScreenAd.load();
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "new FullScreenVideoAd error", e);
            if (adData != null) {
                // A failure while creating or loading the ad becomes a load error with code 999000
                // and the exception description prefixed by "-134_".
                adData.onAdError(adInfo, 999000, "-134_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void loadAd2() {
        try {
            // Showing needs a cached video, and isClosed is set only in onVideoDownloadSuccess.
            if (fullScreenAd == null || !isClosed) {
                if (options != null) {
                    options.onAdFailed(adInfo, 999001, "广告尚未加载成功", true);
                }
                return;
            }
            // A second show, or one after Baidu reports the ad is no longer ready, fails with
            // 999002 instead of playing.
            if (isPlaying || !fullScreenAd.isReady()) {
                if (options != null) {
                    options.onAdFailed(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
                return;
            }
            // isPlaying is set before show(), so a repeated call fails at the check above even if
            // show throws.
            isPlaying = true;
            fullScreenAd.show();
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "show error", e);
            if (options != null) {
                options.onAdFailed(adInfo, 999000, "-135_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public String getAdId() {
        // Gives an empty string, not null, when no ad item is set.
        return adInfo != null ? adInfo.adId : "";
    }

    @Override
    public int getPlatform() {
        try {
            if (fullScreenAd != null) {
                // Baidu gives the ECPM level as a string. "120" gives 120, while a null ad, a
                // value such as "12.5" that parseInt rejects, or any other error gives -1.
                return Integer.parseInt(fullScreenAd.getECPMLevel());
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "cast ECPMLevel error", e);
        }
        return -1;
    }

    @Override
    public boolean isValid() {
        try {
            // Mirrors the checks loadAd2 makes before showing; an exception from isReady counts as
            // not valid.
            return fullScreenAd != null && isClosed && !isPlaying && fullScreenAd.isReady();
        } catch (Throwable e) {
            Logger.logWarningWithTrace(TAG, "isReady error", e);
            return false;
        }
    }

    @Override
    public void onAdResult(boolean success, int bidFloor, int secondPrice, int failReason) {
        try {
            if (success) {
                // A won bid sends the second price as a string, and a lost bid sends failReason
                // after mapErrorCode. With no ad created yet the call throws, and the error is
                // only logged.
                fullScreenAd.biddingSuccess(String.valueOf(secondPrice));
            } else {
                fullScreenAd.biddingFail(String.valueOf(mapErrorCode(failReason)));
            }
        } catch (Throwable e) {
            Logger.logWarningWithTrace(TAG, "biddingReportError...", e);
        }
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onVideoDownloadSuccess() {
        if (adData != null) {
            // Without adData the ad is never marked cached, so loadAd2 and isValid treat it as not
            // loaded.
            isClosed = true;
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onVideoDownloadFailed() {
        if (adData != null) {
            adData.onAdError(adInfo, 10000, "onVideoDownloadFailed");
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 10000, "onVideoDownloadFailed");
        }
    }

    @Override
    public void onAdFailed(String msg) {
        if (adData != null) {
            adData.onAdError(adInfo, 10000, msg);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 10000, msg);
        }
    }

    @Override
    public void onAdShow() {
        if (options != null) {
            options.onAdShow(adInfo);
        }
    }

    @Override
    public void onAdClick() {
        if (options != null) {
            options.onAdClicked(adInfo);
        }
    }

    @Override
    public void playCompletion() {
        if (options != null) {
            options.onVideoComplete(adInfo);
        }
    }

    @Override
    public void onAdSkip(float playScale) {
    }

    @Override
    public void onAdClose(float playScale) {
        if (options != null) {
            options.onAdClosed(adInfo);
        }
    }
}
