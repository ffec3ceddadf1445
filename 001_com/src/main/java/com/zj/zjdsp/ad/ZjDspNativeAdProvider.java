/*
 * Requests a batch of native ads and returns them as one list through a listener. loadAd passes
 * the requested count to the shared server load in the base class, which then calls
 * loadAdDataComplete or loadAdDataError. On success, each returned item is wrapped in its own
 * native ad that carries the current size.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZjDspNativeAdProvider extends ZjDspAd {

    NativeAdProviderListener adProviderListener;
    ZjDspSize adSize;

    public interface NativeAdProviderListener {

        void onNativeAdLoaded(List<ZjDspNativeAd> ads);

        void onNativeAdLoadFailed(ZjDspAdError error);
    }

    public ZjDspNativeAdProvider(Activity activity, String zjPlaceId, String placeId, NativeAdProviderListener adProviderListener) {
        this(activity,zjPlaceId, placeId, adProviderListener, null);
    }

    public ZjDspNativeAdProvider(Activity activity, String zjPlaceId, String placeId, NativeAdProviderListener adProviderListener, String organization) {
        super(activity, zjPlaceId,placeId);
        this.adType = "Native";
        this.adProviderListener = adProviderListener;
    }


    /**
     * Read only when a load completes, so set it before loading; ads already delivered keep the
     * size they were built with.
     */
    public void setAdSize(ZjDspSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(int adCount) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The count is sent as a decimal string, so 3 becomes "3".
        hashMap.put("ad_count", "" + adCount);
        loadAdDataFromServer(hashMap);
    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> itemDatas) {
        List<ZjDspNativeAd> ads = new ArrayList<>();
        for (ZjDspAdItemData itemData : itemDatas) {
            ZjDspNativeAd ad = new ZjDspNativeAd(getActivity(), zjPlaceId);
            ad.setAdItem(itemData);
            ad.setAdSize(adSize);
            ads.add(ad);
        }
        // With no listener the built ads are dropped.
        if (adProviderListener != null) {
            adProviderListener.onNativeAdLoaded(ads);
        }

    }

    @Override
    protected void loadAdDataError(ZjDspAdError adError) {
        if (adProviderListener != null) {
            adProviderListener.onNativeAdLoadFailed(adError);
        }
    }

}
