/*
 * Splash and interstitial callbacks, with separate onError and onItemError for failures.
 */
package com.kc.openset;

/**
 * 开屏/插屏广告回调
 */
public interface OSETListener {
    void onShow();

    void onClick();

    void onClose();

    void onError(String code, String message);

    void onItemError(String code, String message);
}
