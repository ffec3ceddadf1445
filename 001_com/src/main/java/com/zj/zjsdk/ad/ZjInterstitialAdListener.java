/*
 * Interstitial events: the generic ad callbacks plus a close callback.
 */
package com.zj.zjsdk.ad;

/**
 * 插屏广告回调
 */
public interface ZjInterstitialAdListener {
    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdClosed();

    void onZjAdError(ZjAdError error);
}
