/*
 * Reward video callbacks; onReward receives a key string, and onError receives a code and a
 * message.
 */
package cj.mobile.listener;

/**
 * 激励视频广告回调
 */
public interface CJRewardListener {
    void onLoad();

    void onShow();

    void onVideoStart();

    void onClick();

    void onClose();

    void onVideoEnd();

    void onError(String code, String message);

    void onReward(String key);
}
