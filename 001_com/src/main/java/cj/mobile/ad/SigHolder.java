/*
 * Loads interstitial and splash ads from the "sig" channel and keeps the created ad objects in
 * public fields. Each load builds a request for the slot, reports the request start, and attaches
 * an inline listener before calling loadAd, so callbacks are in place before loading begins. The
 * listeners report success, shows and errors to the server under ad type 4 for the interstitial
 * and ad type 1 for the splash. They send "sig" to the result listener on load success, call its
 * onClose on every failure shown, and forward show, click and close events to the app's listener.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.net.ApiService;
import cj.mobile.net.Logger;
import cj.mobile.net.ResultListener;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

public class SigHolder {

    public WindRewardVideoAd rewardVideoAd;
    public boolean loaded;
    public WindSplashAD splashAd;
    public WindInterstitialAd interstitialAd;
    public String sessionId;
    public String userId;

    /**
     * This method creates an interstitial ad but reports it under ad type 4, the same type the
     * "ks" full-screen video uses, and it drives a CJFullListener.
     */
    public void loadInterstitial(final Activity activity, final String sourceId, final String slotId, final String appId, final CJFullListener listener, final ResultListener resultListener) {
        WindInterstitialAdRequest request = new WindInterstitialAdRequest(slotId, "", null);
        // Each call replaces interstitialAd with a new object. Its listener is set before loadAd
        // runs at the end.
        interstitialAd = new WindInterstitialAd(request);
        ApiService.reportRequestStart(activity, 4, "sig", sourceId, appId);
        interstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {

            // Preload callbacks are ignored, so only the full load result reaches the result
            // listener.
            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {

            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {

            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                ApiService.reportRequestSuccess(activity, 4, "sig", sourceId, appId);
                resultListener.onResult("sig");
                listener.onLoad();
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError error, String placementId) {
                ApiService.reportError(activity, 4, "sig", sourceId, appId, error.getErrorCode());
                Logger.logInfo("fullscreen", "sig" + error.getErrorCode() + "---" + error.getMessage());
                resultListener.onClose();
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                // The show is reported before the app gets onShow and then onVideoStart.
                ApiService.reportShow(activity, 4, "sig", sourceId, appId);
                listener.onShow();
                listener.onVideoStart();
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
                listener.onVideoEnd();
            }

            // A play error is reported and logged like a load error and closes through
            // resultListener, so the app's listener gets no onClose from it.
            @Override
            public void onInterstitialAdPlayError(WindAdError error, String placementId) {
                ApiService.reportError(activity, 4, "sig", sourceId, appId, error.getErrorCode());
                Logger.logInfo("fullscreen", "sig" + error.getErrorCode() + "---" + error.getMessage());
                resultListener.onClose();
            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                listener.onClick();
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                listener.onClose();
            }

        });
        interstitialAd.loadAd();
    }

    public void loadSplash(final Activity activity, final String appId, final String sourceId, final String slotId, final CJSplashListener listener, final ResultListener resultListener) {
        WindSplashAdRequest wsar = new WindSplashAdRequest(slotId, "", null);
        wsar.setDisableAutoHideAd(false);
        wsar.setFetchDelay(2000);
        ApiService.reportRequestStart(activity, 1, "sig", sourceId, appId);
        // The listener is passed in when the ad is built and loadAd follows. splashAd is replaced
        // on each call.
        splashAd = new WindSplashAD(wsar, new WindSplashADListener() {

            // A skip sends nothing to the app listener here, whereas the "ks" splash turns a skip
            // into onClose.
            @Override
            public void onSplashAdSkip(String arg0) {

            }

            @Override
            public void onSplashAdShow(String s) {
                ApiService.reportShow(activity, 1, "sig", sourceId, appId);
                listener.onShow();
            }

            // A show error is treated like a load failure: it is reported with its code, logged,
            // and closed through resultListener.
            @Override
            public void onSplashAdShowError(WindAdError error, String arg1) {
                ApiService.reportError(activity, 1, "sig", sourceId, appId, error.getErrorCode());
                Logger.logInfo("splash", "sig" + error.getErrorCode() + "---" + error.getMessage());
                resultListener.onClose();
            }

            @Override
            public void onSplashAdLoadSuccess(String arg0) {
                ApiService.reportRequestSuccess(activity, 1, "sig", sourceId, appId);
                resultListener.onResult("sig");
                listener.onLoad();
            }

            @Override
            public void onSplashAdLoadFail(WindAdError error, String arg1) {
                ApiService.reportError(activity, 1, "sig", sourceId, appId, error.getErrorCode());
                Logger.logInfo("splash", "sig" + error.getErrorCode() + "---" + error.getMessage());
                resultListener.onClose();
            }

            @Override
            public void onSplashAdClose(String arg0) {
                listener.onClose();
            }

            @Override
            public void onSplashAdClick(String arg0) {
                listener.onClick();
            }
        });
        splashAd.loadAd();
    }
}
