/*
 * Handles the result of an interstitial load request for the "ks" channel, reporting errors and
 * request successes to the server as ad type 3. A non-empty result stores the first ad in the
 * shared KsHolder and attaches an InterstitialInteractionListener. It then signals resultListener
 * with "ks" and the app listener with onLoad, in that order. Errors and null or empty lists both
 * end in resultListener.onClose.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.net.ApiService;
import cj.mobile.net.Logger;
import cj.mobile.net.ResultListener;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

public class InterstitialLoadListener implements KsLoadManager.InterstitialAdListener {
    public final KsHolder holder;
    public final Activity activity;
    public final String sourceId;
    public final String appId;
    public final ResultListener resultListener;
    public final CJInterstitialListener listener;

    public InterstitialLoadListener(KsHolder holder, Activity activity, String sourceId, String appId, ResultListener resultListener, CJInterstitialListener listener) {
        this.holder = holder;
        this.activity = activity;
        this.sourceId = sourceId;
        this.appId = appId;
        this.resultListener = resultListener;
        this.listener = listener;
    }

    @Override
    public void onError(int code, final String msg) {
        ApiService.reportError(activity, 3, "ks", sourceId, appId, code);
        Logger.logInfo("Interstitial", "ks" + code + "---" + msg);
        resultListener.onClose();
    }

    @Override
    public void onRequestResult(int adNumber) {

    }

    @Override
    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        // Success is reported before the emptiness check, so an empty list is logged as a
        // successful request and then closed.
        ApiService.reportRequestSuccess(activity, 3, "ks", sourceId, appId);
        if (list == null || list.size() == 0) {
            Logger.logInfo("Interstitial", "ks---list.size()=0");
            resultListener.onClose();
            return;
        }
        // Only the first ad is kept, matching the adNum(1) request in KsHolder. Each load
        // overwrites the holder's interstitialAd field.
        holder.interstitialAd = list.get(0);
        holder.interstitialAd.setAdInteractionListener(new InterstitialInteractionListener(this));
        resultListener.onResult("ks");
        listener.onLoad();
    }
}
