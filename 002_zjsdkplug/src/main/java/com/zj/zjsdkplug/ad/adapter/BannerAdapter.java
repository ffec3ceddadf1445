/*
 * Wraps a banner express ad from the ad SDK behind the BannerAd base: loadAd sizes and requests
 * one ad, the SDK answers through the listener methods in this class, and loadBanner places the
 * rendered view into the container. The steps must happen in order. onNativeExpressAdLoad keeps
 * the ad and starts render, then onRenderSuccess stores the view and sets isLoading, and only
 * after that will loadBanner add the view instead of reporting that nothing is loaded. Load errors
 * go to adData, while show, click, close and display failures go to config.
 */
package com.zj.zjsdkplug.ad.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdkplug.base.ad.BannerAd;
import com.zj.zjsdkplug.base.callback.AdShowListener;
import com.zj.zjsdkplug.base.config.AdParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ScreenUtils;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.List;

public class BannerAdapter extends BannerAd implements TTAdDislike.DislikeInteractionCallback, TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {
    private TTNativeExpressAd expressAd;
    private View adView;

    public BannerAdapter(AdLoader loader, Activity activity, AdItem config, AdShowListener adData, ViewGroup container, AdParams params) {
        super(loader, activity, config, adData, container, params);
    }

    @Override
    public void loadAd() {
        // Both flags are cleared so a reused adapter must complete a fresh render before
        // loadBanner accepts it, and will report onAdShow once again.
        isLoading = false;
        isShowing = false;
        // Without a container there is nowhere to place the ad, so no request is made at all and
        // the error goes to adData if one is set.
        if (this.container == null) {
            if (adData != null) {
                adData.onAdError(adInfo, 999999, "container mush not be null");
            }
            return;
        }
        try {
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            // A null ad native object means nothing can be requested; this is reported with its
            // own error code rather than thrown.
            if (mTTAdNative == null) {
                if (adData != null) {
                    adData.onAdError(adInfo, 999985, "SDK初始化未完成");
                }
                return;
            }
            // When the loader supplies a host view, its current width and height are used
            // unchanged. Otherwise the screen width is used with height 0, unless the container
            // already has a width. In that case the banner width is derived from the container and
            // the height is that width divided by 6.4, cast to int: a width of 360 gives 56.25,
            // stored as 56. If sizing throws, the width falls back to 1080 and the height keeps
            // whatever was set before the throw.
            float adWidth = 0, adHeight = 0;
            if (loader.hostView != null) {
                adWidth = loader.hostView.getWidth();
                adHeight = loader.hostView.getHeight();
            } else {
                try {
                    adWidth = ScreenUtils.getScreenWidth(activity);
                    if (this.container != null && this.container.getWidth() > 0) {
                        adWidth = ScreenUtils.getBannerWidth(activity, container.getWidth());
                        adHeight = (int) (adWidth / 6.4f);
                    }
                } catch (Throwable t) {
                    Logger.logErrorWithTrace("BannerAd", "size error", t);
                    adWidth = 1080;
                }
            }
            //设置广告参数
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(adWidth, adHeight)//期望模板广告view的size,单位dp
                    .build();
            // This adapter is the listener, so the answer arrives in onNativeExpressAdLoad or
            // onError.
            mTTAdNative.loadBannerExpressAd(adSlot, this);
        } catch (Throwable t) {
            // Any exception from SDK setup or the request becomes an adData error whose "-103_"
            // message carries the described throwable, so callers get a callback instead of a
            // crash.
            Logger.logErrorWithTrace("BannerAd", "loadBannerExpressAd error", t);
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-103_" + ThrowableFormatter.describe(t));
            }
        }
    }

    @Override
    public void loadBanner() {
        // All three must hold: an ad, a rendered view, and isLoading, which only onRenderSuccess
        // sets, and only when adData exists.
        if (this.expressAd != null && adView != null && isLoading) {
            try {
                //添加广告到布局
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
            } catch (Throwable t) {
                Logger.logErrorWithTrace("BannerAd", "setVisibility error", t);
            }
            try {
                container.addView(adView);
            } catch (Throwable t) {
                Logger.logErrorWithTrace("BannerAd", "addView error", t);
                if (this.config != null) {
                    this.config.onAdFailed(adInfo, 999000, "-104_" + ThrowableFormatter.describe(t), true);
                }
            }
        } else {
            // Calling before a successful render reports failure through config, not adData.
            if (this.config != null) {
                this.config.onAdFailed(adInfo, 999001, "广告尚未加载成功", true);
            }
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSelected(int i, String s, boolean b) {
        if (this.config != null) {
            this.config.onAdClose(adInfo);
        }
        if (this.container != null) {
            try {
                this.container.removeAllViews();
            } catch (Throwable t) {
                Logger.logErrorWithTrace("BannerAd", "removeAllViews error", t);
            }
        }
        if (this.expressAd != null) {
            try {
                this.expressAd.destroy();
            } catch (Throwable t) {
                Logger.logErrorWithTrace("BannerAd", "destroy error", t);
            }
        }
    }

    @Override
    public void onError(int i, String s) {
        if (adData != null) {
            adData.onAdError(adInfo, i, s);
            // The error is also recorded through the static recorder under category 4, but only
            // when adData is set.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, i, s);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // Only the first ad is used, matching the count of one requested in loadAd.
        if (list != null && list.size() > 0 && list.get(0) != null) {
            try {
                expressAd = list.get(0);
                // Zero keeps the SDK's own interval; other values are clamped to 30..120 seconds
                // and sent as milliseconds, so 10 becomes 30000 and 200 becomes 120000.
                if (loader.slideInterval != 0) {
                    int slideInterval = loader.slideInterval;
                    slideInterval = Math.max(slideInterval, 30);
                    slideInterval = Math.min(slideInterval, 120);
                    expressAd.setSlideIntervalTime(slideInterval * 1000);
                }
                // Listeners are attached before render so the render result and later show, click
                // and dislike events reach this adapter.
                expressAd.setExpressInteractionListener(this);
                expressAd.setDislikeCallback(activity, this);
                expressAd.render();
                return;
            } catch (Throwable t) {
                Logger.logErrorWithTrace("BannerAd", "render error", t);
            }
        }
        // Reached both for a null or empty list and after render setup threw, because the
        // successful path returns early.
        adData.onAdError(adInfo, 99879, "没有拉取到广告");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (adData != null) {
            adData.onAdError(adInfo, code, msg);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, code, msg);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        this.adView = view;
        if (adData != null) {
            adData.onAdLoaded(adInfo, this);
            // isLoading becomes true only after the loaded callback and only when adData exists;
            // loadBanner depends on it.
            isLoading = true;
        }
    }

    @Override
    public void onAdClicked(View view, int i) {
        if (config != null) {
            config.onAdClicked(adInfo);
        }
    }

    @Override
    public void onAdShow(View view, int i) {
        // isShowing passes only the first show event of each load to config; later ones are
        // dropped until loadAd clears the flag.
        if (!isShowing) {
            if (config != null) {
                config.onAdShow(adInfo);
            }
            isShowing = true;
        }
    }

    @Override
    public void onShow() {

    }
}
