/*
 * Reward request fields with preset defaults: one unit, a placeholder user id and empty custom
 * data.
 */
package com.zj.zjsdkplug.base.config;

public class RewardParams extends AdCallbackHolder {
    public boolean verified;
    public String userId = "defaultUserId";
    public String rewardName = "默认奖励";
    public int rewardAmount = 1;
    public String customData = "";
}
