/*
 * Defines the load outcome callbacks that every ad-type listener here extends. onAdLoaded,
 * onAdFailed and onAdClicked are abstract, and onAdStart does nothing unless overridden. The five
 * error-named defaults pass their arguments unchanged to onAdFailed, so overriding onAdFailed
 * alone catches every failure name an adapter might use.
 */
package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 广告事件监听接口
 * 
 * <p>基础广告事件监听，定义了各广告类型共用的事件</p>
 * <p>是各广告类型事件监听接口的基础</p>
 */
public interface AdEventListener {
    /**
     * 广告加载成功回调
     * @param adItem 广告项信息
     * @param result 广告加载结果
     */
    void onAdLoaded(AdItem adItem, AdCommon result);
    /**
     * 广告加载失败回调
     * @param adItem 广告项信息
     * @param errorCode 错误码
     * @param msg 错误信息
     */
    void onAdFailed(AdItem adItem, int errorCode, String msg, boolean failAgain);
    /**
     * 广告点击回调
     * @param adItem 广告项信息
     */
    void onAdClicked(AdItem adItem);

    /**
     * 广告开始请求（前端加载器用于上报开始事件）
     */
    default void onAdStart(AdItem adItem) {
    }

    // 各平台适配器对失败回调的其他叫法
    default void onAdError(AdItem adItem, int errorCode, String msg, boolean failAgain) {
        // failAgain is passed through as given. The loaders in this package pass true for empty
        // input or a thrown exception, and false for a timeout or exhausted tiers.
        onAdFailed(adItem, errorCode, msg, failAgain);
    }

    default void onAdShowError(AdItem adItem, int errorCode, String msg, boolean failAgain) {
        onAdFailed(adItem, errorCode, msg, failAgain);
    }

    default void onShowError(AdItem adItem, int errorCode, String msg, boolean failAgain) {
        onAdFailed(adItem, errorCode, msg, failAgain);
    }

    default void onLoadError(AdItem adItem, int errorCode, String msg, boolean failAgain) {
        onAdFailed(adItem, errorCode, msg, failAgain);
    }

    default void onRewardFailed(AdItem adItem, int errorCode, String msg, boolean failAgain) {
        onAdFailed(adItem, errorCode, msg, failAgain);
    }

}
