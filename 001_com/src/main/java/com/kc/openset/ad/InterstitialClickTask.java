/*
 * Runs on the UI thread after an interstitial click. It posts a click tracking event tagged with
 * the constant 3 and "sigmob", then calls the video listener's onClick.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;

public class InterstitialClickTask implements Runnable {
    public final InterstitialListener owner;

    public InterstitialClickTask(InterstitialListener sdsInterstitial) {
        this.owner = sdsInterstitial;
    }

    @Override
    public void run() {
        HttpClient2.sendEvent("http://track.adserver.example/track/event/click", owner.activity, owner.sdkType, owner.adId, 3, "sigmob");
        owner.listener.onClick();
    }
}
