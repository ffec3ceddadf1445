/*
 * Callbacks from the banner ad; onBannerAdError covers both failed loads and failed showAd calls.
 */
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

/**
 * Banner 回调
 */
public interface ZjDspBannerAdListener {
    void onBannerAdLoaded();

    void onBannerAdShow();

    void onBannerAdClicked();

    void onBannerAdDismissed();

    void onBannerAdError(ZjDspAdError error);
}
