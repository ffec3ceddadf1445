/*
 * Splash ad callbacks: load, show, click, close, and error with code and message.
 */
package cj.mobile.listener;

/**
 * 开屏广告回调
 */
public interface CJSplashListener {
    void onLoad();

    void onShow();

    void onClick();

    void onClose();

    void onError(String code, String message);
}
