/*
 * Splash events, with separate endings for countdown tick over, dismissal and load time-out.
 */
package com.zj.zjsdk.ad;

/**
 * 开屏广告回调
 */
public interface ZjSplashAdListener {
    void onZjAdLoaded();

    void onZjAdLoadTimeOut();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdTickOver();

    void onZjAdDismissed();

    void onZjAdError(ZjAdError error);
}
