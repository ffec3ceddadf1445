/*
 * Handles a splash load failure on the UI thread. It posts an error log event with the SDK error
 * code and logs the code and message under the splash tag. It forwards "sig" plus the code to the
 * splash listener and then calls loadListener.onerror.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;
import com.kc.openset.n.AdLog;
import com.sigmob.windad.WindAdError;

public class SplashErrorTask implements Runnable {
    public final WindAdError windAdError;
    public final SplashListener owner;

    public SplashErrorTask(SplashListener osetSplash, WindAdError windAdError) {
        this.owner = osetSplash;
        this.windAdError = windAdError;

    }

    @Override
    public void run() {
        HttpClient2.sendErrorEvent("http://track.adserver.example/error/log", owner.activity, owner.sourceId, owner.groupId, 0,
                "sigmob", "" + windAdError.getErrorCode());
        AdLog.logError("showSplashError", "code:E" + windAdError.getErrorCode() + "---message:" + windAdError.getMessage());
        owner.listener.onItemError("sig" + windAdError.getErrorCode(), windAdError.getMessage());
        owner.loadListener.onerror();
    }
}
