/*
 * Banner ad callbacks for load, show, click and close.
 */
package cj.mobile.listener;

/**
 * 横幅广告回调
 */
public interface CJBannerListener {
    void onLoad();

    void onShow();

    void onClick();

    void onClose();
}
