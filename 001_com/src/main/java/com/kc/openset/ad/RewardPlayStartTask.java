/*
 * Runs when rewarded playback starts. It may first send a reward input request, then posts an
 * impression event tagged 4 and calls onShow followed by onVideoStart.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;

public class RewardPlayStartTask implements Runnable {
    public final RewardListener owner;

    public RewardPlayStartTask(RewardListener sdsReward) {
        this.owner = sdsReward;
    }

    @Override
    public void run() {
        // 开启奖励回传时上报，有userId时附带userId参数
        if (owner.isRewardBack) {
            String rewardParam = owner.sdkType;
            // The userId is appended only when it is non-null and non-empty. For example, sdkType
            // "abc" with userId "u1" gives "abc?userId=u1", while an empty userId leaves "abc".
            if (SigmobAdManager.getUserId(owner.owner) != null && !SigmobAdManager.getUserId(owner.owner).equals("")) {
                rewardParam = rewardParam + "?userId=" + SigmobAdManager.getUserId(owner.owner);
            }
            HttpClient2.sendGet("https://api.adserver.example/reward/input/", rewardParam);
        }
        HttpClient2.sendEvent("http://track.adserver.example/track/event/imp", owner.activity, owner.sdkType, owner.adId, 4, "sigmob");
        owner.listener.onShow();
        owner.listener.onVideoStart();
    }
}
