/*
 * Declares video playback callbacks for start, pause and end. The default methods map show, click
 * and close names from the adapters onto those three.
 */
package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 视频广告事件监听接口
 * 
 * <p>继承自AdEventListener，包含所有基础广告事件</p>
 * <p>额外提供视频广告播放相关的事件，如视频开始、暂停、结束</p>
 */
public interface AdVideoListener extends AdEventListener {
    /** 视频广告播放开始 */
    void onVideoStart(AdItem adItem);
    /** 视频广告暂停 */
    void onVideoPause(AdItem adItem);
    /** 视频广告播放结束 */
    void onVideoEnd(AdItem adItem);

    // 各平台适配器对插屏事件的其他叫法
    default void onAdShow(AdItem adItem) {
        onVideoStart(adItem);
    }

    default void onAdExposure(AdItem adItem) {
        onVideoStart(adItem);
    }

    default void onShown(AdItem adItem) {
        onVideoStart(adItem);
    }

    /**
     * All three click names, including the inherited onAdClicked, call onVideoPause; this
     * interface has no separate click method.
     */
    @Override
    default void onAdClicked(AdItem adItem) {
        onVideoPause(adItem);
    }

    default void onAdClick(AdItem adItem) {
        onVideoPause(adItem);
    }

    default void onClicked(AdItem adItem) {
        onVideoPause(adItem);
    }

    /**
     * Close and finish names both end in onVideoEnd.
     */
    default void onAdClose(AdItem adItem) {
        onVideoEnd(adItem);
    }

    default void onAdClosed(AdItem adItem) {
        onVideoEnd(adItem);
    }

    default void onAdFinish(AdItem adItem) {
        onVideoEnd(adItem);
    }

}
