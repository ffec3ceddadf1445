/*
 * Requests up to five native ads for a slot through KsAdSDK and exposes them as ZjNativeAdData
 * objects, each wrapping a KsNativeAdDataAdapter with the loader's sound setting. loadAd parses
 * the slot id and sends the request with this adapter as listener. onNativeAdLoad keeps the whole
 * returned list, sets isLoaded and reports onAdLoaded. loadNativeAd then wraps only the first ad
 * and getAds wraps every non-null one, building new wrappers on each call.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdkplug.base.ad.NativeAd;
import com.zj.zjsdkplug.base.callback.NativeAdCallback;
import com.zj.zjsdkplug.base.config.ClickParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

public class NativeAdapter extends NativeAd implements KsLoadManager.NativeAdListener {

    /**
     * The list exactly as the SDK returned it in the latest successful load; null until then.
     */
    private List<KsNativeAd> nativeAds;

    /**
     * 快手原生广告
     * @param adLoader 广告加载
     * @param activity acitivty
     * @param adItem 广告响应
     * @param adListener 广告回调
     * @param clickParams 广告显示回调
     */
    public NativeAdapter(AdLoader adLoader, Activity activity, AdItem adItem, NativeAdCallback adListener, ClickParams clickParams) {
        super(adLoader, activity, adItem, adListener, clickParams);
    }

    /**
     * Same early exits as the other adapters: 999988 without a load manager and 999987 for a
     * non-numeric adId. If the request throws, it reports 999000 with a "-83_" prefix.
     */
    @Override public void loadAd() {
        isLoaded = false;

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (null == loadManager) {
            if (this.adData != null) {
                this.adData.onAdError(adInfo, 999988,"");
            }
            return;
        }

        long slotId;
        try {
            slotId = Long.parseLong(adInfo.adId);
        } catch (NumberFormatException e) {
            if (this.adData != null) {
                this.adData.onAdError(adInfo, 999987, "");
            }
            return;
        }
        // 请求条数：未设置时为1，最多5条
        int adNum = loader.adCount == 0 ? 1 : Math.min(loader.adCount, 5);
        try {
            loadManager.loadNativeAd(new KsScene.Builder(slotId).adNum(adNum).build(), this);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("NativeAd", "loadNativeAd error", e.fillInStackTrace());
            if (this.adData != null) {
                this.adData.onAdError(adInfo, 999000, "-83_" + ThrowableFormatter.describe(e));
            }
        }
    }

    /**
     * Returns null when nothing has loaded or when wrapping the first ad throws.
     */
    @Override public ZjNativeAdData loadNativeAd() {
        ZjNativeAdData adapter = null;
        if (nativeAds != null && !nativeAds.isEmpty()) {
            KsNativeAd nativeAd = nativeAds.get(0);
            try {
                adapter = new ZjNativeAdData(new KsNativeAdDataAdapter(nativeAd, loader.videoSoundEnable));
            } catch (Throwable e) {
                Logger.logErrorWithTrace("NativeAd", "cast error", e);
            }
        }
        return adapter;
    }

    @Override public List<ZjNativeAdData> getAds() {
        List<ZjNativeAdData> adapters = new ArrayList<ZjNativeAdData>();
        if (nativeAds != null) {
            // A wrapping failure skips that ad and continues, so the result can be shorter than
            // nativeAds.
            for (KsNativeAd ksNativeAd : nativeAds) {
                if (null != ksNativeAd) {
                    try {
                        adapters.add(new ZjNativeAdData(new KsNativeAdDataAdapter(ksNativeAd, loader.videoSoundEnable)));
                    } catch (Throwable e) {
                        Logger.logErrorWithTrace("NativeAd", "cast error", e);
                    }
                }
            }
        }
        return adapters;
    }

    @Override public void onError(int code, String msg) {
        if (this.adData != null) {
            this.adData.onAdError(adInfo, code, msg);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, code, msg);
        }
    }

    /**
     * Nothing is stored when adData is missing. nativeAds and isLoaded are set before onAdLoaded,
     * so the getters already see the ads inside that callback.
     */
    @Override public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
        if (this.adData != null) {
            if (adList == null || adList.size() <= 0) {
                this.adData.onAdError(adInfo, 999986, "adList is empty");
                return;
            }
            nativeAds = adList;
            isLoaded = true;
            this.adData.onAdLoaded(adInfo, NativeAdapter.this);
        }
    }

}
