/*
 * Callbacks of a voice red-envelope ad, from load through show and close to the reward.
 * getRewardInfo returns the AdReward for a given amount.
 */
package com.kc.openset.listener;

import com.xlx.speech.voicereadsdk.bean.AdReward;

/**
 * 语音红包广告回调
 */
public interface OSETVoiceListener {
    void onAdLoadSuccess();

    void onAdLoadError(String code, String message);

    void onAdShow();

    void onAdClose();

    void onAdError(String code);

    void onRewardVerify(String info, float amount);

    AdReward getRewardInfo(float amount, AdReward reward);
}
