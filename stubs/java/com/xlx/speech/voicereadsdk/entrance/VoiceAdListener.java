// Stand-in for the xlx voice-read ("语音红包") ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.xlx.speech.voicereadsdk.entrance;

import com.xlx.speech.voicereadsdk.bean.AdReward;

/** Both callback forms: with and without the step count / multi-reward flag. */
public interface VoiceAdListener {
    default void onAdShow() {
    }

    default void onAdClose() {
    }

    default void onAdError(int code) {
    }

    default void onRewardVerify(String tagId, float ecpm) {
    }

    default void onRewardVerify(String tagId, float ecpm, int step) {
        onRewardVerify(tagId, ecpm);
    }

    default void onRewardVerify(String tagId, float ecpm, int step, boolean multiReward) {
        onRewardVerify(tagId, ecpm, step);
    }

    default AdReward getRewardInfo(float ecpm, AdReward adReward) {
        return adReward;
    }

    default AdReward getRewardInfo(float ecpm, AdReward adReward, int step) {
        return getRewardInfo(ecpm, adReward);
    }

    default AdReward getRewardInfo(float ecpm, AdReward adReward, int step, boolean multiReward) {
        return getRewardInfo(ecpm, adReward, step);
    }
}
