/*
 * Forwards playback events of a loaded full-screen video ad to the app's full-screen listener. It
 * reads the activity, ids and callbacks from the load listener that created it instead of keeping
 * its own copies. When playback starts, a show is reported to the server as ad type 4 before
 * onShow and onVideoStart reach the app.
 */
package cj.mobile.ad;

import cj.mobile.net.ApiService;
import cj.mobile.net.Logger;

import com.kwad.sdk.api.KsFullScreenVideoAd;

public class FullScreenInteractionListener implements  KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final FullScreenLoadListener loadListener;

    public FullScreenInteractionListener(FullScreenLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked() {
        loadListener.listener.onClick();
    }

    @Override
    public void onPageDismiss() {
        loadListener.listener.onClose();
    }

    @Override
    public void onVideoPlayError(int what, final int extra) {
        Logger.logInfo("full", "ks" + what + "---" + extra);
        // A playback error goes to the result listener's onClose, not to the app listener, the
        // same way a failed load is handled in FullScreenLoadListener.
        loadListener.resultListener.onClose();
    }

    @Override
    public void onVideoPlayStart() {
        ApiService.reportShow(loadListener.activity, 4, "ks", loadListener.sourceId, loadListener.appId);
        loadListener.listener.onShow();
        loadListener.listener.onVideoStart();
    }

    @Override
    public void onVideoPlayEnd() {
        loadListener.listener.onVideoEnd();
    }

    @Override
    public void onSkippedVideo() {

    }
}
