/*
 * Wraps Baidu's FullScreenVideoAd in the SplashAd2 contract used by the loader. loadAd creates and
 * loads the ad, and Baidu then calls back into this class. onVideoDownloadSuccess sets isShown and
 * reports the ad as loaded to adData, while load failures go to adData and recordWithError. show
 * and isValid accept the ad only when isShown is true and the SDK says it is ready. Display events
 * go to the AdBannerListener options, and onAdResult reports bidding outcomes back to the SDK.
 */
package com.zj.zjsdkplug.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class FullScreenVideoAdapter extends SplashAd2 implements FullScreenVideoAd.FullScreenVideoAdListener, AdCallback{
    private FullScreenVideoAd fullScreenAd;

    public FullScreenVideoAdapter(AdLoader loader, Activity activity, AdItem item, AdBannerListener options, ViewGroup container, LevelParams params) {
        super(loader, activity, item, options, container, params);
    }
    @Override
    public void loadAd() {
        // Reset so a ready state from an earlier load is not reused before this load's video has
        // downloaded.
        isShown = false;
        try {
            fullScreenAd = new FullScreenVideoAd(activity, adInfo.adId, this, false);

            int swithStatus = adInfo.config.getInt("init_switch");
            // The resolved Baidu app id is attached only when the item config has init_switch
            // equal to 1; a blank id is skipped.
            if (swithStatus == 1) { //init_switch = 1 传appsid
                String appId = com.zj.zjsdkplug.base.loader.AdLoader.resolveBaiduAppId(activity, adInfo);
                if (StringHelper.isNotBlank(appId)) {
                    fullScreenAd.setAppSid(appId);
                }
            }
            fullScreenAd.load();
        }catch (Throwable e){
            Logger.logErrorWithTrace("SplashAd", "new FullScreenVideoAd error", e);
            // Errors thrown while creating or loading are reported with code 999000 and a "-132_"
            // prefix on the described throwable.
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-132_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void show(ViewGroup container) {
        String msg = null;
        try {
            if(fullScreenAd != null && isShown){
                // isShown alone is not enough; the SDK must also still report the ad ready.
                if(fullScreenAd.isReady()){
                    fullScreenAd.show();
                    return;
                }
                // Reached when the ad was cached but is no longer ready, which is reported as
                // 999002.
                if (this.options != null) {
                    this.options.onAdFailed(adInfo,999002,"此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
            }else{
                // Covers a null ad or one whose video has not finished downloading, reported as
                // 999001.
                if (this.options != null) {
                    this.options.onAdFailed(adInfo,999001,"广告尚未加载成功", true);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "show error", e);
            msg = ThrowableFormatter.describe(e);
            if (this.options != null) {
                this.options.onAdFailed(adInfo, 999000, "-133_" + msg, true);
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
            if (fullScreenAd != null) {
                // The eCPM level is a string from the SDK; a non-numeric value throws and falls
                // through to -1, as does a null ad.
                return Integer.parseInt(fullScreenAd.getECPMLevel());
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "cast ECPMLevel error, lv = " + fullScreenAd.getECPMLevel(), e);
        }
        return -1;
    }

    @Override
    public boolean isValid() {
        try {
            return fullScreenAd != null && isShown && fullScreenAd.isReady();
        } catch (Throwable e) {
            Logger.logWarningWithTrace("SplashAd", "isReady error", e);
            return false;
        }
    }

    @Override
    public void onAdResult(boolean success, int bidFloor, int secondPrice, int failReason) {
        try {
            // A win reports secondPrice as text, for example 350 becomes "350"; a loss reports
            // failReason after mapErrorCode.
            if(success){
                //竞价成功时
                fullScreenAd.biddingSuccess(String.valueOf(secondPrice));
            }else{
                //竞价失败时回传相应的失败原因
                fullScreenAd.biddingFail(String.valueOf(mapErrorCode(failReason)));
            }
        } catch (Throwable e) {
            Logger.logWarningWithTrace("SplashAd", "biddingReportError...", e);
        }
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdShow() {
        if (this.options != null) {
            this.options.onBannerShow(adInfo);
        }
    }

    /**
     * A skip is forwarded as onBannerExpose, and a close below as onBannerRefresh.
     */
    @Override
    public void onAdSkip(float v) {
        if (this.options != null) {
            this.options.onBannerExpose(adInfo);
        }
    }

    @Override
    public void onAdClose(float v) {
        if (this.options != null) {
            this.options.onBannerRefresh(adInfo);
        }
    }

    @Override
    public void playCompletion() {

    }

    @Override
    public void onAdClick() {
        if (this.options != null) {
            this.options.onBannerClick(adInfo);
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
    public void onVideoDownloadSuccess() {
        if (adData != null) {
            // isShown is set before notifying adData, so a listener that calls show or isValid
            // from inside onAdLoaded already sees the ad as usable.
            isShown = true;
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onVideoDownloadFailed() {
        String desc = "onVideoDownloadFailed";
        // Download failure, like onAdFailed, is reported to adData and recorded with code 10000,
        // only when adData is present.
        if (adData != null) {
            adData.onAdError(adInfo, 10000, desc);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 10000, desc);
        }
    }
}
