/*
 * Declares the banner ad callbacks on top of the shared load events. Implementers supply five
 * banner methods, and every default method maps another event name that a platform adapter may
 * call onto one of them, so an adapter can call whichever name its platform uses.
 */
package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * Banner广告事件监听接口
 * 
 * <p>继承自AdEventListener，包含所有基础广告事件</p>
 * <p>额外提供Banner广告的事件，如展示、关闭等</p>
 */
public interface AdBannerListener extends AdEventListener {
    void onBannerShow(AdItem adItem);
    void onBannerClick(AdItem adItem);
    void onBannerClose(AdItem adItem);
    void onBannerRefresh(AdItem adItem);
    void onBannerExpose(AdItem adItem);

    // 各平台适配器对开屏事件的其他叫法
    default void onAdShow(AdItem adItem) {
        onBannerShow(adItem);
    }

    default void onAdExposure(AdItem adItem) {
        onBannerShow(adItem);
    }

    default void onAdClick(AdItem adItem) {
        onBannerClick(adItem);
    }

    /**
     * Six close-like names end up in onBannerClose: onAdClose, onAdDismiss, onAdDismissed,
     * onVideoAdClose, onAdSkip and onAdSkipped. Skips therefore count as closes.
     */
    default void onAdClose(AdItem adItem) {
        onBannerClose(adItem);
    }

    default void onAdDismiss(AdItem adItem) {
        onBannerClose(adItem);
    }

    default void onAdDismissed(AdItem adItem) {
        onBannerClose(adItem);
    }

    default void onVideoAdClose(AdItem adItem) {
        onBannerClose(adItem);
    }

    default void onAdSkip(AdItem adItem) {
        onBannerClose(adItem);
    }

    default void onAdSkipped(AdItem adItem) {
        onBannerClose(adItem);
    }

    default void onAdTimeOver(AdItem adItem) {
        onBannerRefresh(adItem);
    }

    default void onReward(AdItem adItem) {
        onBannerExpose(adItem);
    }

    /**
     * Overrides the base click callback, so a click reported through AdEventListener reaches
     * onBannerClick.
     */
    @Override
    default void onAdClicked(AdItem adItem) {
        onBannerClick(adItem);
    }

}
