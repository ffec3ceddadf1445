/*
 * Forwards events of a displayed "ks" splash ad to the app's splash listener, which is held by its
 * SplashLoadListener. Each show start is reported to the server as ad type 1 before onShow. A
 * normal end and a skip both reach the app as onClose, so this listener does not let the app tell
 * them apart. A show error goes to the app as onError, whereas load errors go to resultListener.
 */
package cj.mobile.ad;

import cj.mobile.net.ApiService;
import cj.mobile.net.Logger;

import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    public final SplashLoadListener loadListener;

    public SplashInteractionListener(SplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShowError(int code, final String msg) {
        Logger.logInfo("splash", "ks" + code + "---" + msg);
        // The code is prefixed with the channel name, so code 5 becomes "ks5".
        loadListener.listener.onError("ks" + code, msg);
    }

    @Override
    public void onAdShowEnd() {
        loadListener.listener.onClose();
    }

    @Override
    public void onAdClicked() {
        loadListener.listener.onClick();
    }

    @Override
    public void onAdShowStart() {
        ApiService.reportShow(loadListener.activity, 1, "ks", loadListener.sourceId, loadListener.appId);
        loadListener.listener.onShow();
    }

    @Override
    public void onSkippedAd() {
        loadListener.listener.onClose();
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onDownloadTipsDialogCancel() {

    }
}
