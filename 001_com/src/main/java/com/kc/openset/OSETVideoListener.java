/*
 * Reward and full video callbacks; onClose, onVideoEnd and onReward receive the key
 * ChuanshanjiaLoader derives with RewardUtil.getRewardKey from the request id.
 */
package com.kc.openset;

/**
 * 激励视频/全屏视频广告回调
 */
public interface OSETVideoListener {
    void onLoad();

    void onShow();

    void onVideoStart();

    void onClick();

    void onClose(String key);

    void onVideoEnd(String key);

    void onReward(String key);

    void onError(String code, String message);

    void onItemError(String code, String message);
}
