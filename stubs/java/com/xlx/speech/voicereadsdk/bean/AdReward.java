// Stand-in for the xlx voice-read ("语音红包") ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.xlx.speech.voicereadsdk.bean;

public class AdReward {
    private float rewardCount;
    private String rewardName;

    public AdReward() {
    }

    public AdReward(float rewardCount, String rewardName) {
        this.rewardCount = rewardCount;
        this.rewardName = rewardName;
    }

    public float getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(float count) {
        rewardCount = count;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String name) {
        rewardName = name;
    }
}
