/*
 * When interstitial playback starts, posts an impression tracking event on the UI thread. It then
 * calls onShow followed by onVideoStart on the video listener.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;

public class InterstitialPlayStartTask implements Runnable {
    public final InterstitialListener owner;

    public InterstitialPlayStartTask(InterstitialListener sdsInterstitial) {
        this.owner = sdsInterstitial;
    }

    @Override
    public void run() {
        HttpClient2.sendEvent("http://track.adserver.example/track/event/imp", owner.activity, owner.sdkType, owner.adId, 3, "sigmob");
        owner.listener.onShow();
        owner.listener.onVideoStart();
    }
}
