/*
 * Handles an interstitial load failure on the UI thread. It posts an error log event carrying the
 * SDK error code and logs the code and message. It then forwards both to the video listener and
 * finally signals the load listener with onerror.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;
import com.kc.openset.n.AdLog;
import com.sigmob.windad.WindAdError;

public class InterstitialLoadErrorTask implements Runnable {
    public final WindAdError windAdError;
    public final InterstitialListener owner;

    public InterstitialLoadErrorTask(InterstitialListener sdsInterstitial, WindAdError windAdError) {
        this.owner = sdsInterstitial;
        this.windAdError = windAdError;

    }

    @Override
    public void run() {
        HttpClient2.sendErrorEvent("http://track.adserver.example/error/log", owner.activity, owner.sdkType, owner.adId, 3,
                "sigmob", "" + windAdError.getErrorCode());
        AdLog.logError("showFullVodeoError", "code:E" + windAdError.getErrorCode() + "---message:" + windAdError.getMessage());
        // The error id is the code prefixed with "sig"; for example, code 500 becomes "sig500".
        owner.listener.onItemError("sig" + windAdError.getErrorCode(), windAdError.getMessage());
        owner.loadListener.onerror();
    }
}
