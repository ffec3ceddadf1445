/*
 * Takes the events of an fp reward video, reports each one to tracking under ad type 4 and channel
 * "fp", and relays it to the caller's OSETVideoListener and SDKItemLoadListener. The user id and
 * the reward-tracking flag are read from the owning FpAdManager when each event fires, so a change
 * made after loading still applies. Once the video ends, the reward itself is handed to the
 * listener on the UI thread through FpRewardRunnable.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.sdk.mat.MATRewardListener;
import com.kc.openset.n.AdLog;
import com.kc.openset.n.RewardUtil;

/**
 * Forwards the fp reward video events to the listeners and reports them.
 */
public class FpRewardCallback implements MATRewardListener {
    public final FpAdManager adManager;
    public final OSETVideoListener listener;
    public final Activity activity;
    public final String placementId;
    public final String groupId;
    public final SDKItemLoadListener loadListener;
    public final boolean reportReward;
    public FpRewardCallback(FpAdManager adManager,OSETVideoListener listener, Activity activity, String placementId, String groupId,boolean reportReward, SDKItemLoadListener loadListener) {
        this.adManager = adManager;
        this.listener = listener;
        this.activity = activity;
        this.placementId = placementId;
        this.groupId = groupId;
        this.reportReward = reportReward;
        this.loadListener = loadListener;
    }


    @Override
    public void onClick() {
        HttpClient2.report("http://track.adplatform.example/track/event/click", activity, placementId, groupId, 4, "fp");
        listener.onClick();
    }

    @Override
    public void onClose() {
        HttpClient2.report("http://track.adplatform.example/track/event/close", activity, placementId, groupId, 4, "fp");
        // The close callback carries the placement's reward value from RewardUtil.
        listener.onClose(RewardUtil.getReward(placementId));
    }

    @Override
    public void onError(String s, String s1) {
        HttpClient2.report("http://track.adplatform.example/error/log", activity, placementId, groupId, 4, "fp", s);
        // The code is prefixed with "fp": code "101" with message "timeout" logs
        // "code:fp101---message:timeout" and reaches the listener as "fp101".
        AdLog.logError("showRewardVodeoError", "code:fp" + s + "---message:" + s1);

        listener.onItemError("fp" + s, (s1));
        // Both listeners hear of the error: the item listener first, then the load listener.
        loadListener.onerror();
    }

    @Override
    public void onLoad() {
        HttpClient2.report("http://track.adplatform.example/track/event/request_success", activity, placementId, groupId, 4, "fp");
        // The load listener receives the channel name, and the video listener is told after it.
        loadListener.onLoad("fp");
        listener.onLoad();
    }

    @Override
    public void onShow() {
        listener.onShow();
        HttpClient2.report("http://track.adplatform.example/track/event/imp", activity, placementId, groupId, 4, "fp");
        if (reportReward) {
            // the placement id, with the user id appended when one is set
            String data = placementId;
            // For example, placement "p1" with user "u9" sends "p1?userId=u9", and a null or empty
            // user id sends just "p1".
            if (adManager.getUserId() != null && !adManager.getUserId().equals("")) {
                data = data + "?userId=" + adManager.getUserId();
            }
            HttpClient2.report("https://api.adplatform.example/reward/input/", data);
        }

        // onVideoStart comes after onShow and after both reports.
        listener.onVideoStart();
    }

    @Override
    public void onVideoEnd() {
        if (adManager.isRewardTracking()) {
            // This is separate from reportReward: it is controlled by the manager's flag and runs
            // at video end, passing the user id even when that id is null.
            HttpClient2.reportReward(adManager.getUserId(), placementId);
        }
         // If this already runs on the UI thread, runOnUiThread runs the reward at once, before
         // onVideoEnd; otherwise it is queued, and onVideoEnd may reach the listener first.
         activity.runOnUiThread(new FpRewardRunnable(this));
        listener.onVideoEnd(RewardUtil.getReward(placementId));
    }
}
