/*
 * Delivers the reward to the caller's video listener, keyed by RewardUtil.getRewardKey for the app
 * id; YmRewardInteractionListener.onRewardVerify posts it to the UI thread.
 */
package com.kc.openset.ad;

import com.kc.openset.n.RewardUtil;

public class RewardVerifyRunnable implements Runnable {
    public final YmRewardInteractionListener interactionListener;

    public RewardVerifyRunnable(YmRewardInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void run() {
        interactionListener.loadListener.videoListener.onReward(RewardUtil.getRewardKey(interactionListener.loadListener.appId));
    }
}
