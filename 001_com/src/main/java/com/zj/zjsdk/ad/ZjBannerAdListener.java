/*
 * Banner events: the generic ad callbacks plus a close callback.
 */
package com.zj.zjsdk.ad;

/**
 * Banner广告回调
 */
public interface ZjBannerAdListener {
    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdClosed();

    void onZjAdError(ZjAdError error);
}
