/*
 * Declares callbacks for the display lifecycle: tagging, prepared, show, reward, completion and
 * close. The default methods fold alternative adapter names into these. None of the defaults call
 * onAdShow, onVideoComplete or onAdClose, so an adapter must call those directly.
 */
package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 广告状态事件监听接口
 * 
 * <p>继承自AdEventListener，包含所有基础广告事件</p>
 * <p>额外提供展示状态相关的事件，如开始展示、奖励、播放完成和关闭等</p>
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
    void onAdShow(AdItem adItem);

    /** 发放奖励 */
    void onReward(AdItem adItem);

    /** 视频播放完成 */
    void onVideoComplete(AdItem adItem);

    /** 广告关闭 */
    void onAdClose(AdItem adItem);

    // 各平台适配器对激励视频事件的其他叫法
    default void onShowStart(AdItem adItem) {
        // Four start-like names (onShowStart, onAdShowStart, onShowRequested, onVideoStart) all
        // map to onAdPrepared, not onAdShow.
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
        onAdClicked(adItem);
    }

    /**
     * onAdCloseFinish also triggers onReward, so an adapter that reports both it and
     * onRewardVerify causes two onReward calls.
     */
    default void onAdCloseFinish(AdItem adItem) {
        onReward(adItem);
    }

    default void onRewardVerify(AdItem adItem) {
        onReward(adItem);
    }

}
