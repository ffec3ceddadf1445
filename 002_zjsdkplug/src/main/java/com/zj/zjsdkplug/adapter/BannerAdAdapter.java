/*
 * Adapts a zjdsp library banner to the plugin's BannerAd: loadAd builds the library banner once
 * and loads it into the container, the library reports back through the onBanner* methods, and
 * loadBanner shows the result. Load outcomes go to adData, while show, click, close and show-time
 * failures go to config. isLoading turns true only when a load is reported, and isShowing turns
 * true once a show is reported, so each show needs a successful loadAd first.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspBannerAd;
import com.zj.zjdsp.ad.ZjDspBannerAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdkplug.base.ad.BannerAd;
import com.zj.zjsdkplug.base.callback.AdShowListener;
import com.zj.zjsdkplug.base.config.AdParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class BannerAdAdapter extends BannerAd implements ZjDspBannerAdListener {
    /**
     * Built on the first loadAd that has a container and reused by later loads.
     */
    private ZjDspBannerAd bannerAd;

    public BannerAdAdapter(AdLoader loader, Activity activity, AdItem adItem, AdShowListener showListener, ViewGroup container, AdParams params) {
        super(loader, activity, adItem, showListener, container, params);
    }

    @Override
    public void loadAd() {
        // Resetting both flags means a banner already shown can show again only after this load
        // reports success.
        this.isLoading = false;
        this.isShowing = false;
        if (this.container == null) {
            if (this.adData != null) {
                this.adData.onAdError(this.adInfo, 999999, "container mush not be null");
            }

        } else {
            try {
                if (this.bannerAd == null) {
                    try {
                        // 检测 SDK 是否提供带额外参数的构造方法
                        Class.forName("com.zj.zjdsp.ad.ZjDspBannerAd").getConstructor(Activity.class, String.class, String.class, ZjDspBannerAdListener.class, ViewGroup.class, String.class);
                        // Reached only if the probe above found the six-argument constructor;
                        // otherwise the probe throws first and the five-argument call below runs.
                        this.bannerAd = new ZjDspBannerAd(this.activity, this.adData.tag, this.adInfo.adId, this, this.container, null);
                    } catch (ClassNotFoundException | NoSuchMethodException | SecurityException e) {
                        this.bannerAd = new ZjDspBannerAd(this.activity, this.adData.tag, this.adInfo.adId, this, this.container);
                    }
                }

                this.bannerAd.loadAd();
            } catch (Throwable e) {
                Logger.logErrorWithTrace("BannerAd", "loadAd error", e);
                if (this.adData != null) {
                    this.adData.onAdError(this.adInfo, 999000, "-39_" + ThrowableFormatter.describe(e));
                }
            }

        }
    }

    @Override
    public void loadBanner() {
        try {
            // isLoading serves as the loaded flag: only onBannerAdLoaded sets it true.
            if (this.bannerAd == null || !this.isLoading) {
                if (this.config != null) {
                    this.config.onAdFailed(this.adInfo, 999001, "广告尚未加载成功", true);
                }

            } else if (this.isShowing) {
                if (this.config != null) {
                    this.config.onAdFailed(this.adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }

            } else {
                try {
                    // A failure clearing or revealing the container is ignored, and the show still
                    // proceeds.
                    this.container.removeAllViews();
                    this.container.setVisibility(View.VISIBLE);
                } catch (Throwable e) {
                    ;
                }

                try {
                    // A throw here reports 999004; any other throw in this method reaches the
                    // outer catch as 999000 with a "-40_" prefix.
                    this.bannerAd.showAd();
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("BannerAd", "showAd error", e);
                    if (this.config != null) {
                        this.config.onAdFailed(this.adInfo, 999004, "广告渲染失败", true);
                    }
                }

            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("BannerAd", "-40", e);
            if (this.config != null) {
                this.config.onAdFailed(this.adInfo, 999000, "-40_" + ThrowableFormatter.describe(e), true);
            }

        }
    }

    public void onBannerAdClicked() {
        if (this.config != null) {
            this.config.onAdClicked(this.adInfo);
        }

    }

    public void onBannerAdDismissed() {
        if (this.config != null) {
            this.config.onAdClose(this.adInfo);
        }

    }

    public void onBannerAdError(ZjDspAdError error) {
        if (this.adData != null) {
            this.adData.onAdError(this.adInfo, error.getErrorCode(), error.getErrorMsg());
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(this.adInfo, 4, error.getErrorCode(), error.getErrorMsg());
        }

    }

    public void onBannerAdLoaded() {
        if (this.adData != null) {
            // Set before onAdLoaded so that a loadBanner made inside that callback already sees
            // the banner as loaded.
            this.isLoading = true;
            this.adData.onAdLoaded(this.adInfo, this);
        }

    }

    public void onBannerAdShow() {
        if (this.config != null) {
            this.config.onAdShow(this.adInfo);
            // Set only when config exists; from then on loadBanner answers 999002 until the next
            // loadAd.
            this.isShowing = true;
        }

    }
}
