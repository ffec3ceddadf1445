/*
 * When a rewarded video closes, posts a close tracking event tagged 4. It then passes the reward
 * key that RewardUtil derives from sdkType to the listener's onClose.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;
import com.kc.openset.n.RewardUtil;

public class RewardCloseTask implements Runnable {
    public final RewardListener owner;

    public RewardCloseTask(RewardListener sdsReward) {
        this.owner = sdsReward;
    }

    @Override
    public void run() {
        HttpClient2.sendEvent("http://track.adserver.example/track/event/close", owner.activity, owner.sdkType, owner.adId, 4, "sigmob");
        owner.listener.onClose(RewardUtil.getRewardKey(owner.sdkType));
    }
}
