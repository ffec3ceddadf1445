/*
 * Handles the outcome of a full-screen video load request and reports it to the server as ad type
 * 4 for the "ks" channel. On success the first ad is stored in the shared KsHolder and given a
 * FullScreenInteractionListener that reads this object's public fields. Then resultListener
 * receives "ks", and only after that does the app listener get onLoad. Any error, or a null or
 * empty list, ends in resultListener.onClose instead.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJFullListener;
import cj.mobile.net.ApiService;
import cj.mobile.net.Logger;
import cj.mobile.net.ResultListener;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

public class FullScreenLoadListener implements KsLoadManager.FullScreenVideoAdListener {
    public final KsHolder holder;
    public final Activity activity;
    public final String sourceId;
    public final String appId;
    public final ResultListener resultListener;
    public final CJFullListener listener;

    public FullScreenLoadListener(KsHolder holder, Activity activity, String sourceId, String appId, ResultListener resultListener, CJFullListener listener) {
        this.holder = holder;
        this.activity = activity;
        this.sourceId = sourceId;
        this.appId = appId;
        this.resultListener = resultListener;
        this.listener = listener;
    }

    @Override
    public void onError(int code, final String msg) {
        ApiService.reportError(activity, 4, "ks", sourceId, appId, code);
        Logger.logInfo("full", "ks" + code + "---" + msg);
        resultListener.onClose();
    }

    @Override
    public void onRequestResult(int adNumber) {

    }

    @Override
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
        // Request success is reported before the list is checked, so an empty or null list is
        // still counted as a successful request and is then closed.
        ApiService.reportRequestSuccess(activity, 4, "ks", sourceId, appId);
        if (list == null || list.size() <= 0) {
            resultListener.onClose();
            return;
        }
        // Only the first ad is kept and any others are dropped. An ad stored in the holder by an
        // earlier load is replaced.
        holder.fullScreenVideoAd = list.get(0);
        holder.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(this));
        resultListener.onResult("ks");
        listener.onLoad();
    }

}
