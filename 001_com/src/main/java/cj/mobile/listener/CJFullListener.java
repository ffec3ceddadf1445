/*
 * Full-screen video callbacks: load, show, click, close, and video start and end.
 */
package cj.mobile.listener;

/**
 * 全屏视频广告回调
 */
public interface CJFullListener {
    void onLoad();

    void onShow();

    void onClick();

    void onClose();

    void onVideoStart();

    void onVideoEnd();
}
