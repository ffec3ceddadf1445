/*
 * Delivers the reward on the UI thread. The same RewardUtil key for sdkType is passed first to
 * onReward and then to onVideoEnd.
 */
package com.kc.openset.ad;

import com.kc.openset.n.RewardUtil;

public class RewardGrantTask implements Runnable {
    public final RewardListener owner;

    public RewardGrantTask(RewardListener sdsReward) {
        this.owner = sdsReward;
    }

    @Override
    public void run() {
        owner.listener.onReward(RewardUtil.getRewardKey(owner.sdkType));
        owner.listener.onVideoEnd(RewardUtil.getRewardKey(owner.sdkType));
    }
}
