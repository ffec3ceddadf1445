/*
 * Declares full-screen video callbacks for show, completion and close. The default methods map
 * alternative adapter event names onto these and onto the inherited click callback.
 */
package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 激励视频广告事件监听接口
 * 
 * <p>继承自AdEventListener，包含所有基础广告事件</p>
 * <p>额外提供全屏视频的事件，如展示、播放完成和关闭</p>
 */
public interface AdRewardListener extends AdEventListener {
    /** 广告展示 */
    void onAdShow(AdItem adItem);
    /** 视频播放完成 */
    void onVideoComplete(AdItem adItem);
    /** 广告关闭 */
    void onAdClosed(AdItem adItem);

    // 各平台适配器对全屏视频事件的其他叫法
    default void onShown(AdItem adItem) {
        onAdShow(adItem);
    }

    /**
     * Click names go to the inherited onAdClicked because this interface declares no click method
     * of its own.
     */
    default void onAdClick(AdItem adItem) {
        onAdClicked(adItem);
    }

    default void onClicked(AdItem adItem) {
        onAdClicked(adItem);
    }

    default void onAdClose(AdItem adItem) {
        onAdClosed(adItem);
    }

    default void onAdDismiss(AdItem adItem) {
        onAdClosed(adItem);
    }

    default void onAdFinish(AdItem adItem) {
        onVideoComplete(adItem);
    }

}
