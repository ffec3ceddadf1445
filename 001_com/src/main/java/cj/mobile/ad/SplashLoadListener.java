/*
 * Handles the result of a "ks" splash load and reports errors and request success to the server as
 * ad type 1. On load it asks the ad for its view, wiring in a SplashInteractionListener that reads
 * this object's fields, and stores the view in the holder. It then signals resultListener with
 * "ks" and, after that, the app listener's onLoad. Errors end in resultListener.onClose.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJSplashListener;
import cj.mobile.net.ApiService;
import cj.mobile.net.Logger;
import cj.mobile.net.ResultListener;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashLoadListener implements KsLoadManager.SplashScreenAdListener {
    public final KsHolder holder;
    public final Activity activity;
    public final String sourceId;
    public final String appId;
    public final ResultListener resultListener;
    public final CJSplashListener listener;

    public SplashLoadListener(KsHolder holder, Activity activity, String sourceId, String appId, ResultListener resultListener, CJSplashListener listener) {
        this.holder = holder;
        this.activity = activity;
        this.sourceId = sourceId;
        this.appId = appId;
        this.resultListener = resultListener;
        this.listener = listener;
    }

    @Override
    public void onError(int code, final String msg) {
        ApiService.reportError(activity, 1, "ks", sourceId, appId, code);
        Logger.logInfo("splash", "ks" + code + "---" + msg);
        resultListener.onClose();
    }

    @Override
    public void onRequestResult(int adNumber) {

    }

    @Override
    public void onSplashScreenAdLoad(final KsSplashScreenAd splashScreenAd) {
        ApiService.reportRequestSuccess(activity, 1, "ks", sourceId, appId);
        // The view is built for this activity with its interaction listener already attached, so
        // it is ready in the holder before the app hears onLoad.
        holder.splashView = splashScreenAd.getView(activity, new SplashInteractionListener(this));
        resultListener.onResult("ks");
        listener.onLoad();
    }
}
