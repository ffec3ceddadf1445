/*
 * Full-screen video events, with video caching kept apart from load and with completion and close
 * callbacks added.
 */
package com.zj.zjsdk.ad;

/**
 * 全屏视频广告回调
 */
public interface ZjFullScreenVideoAdListener {
    void onZjAdLoaded();

    void onZjAdVideoCached();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdVideoComplete();

    void onZjAdClosed();

    void onZjAdError(ZjAdError error);
}
