/*
 * Hands the placement's reward to the callback's video listener when run; FpRewardCallback posts
 * it to the UI thread when the video ends.
 */
package com.kc.openset.ad;

import com.kc.openset.n.RewardUtil;

public class FpRewardRunnable implements Runnable {
    public final FpRewardCallback callback;

    public FpRewardRunnable(FpRewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onReward(RewardUtil.getReward(callback.placementId));
    }
}
