/*
 * Page and video events for content items, each passing the item as an untyped Object; video
 * errors add two integer codes, what and extra.
 */
package com.zj.zjsdk.ad;

/**
 * 内容页回调，item 为内容平台的内容项
 */
public interface ZjContentAdListener {
    void onPageEnter(Object item);

    void onPageResume(Object item);

    void onPagePause(Object item);

    void onPageLeave(Object item);

    void onVideoPlayStart(Object item);

    void onVideoPlayPaused(Object item);

    void onVideoPlayResume(Object item);

    void onVideoPlayCompleted(Object item);

    void onVideoPlayError(Object item, int what, int extra);

    void onZjAdError(ZjAdError error);
}
