/*
 * Bridges Sigmob splash callbacks to the caller's OSETListener. Each handled callback posts a task
 * holding this object to the activity's UI thread. On the success path loadListener is never told;
 * it only receives onerror from SplashErrorTask.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETListener;
import com.kc.openset.listener.SDKItemLoadListener;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.WindAdError;

public class SplashListener implements WindSplashADListener {
    public final String sourceId;
    public final String groupId;
    public final Activity activity;
    public final OSETListener listener;

    public final SDKItemLoadListener loadListener;

    public SplashListener(SigmobAdManager osetSig, Activity activity, String s, String s1, OSETListener listener, SDKItemLoadListener loadListener) {
        this.activity = activity;
        // The constructor takes the two ids positionally: the first becomes sourceId and the
        // second groupId. loadSplashAd passes autoIdentify and then sdkType.
        this.sourceId = s;
        this.groupId = s1;
        this.listener = listener;
        this.loadListener = loadListener;
    }

    /**
     * Load success alone reports nothing; the request_success and impression events are both sent
     * later, from onSplashAdSuccessPresent.
     */
    @Override
    public void onSplashAdSuccessLoad() {
    }

    @Override
    public void onSplashAdClicked() {
        activity.runOnUiThread(new SplashClickTask(this));
    }

    @Override
    public void onSplashClosed() {
        activity.runOnUiThread(new SplashCloseTask(this));
    }

    @Override
    public void onSplashAdSuccessPresent() {
        activity.runOnUiThread(new SplashShowTask(this));
    }

    @Override
    public void onSplashAdFailToLoad(WindAdError windAdError, String s) {
        activity.runOnUiThread(new SplashErrorTask(this, windAdError));
    }

}
