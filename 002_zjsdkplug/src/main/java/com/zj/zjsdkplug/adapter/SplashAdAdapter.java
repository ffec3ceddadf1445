/*
 * Adapts the DSP SDK splash ad to the plugin's SplashAd2 contract. loadAd creates the SDK splash
 * ad once, passing the loader's level, and loads it. The SDK then reports through this object's
 * listener methods, which send load results to adData and display events to options. show requires
 * only that the ad object exists; it stores the given container and asks the SDK to show into it.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspSplashAd;
import com.zj.zjdsp.ad.ZjDspSplashAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class SplashAdAdapter extends SplashAd2 implements ZjDspSplashAdListener {

    /**
     * Created on the first loadAd and reused for later loads.
     */
    private ZjDspSplashAd splashAd;

    public SplashAdAdapter(AdLoader loader, Activity activity, AdItem adInfo, AdBannerListener listener, ViewGroup container, LevelParams params) {
        super(loader, activity, adInfo, listener, container, params);
    }

    @Override
    public void loadAd() {
        try {
            if (splashAd == null) {
                try {
                    // probe for the newer constructor that takes an extra String argument
                    Class.forName("").getConstructor(Activity.class, ZjDspSplashAdListener.class, String.class, String.class, int.class, String.class);
                    splashAd = new ZjDspSplashAd(activity, SplashAdAdapter.this, adData.tag, adInfo.adId, loader.level, null);
                } catch (ClassNotFoundException | NoSuchMethodException | SecurityException e) {
                    splashAd = new ZjDspSplashAd(activity, SplashAdAdapter.this, adData.tag, adInfo.adId, loader.level);
                }
            }
            splashAd.loadAd();
        } catch (Throwable t1) {
            Logger.logErrorWithTrace("SplashAd", "loadAd error", t1);
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-53_" + ThrowableFormatter.describe(t1));
            }
        }
    }

    @Override
    public void show(ViewGroup container) {
        try {
            // Unlike the other adapters, there is no loaded flag here. An ad that is created but
            // still loading is passed to showAd.
            if (splashAd != null) {
                // The container passed in replaces the one given at construction, so later code
                // that uses the field sees this one.
                this.container = container;
                splashAd.showAd(this.container);
            } else if (options != null) {
                // Calling show before any loadAd created the ad is reported as failure 999001.
                options.onAdFailed(adInfo, 999001, "成功加载广告后再进行广告展示", true);
            }
        } catch (Throwable t1) {
            Logger.logErrorWithTrace("SplashAd", "showAd error", t1);
            if (options != null) {
                options.onAdFailed(adInfo, 999000, "-54_" + ThrowableFormatter.describe(t1), true);
            }
        }
    }

    @Override
    public void onSplashAdLoaded() {
        if (adData != null) {
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onSplashAdError(ZjDspAdError error) {
        if (adData != null) {
            adData.onAdError(adInfo, error.getErrorCode(), error.getErrorMsg());
            // The SDK error is recorded only when adData exists, alongside the report above.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onSplashAdClicked() {
        if (options != null) {
            // A splash click reaches options as a banner click, with no separate expose event.
            options.onBannerClick(adInfo);
        }
    }

    @Override
    public void onSplashAdShow() {
        if (options != null) {
            options.onBannerShow(adInfo);
        }
    }

    @Override
    public void onSplashAdSkip() {

    }

    @Override
    public void onSplashAdDismissed() {
        if (options != null) {
            // Dismissal is reported as a banner refresh, while the tick-over callback below
            // reports a banner close.
            options.onBannerRefresh(adInfo);
        }
    }

    @Override
    public void onSplashAdTimeOut() {
        if (options != null) {
            // A timeout is reported as failure 999000 with an empty message and recorded the same
            // way as SDK errors, but only when options is non-null.
            options.onAdFailed(adInfo, 999000, "", true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 999000, "");
        }
    }

    @Override
    public void onSplashAdTickOver() {
        if (options != null) {
            // The end of the countdown reaches options as a banner close.
            options.onBannerClose(adInfo);
        }
    }
}
