/*
 * Events for self-drawn ads; each callback names the ad it concerns.
 */
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

/**
 * 自渲染广告事件
 */
public interface ZjDspNativeAdListener {
    void onAdShow(ZjDspNativeAd ad);

    void onAdClicked(ZjDspNativeAd ad);

    void onAdDismissed(ZjDspNativeAd ad);

    void onAdFail(ZjDspNativeAd ad, ZjDspAdError error);
}
