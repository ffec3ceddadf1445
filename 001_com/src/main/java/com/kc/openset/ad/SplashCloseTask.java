/*
 * Runs on the UI thread when the splash closes. It posts a close event tagged 0 and "sigmob", then
 * calls the splash listener's onClose.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;

public class SplashCloseTask implements Runnable {
    public final SplashListener owner;

    public SplashCloseTask(SplashListener osetSplash) {
        this.owner = osetSplash;
    }

    @Override
    public void run() {
        HttpClient2.sendEvent("http://track.adserver.example/track/event/close", owner.activity, owner.sourceId, owner.groupId, 0, "sigmob");
        owner.listener.onClose();
    }
}
