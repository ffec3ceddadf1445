/*
 * Native express events: load, show, click and error, plus a close callback.
 */
package com.zj.zjsdk.ad;

/**
 * 信息流模板广告回调
 */
public interface ZjNativeExpressAdListener {
    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdClosed();

    void onZjAdError(ZjAdError error);
}
