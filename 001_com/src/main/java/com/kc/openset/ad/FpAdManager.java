/*
 * Loads and shows fp reward videos and fp interstitial ("insert") ads, and sends a tracking report
 * at each stage tagged with an ad-type code (4 for reward video, 2 for insert) and the channel
 * "fp". The reward flow takes two calls: loadRewardVideo creates a loader and keeps it in
 * videoLoader, and showRewardVideo then shows through it. Reward events go to FpRewardCallback,
 * which reads userId and rewardTracking back through the package-private getters when each event
 * fires. The insert flow reports the request before showing and forwards click, close and show to
 * the caller's listener.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.dialog.FpInsertLauncher;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.fpinsert.FPInsertlistener;
import com.kc.openset.video.FpVideoLoader;

public class FpAdManager {
    public String userId;
    public boolean rewardTracking;
    public FpVideoLoader videoLoader;

    /**
     * Both setters return this so they can be chained before a load.
     */
    public FpAdManager setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public FpAdManager setRewardTracking(boolean rewardTracking) {
        this.rewardTracking = rewardTracking;
        return this;
    }

    public void loadRewardVideo(final Activity activity, final boolean reportReward, final String placementId, final String groupId, final OSETVideoListener listener, final SDKItemLoadListener loadListener) {
        // Each load replaces the previous loader, so a later show always uses the most recently
        // loaded video.
        videoLoader = new FpVideoLoader();
        HttpClient2.report("http://track.adplatform.example/track/event/request", activity, placementId, groupId, 4, "fp");
        videoLoader.loadAd(activity, new FpRewardCallback(this,listener, activity, placementId, groupId,reportReward, loadListener));
    }

    public void showRewardVideo(Activity activity){
        // Calling show before any load does nothing.
        if (videoLoader!=null){
            videoLoader.showAd(activity);
        }
    }

    public void loadInsertAd(final Activity activity, final String groupId, final String placementId, final OSETListener listener, final SDKItemLoadListener loadListener) {
        final FpInsertLauncher fpInsertLauncher = new FpInsertLauncher();

        HttpClient2.report("http://track.adplatform.example/track/event/request", activity, placementId, groupId, 2, "fp");
        fpInsertLauncher.showFpInsert(activity, new FPInsertlistener() {

            @Override
            public void onClick() {
                HttpClient2.report("http://track.adplatform.example/track/event/click", activity, placementId, groupId, 2, "fp");
                listener.onClick();
            }

            @Override
            public void onClose() {
                HttpClient2.report("http://track.adplatform.example/track/event/close", activity, placementId, groupId, 2, "fp");
                listener.onClose();
            }

            @Override
            public void onShow() {
                // For insert ads, request_success is reported only here, together with the
                // impression, when the ad is shown.
                HttpClient2.report("http://track.adplatform.example/track/event/request_success", activity, placementId, groupId, 2, "fp");
                HttpClient2.report("http://track.adplatform.example/track/event/imp", activity, placementId, groupId, 2, "fp");
                listener.onShow();
            }
        });
    }

    String getUserId() {
        return userId;
    }

    boolean isRewardTracking() {
        return rewardTracking;
    }
}
