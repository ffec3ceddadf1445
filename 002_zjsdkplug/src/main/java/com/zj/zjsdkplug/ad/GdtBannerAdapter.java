/*
 * Adapts a com.qq.e UnifiedBannerView to the plugin's BannerAd contract. loadAd resets per-load
 * flags, creates the banner view if none exists, and requests it with a clamped refresh interval.
 * The inner BannerListener reports receipt, failure, exposure, clicks and close to adData or
 * config. loadBanner then places the received banner in the container at a size from
 * createLayoutParams. The inherited isLoading flag means the banner has been received; it gates
 * both the onAdLoaded report and loadBanner.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.base.ad.BannerAd;
import com.zj.zjsdkplug.base.callback.AdShowListener;
import com.zj.zjsdkplug.base.config.AdParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ScreenUtils;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class GdtBannerAdapter extends BannerAd {

    private UnifiedBannerView bannerView;

    private final AdItem adItem;

    public GdtBannerAdapter(AdLoader adLoader, Activity activity, AdItem adItem, AdShowListener adShowListener, ViewGroup viewGroup, AdParams adParams) {
        super(adLoader, activity, adItem, adShowListener, viewGroup, adParams);
        this.adItem = adItem;
    }

    /**
     * Set by the first onNoAD of a load so repeated no-ad callbacks are not reported again;
     * cleared by loadAd.
     */
    private boolean noAdReported;

    /**
     * Bridges SDK callbacks to this adapter's inherited fields; one instance is created together
     * with each new banner view.
     */
    class BannerListener implements UnifiedBannerADListener {

        @Override
        public void onADClicked() {
            if (config != null) {
                config.onAdClicked(adItem);
            }
        }
        @Override
        public void onADCloseOverlay() {
        }

        /**
         * Destroying and nulling the view forces the next loadAd to build a new UnifiedBannerView;
         * destroy errors are only logged so the close still reaches config.
         */
        @Override
        public void onADClosed() {
            if (bannerView != null) {
                try {
                    bannerView.destroy();
                } catch (Throwable th) {
                    Logger.logErrorWithTrace("BannerAd", "destroy error", th);
                }
            }
            bannerView = null;
            if (config != null) {
                config.onAdClose(adItem);
            }
        }

        @Override
        public void onADExposure() {
            if (!isShowing && config != null) {
                isShowing = true;
                config.onAdShow(adItem);
            }
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADOpenOverlay() {

        }

        @Override
        public void onADReceive() {
            if (!isLoading && adData != null) {
                isLoading = true;
                adData.onAdLoaded(adItem, GdtBannerAdapter.this);
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            if (!noAdReported) {
                noAdReported = true;
                if (adData != null) {
                    adData.onAdLoadError(adItem, adError.getErrorCode(), adError.getErrorMsg());
                    com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        }
    }

    /**
     * Width is the requested adSize in pixels, or the container width when there is none, clamped
     * between 60% and 100% of the screen width; height is width / 6.4 rounded. For a 1080-pixel
     * screen and a 500-pixel container: max(500, 648) = 648, min(648, 1080) = 648, height
     * round(101.25) = 101. With no live Activity it falls back to match-parent width and
     * wrap-content height.
     */
    private ViewGroup.LayoutParams createLayoutParams() {
        ViewGroup.LayoutParams layoutParams;
        if (activity != null && !activity.isFinishing()) {
            Point point = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            float min = Math.min(Math.max((loader.adSize != null ? (float) ScreenUtils.dp2px(activity, loader.adSize.getWidth()) : container.getWidth()), point.x * 0.6f), point.x);
            // banner height keeps a 6.4:1 aspect ratio
            layoutParams = new ViewGroup.LayoutParams((int) min, Math.round(min / 6.4f));
        } else {
            layoutParams = new ViewGroup.LayoutParams(-1, -2);
        }
        return layoutParams;
    }

    @Override
    public void loadAd() {
        isLoading = false;
        isShowing = false;
        noAdReported = false;
        if (container == null) {
            if (adData != null) {
                adData.onAdLoadError(adItem, 999999, "container mush not be null");
            }
        } else {
            try {
                if (bannerView == null) {
                    bannerView = new UnifiedBannerView(activity, adItem.adId, new BannerListener());
                }
                // 刷新间隔：0 表示不轮播，否则限制在 30 到 120 之间
                int bv = loader.refreshInterval;
                if (bv != 0) {
                    // For example, 10 becomes 30, 200 becomes 120, and 60 stays 60.
                    bv = Math.min(Math.max(bv, 30), 120);
                }
                bannerView.setRefresh(bv);
                bannerView.loadAD();
            } catch (Throwable th) {
                Logger.logErrorWithTrace("BannerAd", "loadAD error", th);
                if (adData != null) {
                    adData.onAdLoadError(adItem, 999000, "-59_" + ThrowableFormatter.describe(th));
                }
            }
        }
    }

    @Override
    public void loadBanner() {
        try {
            if (bannerView == null || !isLoading) {
                if (config != null) {
                    this.config.onAdShowError(adItem, 999001, "广告尚未加载成功", true);
                }
                return;
            }
            this.container.removeAllViews();
            this.container.setVisibility(View.VISIBLE);
            try {
                this.container.addView(this.bannerView, createLayoutParams());
            } catch (Throwable th) {
                if (this.container != null) {
                    this.config.onAdShowError(adItem, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
            }
        } catch (Throwable th2) {
            Logger.logErrorWithTrace("BannerAd", "addView error", th2);
            if (config != null) {
                config.onAdShowError(adItem, 999000, "-60_" + ThrowableFormatter.describe(th2), true);
            }
        }
    }
}
