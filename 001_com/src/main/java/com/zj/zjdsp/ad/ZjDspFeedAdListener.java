/*
 * Events for one feed ad; every callback passes the ad it concerns, so one listener can serve all
 * the ads from a single load.
 */
package com.zj.zjdsp.ad;

import android.view.View;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

/**
 * 信息流（模板）广告事件
 */
public interface ZjDspFeedAdListener {
    void onFeedAdRenderSucceed(ZjDspFeedAd feedAd, View adView);

    void onFeedAdRenderFail(ZjDspFeedAd feedAd, ZjDspAdError error);

    void onFeedAdShow(ZjDspFeedAd feedAd);

    void onFeedAdClicked(ZjDspFeedAd feedAd);

    void onFeedAdDismissed(ZjDspFeedAd feedAd);

    void onFeedAdError(ZjDspFeedAd feedAd, ZjDspAdError error);
}
