/*
 * Wraps the ByteDance SDK full-screen video ad behind this plugin's InterstitialAd contract.
 * loadAd requests one ad and passes this object as the load listener. The ad is reported loaded to
 * adData only from the cached callback that carries the ad object. showAd then plays it once, with
 * this object as the interaction listener, so show, click and close events go to options. Two
 * inherited flags carry the state between these steps: isClosed becomes true once an ad is cached,
 * and isLoaded becomes true once it has been shown; loadAd resets both.
 */
package com.zj.zjsdkplug.ad.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdkplug.base.ad.InterstitialAd;
import com.zj.zjsdkplug.base.callback.AdVideoListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

/**
 * Full screen video ad.
 */
public class FullScreenVideoAd2
        extends InterstitialAd
        implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    //---------------------------------------------------------------------------------------------
    //region: other listener
    @Override
    public void onError(final int i, final String s) {
        // Load failures are dropped when adData is null; otherwise they are reported and also
        // recorded in the core AdLoader with the same SDK code and message.
        if (adData != null) {
            adData.onAdError(adInfo, i, s);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, i, s);
        }
    }

    //endregion: other listener
    //---------------------------------------------------------------------------------------------
    //region: FullScreenVideoAdInteractionListener

    @Override
    public void onAdShow() {
        if (options != null) options.onAdShow(adInfo);
    }

    @Override
    public void onAdVideoBarClick() {
        if (options != null) options.onAdClicked(adInfo);
    }

    @Override
    public void onAdClose() {
        if (options != null) options.onAdClose(adInfo);
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onSkippedVideo() {

    }

    //endregion: FullScreenVideoAdInteractionListener
    //---------------------------------------------------------------------------------------------
    //region: instance & construct

    /** Ad data of this ad */
    private TTFullScreenVideoAd fullScreenAd;

    /**
     * Construct a full-screen video ad.
     *
     * @param loader   The ad loader.
     * @param activity Activity display.
     * @param ad       The ad data.
     * @param listener The video listener.
     * @param options  Ad callbacks.
     */
    public FullScreenVideoAd2(final AdLoader loader,
                              final Activity activity,
                              final AdItem ad,
                              AdVideoListener listener,
                              AdCallbackHolder options) {
        super(loader, activity, ad, listener, options);
    }

    //endregion: instance & construct
    //---------------------------------------------------------------------------------------------
    //region: load

    @Override
    public void loadAd() {
        // Clearing both flags before the request makes a reused instance refuse showAd until a new
        // ad has been cached.
        isLoaded = false;
        isClosed = false;
        try {
            // A null native loader is reported as error 999985 instead of being requested from.
            final TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(activity);
            if (ttan == null) {
                if (adData != null) adData.onAdError(adInfo, 999985, "SDK初始化未完成");
                return;
            }
            // 创建广告请求参数AdSlot
            final AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.codeId)//广告位id
                    .setSupportDeepLink(true)
                    .setOrientation(1)
                    .setExpressViewAcceptedSize(500, 500)
                    .build();

            // 调用loadFullScreenVideoAd方法之后，this的实现会被自动调用
            ttan.loadFullScreenVideoAd(adSlot, this);
        } catch (Throwable e) {
            // Any throw while building or sending the request is logged and reported with the
            // "-113_" prefix plus the exception description.
            Logger.logErrorWithTrace("InterstitialAd", "loadFullScreenVideoAd error", e);
            if (adData != null) adData.onAdError(adInfo, 999000, "-113_" + ThrowableFormatter.describe(e));
        }
    }

    /**
     * Nothing is kept at this stage; the ad is taken only in the cached overload below, once its
     * video is ready.
     */
    @Override
    public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ttFullScreenVideoAd) {
    }


    /**
     * This overload receives no ad object, so the overload taking TTFullScreenVideoAd does the
     * loaded handling.
     */
    @Override
    public void onFullScreenVideoCached() {
    }

    //endregion: load
    //---------------------------------------------------------------------------------------------
    //region: show

    @Override
    public void showAd(boolean IfVerticalDestroy2) {
        // Showing needs a cached ad (fullScreenAd set and isClosed true, both from
        // onFullScreenVideoCached); otherwise options get failure 999001.
        try {
            if (fullScreenAd == null || !isClosed) {
                options.onAdFailed(adInfo, 999001, "广告尚未加载成功", true);
                return;
            }
            // isLoaded false means this cached ad has not been shown yet.
            if (!isLoaded) {
                // Set to render callback
                fullScreenAd.setFullScreenVideoAdInteractionListener(this);
                // to show this
                fullScreenAd.showFullScreenVideoAd(activity);
                // Dropping the reference means a second showAd after a successful show fails the
                // first check with 999001. The 999002 branch is reached only if a new ad is cached
                // without loadAd first clearing isLoaded.
                fullScreenAd = null;
                isLoaded = true;
            } else {
                options.onAdFailed(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
            }
        } catch (Throwable e) {
            // A throw from the SDK during show is logged and reported to options with the "-114_"
            // prefix.
            Logger.logErrorWithTrace("InterstitialAd", "showFullScreenVideoAd error", e);
            if (options != null) options.onAdFailed(adInfo, 999000, "-114_" + ThrowableFormatter.describe(e), true);
        }
    }

    //endregion: show
    //---------------------------------------------------------------------------------------------
    //region interface


    @Override
    public void onFullScreenVideoCached(final TTFullScreenVideoAd ttFullScreenVideoAd) {
        // Only this callback stores the ad and sets isClosed, which is the condition showAd
        // checks. A null ad is reported and recorded as 99879 instead.
        if (adData != null) {
            if (ttFullScreenVideoAd != null) {
                this.fullScreenAd = ttFullScreenVideoAd;
                isClosed = true;
                adData.onAdLoaded(adInfo, this);
                return;
            } else {
                adData.onAdError(adInfo, 99879, "没有拉取到广告");
                com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 99879, "没有拉取到广告");
            }
        }
    }

    //endregion: interface
    //---------------------------------------------------------------------------------------------
}
