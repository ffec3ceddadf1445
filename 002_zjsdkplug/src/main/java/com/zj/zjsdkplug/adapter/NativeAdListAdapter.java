/*
 * Loads a batch of ZjDspNativeAd through ZjDspNativeAdProvider and exposes them as ZjNativeAdData.
 * loadAd clamps the requested count, creates a provider with this adapter as its callback and
 * starts the load; onNativeAdLoaded stores a non-empty list, sets isLoaded and reports success.
 * Only after that do loadNativeAd and getAds return data, wrapping ads in new NativeAdDataAdapter
 * instances on each call. Load failures go to adData and are recorded through the core AdLoader.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;

import com.zj.zjdsp.ad.ZjDspNativeAd;
import com.zj.zjdsp.ad.ZjDspNativeAdProvider;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdkplug.base.ad.NativeAd;
import com.zj.zjsdkplug.base.callback.NativeAdCallback;
import com.zj.zjsdkplug.base.config.ClickParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

public class NativeAdListAdapter extends NativeAd implements ZjDspNativeAdProvider.NativeAdProviderListener {

    /**
     * Null until a non-empty result arrives; replaced as a whole on each successful load and not
     * cleared by loadAd.
     */
    private List<ZjDspNativeAd> nativeAds;

    private final AdItem adItem;
    private final ClickParams adConfig;

    public NativeAdListAdapter(AdLoader adData
            , Activity activity, AdItem adItem, NativeAdCallback options,
            ClickParams adConfig) {
        super(adData, activity, adItem, options, adConfig);
        this.adItem = adItem;
        this.adConfig = adConfig;
    }

    @Override
    public void loadAd() {
        isLoaded = false;
        //当前只支持最多三条广告
        int count = adConfig.adCount == 0 ? 1 : Math.min(adConfig.adCount, 3);
        try {
            // A new provider is created on every load rather than kept in a field.
            ZjDspNativeAdProvider nativeAdProvider;
            // If the class lookup and the five-argument constructor check succeed, the extended
            // constructor is used with null as its last argument; otherwise the four-argument one.
            try {
                Class<?> clazz = Class.forName("");
                clazz.getConstructor(Activity.class, String.class, String.class, ZjDspNativeAdProvider.NativeAdProviderListener.class, String.class);

                nativeAdProvider = new ZjDspNativeAdProvider(activity, adData.appId, adItem.placementId, this, null);
            } catch (ClassNotFoundException | NoSuchMethodException | SecurityException e) {
                nativeAdProvider = new ZjDspNativeAdProvider(activity, adData.appId, adItem.placementId, this);
            }

            nativeAdProvider.loadAd(count);
        } catch (Throwable t) {
            Logger.logErrorWithTrace("NativeAd", "loadAd error", t);
            if (adData != null) {
                // Creation or load exceptions become load error 999000 with a "-47_" prefix.
                adData.onLoadError(adItem, 999000, "-47_" + ThrowableFormatter.describe(t));
            }
        }
    }

    @Override
    public ZjNativeAdData loadNativeAd() {
        // Returns null when nothing is loaded; otherwise wraps only the first ad of the list.
        ZjNativeAdData nativeAdData = null;
        if (nativeAds != null && !nativeAds.isEmpty()) {
            try {
                ZjDspNativeAd nativeAd = nativeAds.get(0);
                nativeAdData = new ZjNativeAdData(new NativeAdDataAdapter(nativeAd, adItem));
            } catch (Throwable t) {
                Logger.logErrorWithTrace("NativeAd", "cast error", t);
            }
        }
        return nativeAdData;
    }

    @Override
    public List<ZjNativeAdData> getAds() {
        // The result is never null: null entries are skipped and a wrapping failure drops only
        // that entry.
        List<ZjNativeAdData> adData = new ArrayList<>();
        if (nativeAds != null) {
            for (ZjDspNativeAd ad : nativeAds) {
                if (ad != null) {
                    try {
                        ZjNativeAdData nativeAd = new ZjNativeAdData(new NativeAdDataAdapter(ad, adItem));
                        adData.add(nativeAd);
                    } catch (Throwable t) {
                        Logger.logErrorWithTrace("NativeAd", "cast error", t);
                    }
                }
            }
        }
        return adData;
    }

    @Override
    public void onNativeAdLoaded(List<ZjDspNativeAd> adList) {
        if (adData != null) {
            // A null or empty list is reported as load error 999986 and leaves the earlier
            // nativeAds and isLoaded unchanged.
            if(adList!=null && adList.size()>0){
                nativeAds = adList;
                isLoaded = true;
                adData.onLoadSuccess(adItem, this);
            }else{
                adData.onLoadError(adItem, 999986, "adList is empty");
            }

        }
    }

    @Override
    public void onNativeAdLoadFailed(ZjDspAdError zjDspAdError) {
        if (adData != null) {
            adData.onLoadError(adItem, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
            // The failure is recorded with the raw SDK message.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());

        }
    }

}
