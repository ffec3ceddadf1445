/*
 * Forwards the end of interstitial playback to the video listener's onVideoEnd with an empty
 * string, where reward playback passes a reward key.
 */
package com.kc.openset.ad;

public class InterstitialPlayEndTask implements Runnable {
    public final InterstitialListener owner;

    public InterstitialPlayEndTask(InterstitialListener sdsInterstitial) {
        this.owner = sdsInterstitial;
    }

    @Override
    public void run() {
        owner.listener.onVideoEnd("");
    }
}
