/*
 * Declares video callbacks for show, click, skip and completion, plus optional ready, progress and
 * error hooks that default to doing nothing. The other default methods map alternative adapter
 * names onto the four required callbacks.
 */
package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 视频广告事件监听接口
 * 
 * <p>继承自AdEventListener，包含所有基础广告事件</p>
 * <p>额外提供视频准备、进度、错误和完成事件</p>
 */
public interface AdVideoEndListener extends AdEventListener {
    /** 广告展示 */
    void onAdShow(AdItem adItem);
    /** 广告点击 */
    void onAdClick(AdItem adItem);
    /** 视频跳过 */
    void onVideoSkip(AdItem adItem);
    /** 视频播放完成 */
    void onVideoComplete(AdItem adItem);

    /** 视频准备完成 */
    default void onVideoReady(AdItem adItem) {
    }
    /** 视频播放进度 */
    default void onVideoProgress(AdItem adItem) {
    }
    /** 视频播放错误 */
    default void onVideoError(AdItem adItem) {
    }

    /**
     * The inherited click callback is redirected here, so both click names reach onAdClick.
     */
    @Override
    default void onAdClicked(AdItem adItem) {
        onAdClick(adItem);
    }

    // 各平台适配器对视频事件的其他叫法
    default void onAdExposure(AdItem adItem) {
        onAdShow(adItem);
    }

    default void onAdComplete(AdItem adItem) {
        onVideoComplete(adItem);
    }

    default void onAdFinished(AdItem adItem) {
        onVideoComplete(adItem);
    }

    /**
     * Both close names go to onVideoSkip, so a close is handled the same as a skip. Completion
     * names go to onVideoComplete instead.
     */
    default void onAdClose(AdItem adItem) {
        onVideoSkip(adItem);
    }

    default void onAdClosed(AdItem adItem) {
        onVideoSkip(adItem);
    }

}
