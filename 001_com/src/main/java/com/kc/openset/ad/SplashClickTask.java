/*
 * Runs on the UI thread after a splash click. It posts a click event with sourceId, groupId and
 * constant 0, then calls the splash listener's onClick.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;

public class SplashClickTask implements Runnable {
    public final SplashListener owner;

    public SplashClickTask(SplashListener osetSplash) {
        this.owner = osetSplash;
    }

    @Override
    public void run() {
        HttpClient2.sendEvent("http://track.adserver.example/track/event/click", owner.activity, owner.sourceId, owner.groupId, 0, "sigmob");
        owner.listener.onClick();
    }
}
