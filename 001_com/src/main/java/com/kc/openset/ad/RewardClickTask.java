/*
 * Reports a rewarded-video click on the UI thread. It posts a click tracking event tagged 4 and
 * "sigmob", then calls the listener's onClick.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;

public class RewardClickTask implements Runnable {
    public final RewardListener owner;

    public RewardClickTask(RewardListener sdsReward) {
        this.owner = sdsReward;
    }

    @Override
    public void run() {
        HttpClient2.sendEvent("http://track.adserver.example/track/event/click", owner.activity, owner.sdkType, owner.adId, 4, "sigmob");
        owner.listener.onClick();
    }
}
