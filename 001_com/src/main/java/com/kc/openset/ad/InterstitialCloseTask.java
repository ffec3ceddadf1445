/*
 * Runs on the UI thread when an interstitial closes. It posts a close tracking event tagged 3 and
 * "sigmob", then calls the video listener's onClose with an empty string.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;

public class InterstitialCloseTask implements Runnable {
    public final InterstitialListener owner;

    public InterstitialCloseTask(InterstitialListener sdsInterstitial) {
        this.owner = sdsInterstitial;
    }

    @Override
    public void run() {
        HttpClient2.sendEvent("http://track.adserver.example/track/event/close", owner.activity, owner.sdkType, owner.adId, 3, "sigmob");
        owner.listener.onClose("");
    }
}
