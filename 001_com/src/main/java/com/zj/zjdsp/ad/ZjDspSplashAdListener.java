/*
 * Lifecycle callbacks for a splash ad, running from load to its end by skip, countdown, dismissal
 * or timeout, plus one callback for errors.
 */
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

/**
 * 开屏回调
 */
public interface ZjDspSplashAdListener {
    void onSplashAdLoaded();

    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdSkip();

    void onSplashAdTickOver();

    void onSplashAdDismissed();

    void onSplashAdTimeOut();

    void onSplashAdError(ZjDspAdError error);
}
