/*
 * Bridges Sigmob interstitial callbacks to the caller's OSETVideoListener and to the
 * SDKItemLoadListener that records the load outcome. Each SDK callback wraps this object in a
 * small Runnable task and posts it with activity.runOnUiThread, so tracking events and listener
 * calls happen on the UI thread. The tasks read this object's public final fields directly. A load
 * success is only passed on while the activity still exists and is not finishing; otherwise
 * loadListener.onerror is called at once.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.os.Build;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.listener.SDKItemLoadListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;

public class InterstitialListener implements WindInterstitialAdListener {

    public final String sdkType;
    public final String adId;
    public final Activity activity;
    public final OSETVideoListener listener;
    public final SDKItemLoadListener loadListener;

    public InterstitialListener(SigmobAdManager osetSig, Activity activity, SDKItemLoadListener loadListener, String sdkType, String adId, OSETVideoListener listener) {
        this.activity = activity;
        this.loadListener = loadListener;
        this.sdkType = sdkType;
        this.adId = adId;
        this.listener = listener;
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        //activity已销毁或正在结束时按加载失败处理
        if (activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && activity.isDestroyed() || activity.isFinishing()) {
            loadListener.onerror();
            return;
        }

        // The request_success event and the onLoad calls are made inside InterstitialLoadTask, not
        // here.
        activity.runOnUiThread(new InterstitialLoadTask(this));
    }

    /**
     * Pre-load results are ignored, so only the full load callbacks drive the listeners.
     */
    @Override
    public void onInterstitialAdPreLoadSuccess(String s) {

    }

    @Override
    public void onInterstitialAdPreLoadFail(String s) {

    }

    @Override
    public void onInterstitialAdLoadError(WindAdError error, String s) {
        // Unlike load success, this callback and the ones below use activity without checking it
        // first, so activity must be non-null.
        activity.runOnUiThread(new InterstitialLoadErrorTask(this, error));
    }

    @Override
    public void onInterstitialAdPlayStart(String s) {
        activity.runOnUiThread(new InterstitialPlayStartTask(this));
    }

    @Override
    public void onInterstitialAdPlayEnd(String s) {
        activity.runOnUiThread(new InterstitialPlayEndTask(this));
    }

    @Override
    public void onInterstitialAdPlayError(WindAdError error, String s) {
        activity.runOnUiThread(new InterstitialPlayErrorTask(this, error));
    }

    @Override
    public void onInterstitialAdClicked(String s) {
        activity.runOnUiThread(new InterstitialClickTask(this));
    }

    @Override
    public void onInterstitialAdClosed(String s) {
        activity.runOnUiThread(new InterstitialCloseTask(this));
    }
}
