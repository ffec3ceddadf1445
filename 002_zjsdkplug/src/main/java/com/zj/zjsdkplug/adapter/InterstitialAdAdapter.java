/*
 * Adapts ZjDspInterstitialAd to the plugin's InterstitialAd base. loadAd builds the wrapped ad
 * once, with this adapter as its listener, and starts a load; the load callback sets isClosed to
 * true and reports success to adData; show then displays the ad at most once per load. Show, click
 * and close callbacks are forwarded to options, and load errors go to adData and are also recorded
 * through the core AdLoader.recordWithError. The isClosed and isLoaded flags come from the base
 * class and are reset on every load.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;

import com.zj.zjdsp.ad.ZjDspInterstitialAd;
import com.zj.zjdsp.ad.ZjDspInterstitialAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdkplug.base.ad.InterstitialAd;
import com.zj.zjsdkplug.base.callback.AdVideoListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

// 插屏广告源适配器：将 ZjDspInterstitialAd 封装成统一的 InterstitialAd，对业务层暴露同样的接口。
public class InterstitialAdAdapter extends InterstitialAd implements ZjDspInterstitialAdListener {

    /**
     * Created lazily on the first loadAd and reused for later loads.
     */
    private ZjDspInterstitialAd interstitialAd;  // 被适配的第三方广告源

    private final AdItem adItem;

    public InterstitialAdAdapter(AdLoader adData, Activity activity, AdItem adItem, AdVideoListener listener, AdCallbackHolder callbackHolder) {
        super(adData, activity, adItem, listener, callbackHolder);
        this.adItem = adItem;
    }

    @Override
    public void loadAd() {
        try {
            if (interstitialAd == null) {
                // 用反射检查当前 SDK 版本是否支持扩展参数，支持则用扩展参数构造，否则用常用
                try {
                    // If the class lookup and the five-argument constructor check both succeed,
                    // the extended constructor is used with null as its last argument; any of the
                    // three caught exceptions falls back to the four-argument constructor.
                    Class<?> clazz = Class.forName("");
                    clazz.getConstructor(Activity.class, ZjDspInterstitialAdListener.class, String.class, String.class, String.class);
                    interstitialAd = new ZjDspInterstitialAd(activity, this, adData.appId, adItem.placementId, null);
                } catch (ClassNotFoundException | NoSuchMethodException | SecurityException e) {
                    interstitialAd = new ZjDspInterstitialAd(activity, this, adData.appId, adItem.placementId);
                }
            }

            // Reset before every load: isClosed turns true only in onInterstitialAdLoaded and
            // isLoaded only after a show, so together they allow one show per successful load.
            isClosed = false;
            isLoaded = false;
            interstitialAd.loadAd();
        } catch (Throwable e) {
            Logger.logErrorWithTrace("InterstitialAd", "loadAd error", e);
            if (adData != null) {
                // Creation or load exceptions become load error 999000 whose message is the
                // throwable description.
                adData.onLoadError(adItem, 999000, "" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void show(Activity activity) {
        try {
            // Trace: after the load callback isClosed is true and isLoaded false, so showAd runs
            // and isLoaded becomes true; a second show gets 999002; a show before the load
            // callback gets 999001.
            if (interstitialAd != null && isClosed) {
                if (!isLoaded) {
                    // A null activity uses the no-argument showAd, which is the path taken by
                    // showAd(boolean).
                    if (activity == null) {
                        interstitialAd.showAd();
                    } else {
                        interstitialAd.showAd(activity);
                    }
                    isLoaded = true;
                } else {
                    if (options != null)
                        options.onShowError(adItem, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
            } else {
                if (options != null)
                    options.onShowError(adItem, 999001, "广告尚未加载成功", true);
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("InterstitialAd", "showAd error", e);
            if (options != null)
                options.onShowError(adItem, 999000, "-46_" + ThrowableFormatter.describe(e), true);
        }
    }

    @Override
    public void showAd(boolean ignored) {
        show(null);
    }

    @Override
    public void onInterstitialAdLoaded() {
        if (adData != null) {
            // The ad is marked ready only when adData exists; without it isClosed stays false and
            // show reports 999001.
            isClosed = true;
            adData.onLoadSuccess(adItem, this);
        }
    }

    @Override
    public void onInterstitialAdClicked() {
        if (options != null)
            options.onAdClick(adItem);
    }

    @Override
    public void onInterstitialAdError(ZjDspAdError e) {
        if (adData != null) {
            // The raw SDK message is passed on here without sanitizing.
            adData.onLoadError(adItem, e.getErrorCode(), e.getErrorMsg());
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, e.getErrorCode(), e.getErrorMsg());
        }
    }

    @Override
    public void onInterstitialAdShow() {
        if (options != null)
            options.onAdShow(adItem);
    }

    @Override
    public void onInterstitialAdClosed() {
        if (options != null)
            options.onAdClose(adItem);
    }

}
