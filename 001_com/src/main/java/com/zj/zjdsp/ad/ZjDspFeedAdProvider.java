/*
 * Requests feed items and turns each returned item into a ZjDspFeedAd. loadAd sends the wanted
 * count as an extra request parameter. On completion, every item is wrapped with the current
 * activity and the configured size, and the whole list goes to onFeedAdLoaded. Failures go to
 * onFeedAdLoadFailed.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.ZjDspAdTypes;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 信息流模板广告加载：一次请求可返回多条，每条成为一个 ZjDspFeedAd
 */
public class ZjDspFeedAdProvider extends ZjDspAd {

    private final FeedAdProviderListener adProviderListener;
    /**
     * Read when a load completes, so setAdSize must be called before the response arrives if it is
     * to affect those ads.
     */
    private ZjDspSize adSize;

    public interface FeedAdProviderListener {
        void onFeedAdLoaded(List<ZjDspFeedAd> ads);

        void onFeedAdLoadFailed(ZjDspAdError error);
    }

    public ZjDspFeedAdProvider(Activity activity, String zjPlaceId, String placeId, FeedAdProviderListener adProviderListener) {
        this(activity, zjPlaceId, placeId, adProviderListener, null);
    }

    public ZjDspFeedAdProvider(Activity activity, String zjPlaceId, String placeId, FeedAdProviderListener adProviderListener, String organization) {
        super(activity, zjPlaceId, placeId);
        this.adType = ZjDspAdTypes.Feed;
        this.adProviderListener = adProviderListener;
    }

    public void setAdSize(ZjDspSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(int adCount) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Sent as a decimal string; for example, 3 becomes "3".
        hashMap.put("ad_count", "" + adCount);
        loadAdDataFromServer(hashMap);
    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> itemDatas) {
        List<ZjDspFeedAd> ads = new ArrayList<>();
        // An empty item list still reaches onFeedAdLoaded, as an empty ad list.
        for (ZjDspAdItemData itemData : itemDatas) {
            ads.add(new ZjDspFeedAd(getActivity(), itemData, adSize));
        }
        if (adProviderListener != null) {
            adProviderListener.onFeedAdLoaded(ads);
        }
    }

    @Override
    protected void loadAdDataError(ZjDspAdError adError) {
        if (adProviderListener != null) {
            adProviderListener.onFeedAdLoadFailed(adError);
        }
    }
}
