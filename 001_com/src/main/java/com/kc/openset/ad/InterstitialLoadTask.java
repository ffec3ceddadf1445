/*
 * Reports a successful interstitial load on the UI thread. It posts a request_success tracking
 * event, tells the load listener the source is "sigmob", then calls the video listener's onLoad.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;

public class InterstitialLoadTask implements Runnable {
    public final InterstitialListener owner;

    public InterstitialLoadTask(InterstitialListener sdsInterstitial) {
        this.owner = sdsInterstitial;
    }

    @Override
    public void run() {
        HttpClient2.sendEvent("http://track.adserver.example/track/event/request_success", owner.activity, owner.sdkType, owner.adId, 3, "sigmob");
        owner.loadListener.onLoad("sigmob");
        owner.listener.onLoad();
    }
}
