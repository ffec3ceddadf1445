/*
 * Interstitial ad callbacks for load, show, click and close.
 */
package cj.mobile.listener;

/**
 * 插屏广告回调
 */
public interface CJInterstitialListener {
    void onLoad();

    void onShow();

    void onClick();

    void onClose();
}
