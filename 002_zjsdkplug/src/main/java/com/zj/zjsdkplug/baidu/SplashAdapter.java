/*
 * Adapts Baidu's SplashAd to the SplashAd2 contract. loadAd builds request extras, creates the
 * SplashAd with this class as its listener and loads it. onAdCacheSuccess then reports the ad as
 * loaded to adData, and show places it in the given container. Presentation, click and dismissal
 * events go to the AdBannerListener options, and load and cache failures go to adData and
 * recordWithError. onAdResult reports bidding outcomes to the SDK.
 */
package com.zj.zjsdkplug.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class SplashAdapter extends SplashAd2 implements SplashInteractionListener, AdCallback {
    private SplashAd splashAd;

    public SplashAdapter(AdLoader loader, Activity activity, AdItem item, AdBannerListener options, ViewGroup container, LevelParams params) {
        super(loader, activity, item, options, container, params);
    }

    @Override
    public void loadAd() {
        try {
            RequestParameters.Builder builder = new RequestParameters.Builder();
            // The timeout extra is loader.level multiplied by 1000, so a level of 3 sends "3000".
            builder.addExtra("timeout", String.valueOf(loader.level * 1000));
            builder.addExtra("displayDownloadInfo", "true");
            builder.addExtra("use_dialog_frame", "true");
            builder.addExtra("loadAfterCacheEnd", "false");
            splashAd = new SplashAd(activity, adInfo.adId, builder.build(), this);
            int swithStatus = adInfo.config.getInt("init_switch");
            // The resolved Baidu app id is set only when init_switch is 1 and the id is not blank.
            if(swithStatus == 1){ //init_switch = 1 传appsid
                String appId = com.zj.zjsdkplug.base.loader.AdLoader.resolveBaiduAppId(activity, adInfo);
                if (StringHelper.isNotBlank(appId)) {
                    splashAd.setAppSid(appId);
                }
            }
            splashAd.load();
        }catch (Throwable e){
            Logger.logErrorWithTrace("SplashAd", "new SplashAd error", e);
            // Any exception while building, creating or loading is reported with code 999000 and a
            // "-37_" prefix.
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-37_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void show(ViewGroup container) {
        // The container is stored before showing, whether or not show succeeds.
        this.container = container;
        String msg = null;
        try {
            // A null splashAd, as when loadAd failed, throws here and is reported as 999000 with a
            // "-38_" prefix.
            splashAd.show(container);
            return;
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "show error", e);
            msg = ThrowableFormatter.describe(e);
        }

        if (this.options != null) {
            this.options.onAdFailed(adInfo, 999000, "-38_" + msg, true);
        }
    }

    @Override
    public void onAdResult(boolean success, int bidFloor, int secondPrice, int failReason) {
        try {
            // A win reports secondPrice as text, and a loss reports failReason mapped through
            // mapErrorCode.
            if(success){
                //竞价成功时
                splashAd.biddingSuccess(String.valueOf(secondPrice));
            }else{
                //竞价失败时回传相应的失败原因
                splashAd.biddingFail(String.valueOf(mapErrorCode(failReason)));
            }
        } catch (Throwable e) {
            Logger.logWarningWithTrace("SplashAd", "biddingReportError...", e);
        }
    }


    @Override
    public String getAdId() {
        return adInfo != null ? adInfo.adId : "";
    }

    @Override
    public int getPlatform() {
        try {
            if (splashAd != null) {
                // A non-numeric eCPM level falls through to -1, as does a null ad.
                return Integer.parseInt(splashAd.getECPMLevel());
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "cast ECPMLevel error, lv = " + splashAd.getECPMLevel(), e);
        }
        return -1;
    }

    @Override
    public boolean isValid() {
        try {
            // Valid only with a non-null ad, the inherited isShown flag set and the SDK reporting
            // ready.
            return splashAd != null && isShown && splashAd.isReady();
        } catch (Throwable e) {
            Logger.logWarningWithTrace("SplashAd", "isReady error", e);
            return false;
        }
    }

    @Override
    public void onADLoaded() {

    }

    /**
     * Loading is reported when the creative is cached, not in onADLoaded, which does nothing.
     */
    @Override
    public void onAdCacheSuccess() {
        if (adData != null) {
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onAdClick() {
        if (this.options != null) {
            this.options.onBannerClick(adInfo);
        }
    }

    /**
     * Dismissal is forwarded as onBannerRefresh and presentation below as onBannerShow.
     */
    @Override
    public void onAdDismissed() {
        if (this.options != null) {
            this.options.onBannerRefresh(adInfo);
        }
    }

    @Override
    public void onAdPresent() {
        if (this.options != null) {
            this.options.onBannerShow(adInfo);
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
    public void onLpClosed() {

    }

    @Override
    public void onAdCacheFailed() {
        String desc = "onAdCacheFailed";
        // Cache failure is reported to adData and recorded with code 10000 only when adData is
        // present.
        if (adData != null) {
            adData.onAdError(adInfo, 10000, desc);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 10000, desc);
        }
    }
}
