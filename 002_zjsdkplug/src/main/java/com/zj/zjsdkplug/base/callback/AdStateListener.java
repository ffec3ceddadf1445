package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 广告状态事件监听接口
 * 
 * <p>继承自AdEventListener，包含所有基础广告事件</p>
 * <p>额外提供展示状态相关的事件，如开始、暂停等</p>
 */
public interface AdStateListener extends AdEventListener {
    /**
     * @param adItem 广告项信息
     * @param act 动作
     */
    void onAdTagged(AdItem adItem, String act);

    /** 广告已加载，等待展示 */
    void onAdPrepared(AdItem adItem);
    /** 广告开始展示 */
    void onAdPlayed(AdItem adItem);

    /** 广告暂停展示 */
    void onAdStopped(AdItem adItem);

    /** 广告恢复展示 */
    void onAdResumed(AdItem adItem);

    /**
     * Mute and unmute events for an ad that is already showing, delivered in addition to the base
     * load, fail and click events.
     */
    void onAdMuted(AdItem adItem);
    void onAdUnmuted(AdItem adItem);

    // 各平台适配器对激励视频事件的其他叫法
    default void onAdShow(AdItem adItem) {
        onAdPlayed(adItem);
    }

    default void onShowStart(AdItem adItem) {
        onAdPrepared(adItem);
    }

    default void onAdShowStart(AdItem adItem) {
        onAdPrepared(adItem);
    }

    default void onShowRequested(AdItem adItem) {
        onAdPrepared(adItem);
    }

    default void onVideoStart(AdItem adItem) {
        onAdPrepared(adItem);
    }

    default void onAdClick(AdItem adItem) {
        onAdResumed(adItem);
    }

    default void onAdClose(AdItem adItem) {
        onAdUnmuted(adItem);
    }

    default void onAdCloseFinish(AdItem adItem) {
        onAdStopped(adItem);
    }

    default void onVideoComplete(AdItem adItem) {
        onAdMuted(adItem);
    }

    default void onReward(AdItem adItem) {
        onAdStopped(adItem);
    }

    default void onRewardVerify(AdItem adItem) {
        onAdStopped(adItem);
    }

    @Override
    default void onAdClicked(AdItem adItem) {
        onAdResumed(adItem);
    }

}
