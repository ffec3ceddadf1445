/*
 * Requests up to three full-screen express feed video ads from the ad SDK and hands them out
 * wrapped. loadAd picks a size and count and starts the request with this object as listener.
 * onNativeExpressAdLoad keeps the list, sets isLoaded and notifies adData, after which loadAds
 * turns each kept ad into a FeedVideoAdWrapper. Failures at any step go to adData.onAdError, and
 * the SDK-side ones are also recorded.
 */
package com.zj.zjsdkplug.ad.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.base.ad.ExpressFeedFullVideoAd;
import com.zj.zjsdkplug.base.callback.FeedAdListener;
import com.zj.zjsdkplug.base.config.FeedAdCallback;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ScreenUtils;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

public class FeedFullVideoLoader extends ExpressFeedFullVideoAd implements TTAdNative.NativeExpressAdListener {
    private List<TTNativeExpressAd> nativeAds;

    public FeedFullVideoLoader(AdLoader loader, Activity activity, AdItem config, FeedAdListener adData, FeedAdCallback options) {
        super(loader, activity, config, adData, options);
    }

    /**
     * Returns width then height. A size set on the loader is used as given. Otherwise the size is
     * 1080 by 1920 scaled with the display density through ScreenUtils.scalePx, and if that
     * throws, the raw 1080 by 1920 values are used.
     */
    private int[] getExpressSize() {
        int[] exSize = new int[2];
        ZjSize expressSize = loader.expressSize;
        if (expressSize != null) {
            exSize[0] = expressSize.getWidth();
            exSize[1] = expressSize.getHeight();
            return exSize;
        }
        try {
            float density = activity.getResources().getDisplayMetrics().density;
            exSize[0] = ScreenUtils.scalePx(density, 1080);
            exSize[1] = ScreenUtils.scalePx(density, 1920);
            return exSize;
        } catch (Throwable t) {
            Logger.logErrorWithTrace("ExpressFeedFullVideo", "size error", t);
            exSize[0] = 1080;
            exSize[1] = 1920;
            return exSize;
        }
    }

    @Override
    public void loadAd() {
        // Cleared so a new request exposes nothing until its own list arrives.
        isLoaded = false;
        try {
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            if (mTTAdNative == null) {
                adData.onAdError(adInfo, 999985, "SDK初始化未完成");
                return;
            }
            //单次最多请求3条
            int adCount = Math.min(loader.adCount, 3);
            int[] size = getExpressSize();
            //设置广告参数
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.codeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(size[0], size[1])
                    .setAdCount(adCount)
                    .build();
            mTTAdNative.loadExpressDrawFeedAd(adSlot, this);
        } catch (Throwable t) {
            Logger.logErrorWithTrace("ExpressFeedFullVideo", "loadExpressDrawFeedAd error", t);
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-105_" + ThrowableFormatter.describe(t));
            }
        }
    }

    @Override
    public List<ZjExpressFeedFullVideoAd> loadAds() {
        List<ZjExpressFeedFullVideoAd> ads = new ArrayList<>();
        if (nativeAds != null) {
            try {
                for (TTNativeExpressAd nativeAd : nativeAds) {
                    if (nativeAd != null) {
                        ads.add(new FeedVideoAdWrapper(nativeAd));
                    }
                }
            } catch (Throwable t) {
                Logger.logErrorWithTrace("ExpressFeedFullVideo", "cast error", t);
            }
        }
        return ads;
    }

    @Override
    public void onError(int i, String s) {
        if (adData != null) {
            adData.onAdError(adInfo, i, s);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, i, s);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // The list is kept only when adData exists to be notified; with no adData, even a good
        // list is dropped and nothing is reported.
        if (list != null && list.size() > 0 && adData != null) {
            nativeAds = list;
            isLoaded = true;
            adData.onAdLoaded(adInfo, this);
        } else {
            if (adData != null) {
                adData.onAdError(adInfo, 99879, "没有拉取到广告");
                com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 99879, "没有拉取到广告");
            }
        }
    }
}
