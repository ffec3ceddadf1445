/*
 * Forwards click, show and close events of a loaded interstitial ad to the app's interstitial
 * listener, which is held by its InterstitialLoadListener. Each show is also reported to the
 * server as ad type 3, before onShow reaches the app. The page-dismiss, skip and video playback
 * callbacks are received but do nothing.
 */
package cj.mobile.ad;

import cj.mobile.net.ApiService;

import com.kwad.sdk.api.KsInterstitialAd;

public class InterstitialInteractionListener implements KsInterstitialAd.AdInteractionListener {
    public final InterstitialLoadListener loadListener;

    public InterstitialInteractionListener(InterstitialLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked() {
        loadListener.listener.onClick();
    }

    @Override
    public void onAdShow() {
        ApiService.reportShow(loadListener.activity, 3, "ks", loadListener.sourceId, loadListener.appId);
        loadListener.listener.onShow();
    }

    @Override
    public void onAdClosed() {
        loadListener.listener.onClose();
    }

    @Override
    public void onPageDismiss() {

    }

    @Override
    public void onSkippedAd() {

    }

    @Override
    public void onVideoPlayStart() {

    }

    @Override
    public void onVideoPlayEnd() {

    }

    @Override
    public void onVideoPlayError(int i, int i1) {

    }
}
