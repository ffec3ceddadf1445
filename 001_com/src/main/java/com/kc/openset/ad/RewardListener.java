/*
 * Bridges Sigmob rewarded-video callbacks to the caller's OSETVideoListener and
 * SDKItemLoadListener. Each callback posts a task built around this object to the activity's UI
 * thread. The tasks read its public fields and, through owner, the manager's userId and
 * reportEnabled settings. A load success is turned into loadListener.onerror when the activity is
 * missing, destroyed or finishing. Playback end is the reward point: an optional reward report
 * goes out, then RewardGrantTask calls onReward and onVideoEnd.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.os.Build;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.listener.SDKItemLoadListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

public class RewardListener implements WindRewardedVideoAdListener {
    /**
     * When true, RewardPlayStartTask sends a reward input request before its impression event.
     */
    public final boolean isRewardBack;
    public final String sdkType;
    /**
     * The manager that created this listener. Its userId and reportEnabled are read when each
     * event fires, so setter calls made after loading still take effect.
     */
    public final SigmobAdManager owner;
    public final Activity activity;
    public final String adId;
    public final OSETVideoListener listener;
    public final SDKItemLoadListener loadListener;

    public RewardListener(SigmobAdManager osetSig, Activity activity, SDKItemLoadListener loadListener, String sdkType, String adId, OSETVideoListener listener, boolean isRewardBack) {
        this.owner = osetSig;
        this.activity = activity;
        this.loadListener = loadListener;
        this.sdkType = sdkType;
        this.adId = adId;
        this.listener = listener;
        this.isRewardBack = isRewardBack;
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        //activity已销毁或正在结束时按加载失败处理
        if (activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && activity.isDestroyed() || activity.isFinishing()) {
            loadListener.onerror();
            return;
        }

        // Tracking and the onLoad calls happen inside RewardLoadTask.
        activity.runOnUiThread(new RewardLoadTask(this));
    }

    @Override
    public void onVideoAdPreLoadSuccess(String placementId) {
    }

    @Override
    public void onVideoAdPreLoadFail(String placementId) {

    }

    @Override
    public void onVideoAdLoadError(WindAdError error, String placementId) {
        // This callback and the ones after it use activity without a null check, so activity must
        // be non-null.
        activity.runOnUiThread(new RewardLoadErrorTask(this, error));
    }

    @Override
    public void onVideoAdPlayStart(String placementId) {
        activity.runOnUiThread(new RewardPlayStartTask(this));
    }

    @Override
    public void onVideoAdPlayEnd(String placementId) {
        // The report is sent directly from this callback, before the grant task is queued, and
        // only while the manager's reportEnabled flag is set.
        if (SigmobAdManager.isReportEnabled(owner)) {
            HttpClient2.reportReward(SigmobAdManager.getUserId(owner), sdkType);
        }
        activity.runOnUiThread(new RewardGrantTask(this));
    }

    @Override
    public void onVideoAdPlayError(WindAdError error, String placementId) {
        activity.runOnUiThread(new RewardPlayErrorTask(this, error));
    }

    @Override
    public void onVideoAdClicked(String placementId) {
        activity.runOnUiThread(new RewardClickTask(this));
    }

    @Override
    public void onVideoAdClosed(WindRewardInfo info, String placementId) {
        activity.runOnUiThread(new RewardCloseTask(this));
    }

}
