/*
 * Callbacks from the interstitial ad; onInterstitialAdClosed fires on every dismissal of its
 * dialog.
 */
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

/**
 * 插屏回调
 */
public interface ZjDspInterstitialAdListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClosed();

    void onInterstitialAdError(ZjDspAdError error);
}
