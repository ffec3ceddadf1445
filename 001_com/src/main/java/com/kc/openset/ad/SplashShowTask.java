/*
 * Runs on the UI thread once the splash is actually presented. It sends request_success and then
 * the impression event, both tagged 0, and finally calls the splash listener's onShow.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;

public class SplashShowTask implements Runnable {
    public final SplashListener owner;

    public SplashShowTask(SplashListener osetSplash) {
        owner = osetSplash;
    }

    @Override
    public void run() {
        HttpClient2.sendEvent("http://track.adserver.example/track/event/request_success", owner.activity, owner.sourceId, owner.groupId, 0, "sigmob");
        HttpClient2.sendEvent("http://track.adserver.example/track/event/imp", owner.activity, owner.sourceId, owner.groupId, 0, "sigmob");
        owner.listener.onShow();
    }
}
