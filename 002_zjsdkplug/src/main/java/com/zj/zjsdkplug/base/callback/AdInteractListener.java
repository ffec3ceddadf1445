/*
 * Declares the interstitial callbacks: implementers write show, click and close. The default
 * methods map the interact-prefixed names and several template-ad names onto those three.
 */
package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 插屏广告事件监听接口
 * 
 * <p>提供插屏广告展示、关闭和点击的事件监听</p>
 */
public interface AdInteractListener extends AdEventListener {
    /** 广告展示 */
    void onAdShow(AdItem adItem);
    /** 广告点击 */
    void onAdClick(AdItem adItem);
    /** 广告关闭 */
    void onAdClose(AdItem adItem);

    /** 广告展示 */
    default void onInteractShow(AdItem adItem) {
        onAdShow(adItem);
    }
    /** 广告关闭 */
    default void onInteractClose(AdItem adItem) {
        onAdClose(adItem);
    }
    /** 广告点击 */
    default void onInteractClick(AdItem adItem) {
        onAdClick(adItem);
    }

    /**
     * The inherited click callback is redirected here, so onAdClicked, onAdClick, onInteractClick
     * and onClicked all reach the same implementation.
     */
    @Override
    default void onAdClicked(AdItem adItem) {
        onAdClick(adItem);
    }

    // 各平台适配器对模板广告事件的其他叫法
    default void onShown(AdItem adItem) {
        onAdShow(adItem);
    }

    default void onAdExposure(AdItem adItem) {
        onAdShow(adItem);
    }

    default void onClicked(AdItem adItem) {
        onAdClick(adItem);
    }

    default void onAdClosed(AdItem adItem) {
        onAdClose(adItem);
    }

}
