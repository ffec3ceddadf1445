/*
 * Requests immersive video-feed items and wraps each one in a ZjDspFeedFullVideoAd. loadAd sends
 * the wanted count as an extra request parameter. On completion, the wrapped list goes to
 * onFeedAdLoaded, built with the current activity and size. Failures go to onFeedAdLoadFailed.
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
 * 沉浸视频流广告加载
 */
public class ZjDspFeedFullVideoAdProvider extends ZjDspAd {

    private final FeedFullVideoAdProviderListener adProviderListener;
    /**
     * Read at completion time, so it applies only to ads built from responses that arrive after
     * setAdSize.
     */
    private ZjDspSize adSize;

    public interface FeedFullVideoAdProviderListener {
        void onFeedAdLoaded(List<ZjDspFeedFullVideoAd> ads);

        void onFeedAdLoadFailed(ZjDspAdError error);
    }

    public ZjDspFeedFullVideoAdProvider(Activity activity, String zjPlaceId, String placeId, FeedFullVideoAdProviderListener adProviderListener) {
        this(activity, zjPlaceId, placeId, adProviderListener, null);
    }

    public ZjDspFeedFullVideoAdProvider(Activity activity, String zjPlaceId, String placeId, FeedFullVideoAdProviderListener adProviderListener, String organization) {
        super(activity, zjPlaceId, placeId);
        this.adType = ZjDspAdTypes.FeedFullVideo;
        this.adProviderListener = adProviderListener;
    }

    public void setAdSize(ZjDspSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(int adCount) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The count travels as a string; for example, 2 becomes "2".
        hashMap.put("ad_count", "" + adCount);
        loadAdDataFromServer(hashMap);
    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> itemDatas) {
        List<ZjDspFeedFullVideoAd> ads = new ArrayList<>();
        // All ads from one load share the same size object and the same activity.
        for (ZjDspAdItemData itemData : itemDatas) {
            ads.add(new ZjDspFeedFullVideoAd(getActivity(), itemData, adSize));
        }
        // An empty response still produces this call, with an empty list.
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
