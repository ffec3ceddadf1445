/*
 * Turns WindRewardVideoAdListener events of one slot and source into reports tagged sig and into
 * rewardListener calls. A successful load tells resultListener.onResult("sig") and then
 * rewardListener.onLoad. A load error is reported, logged and ends in resultListener.onClose,
 * while a play error is only reported and logged. Show, click, close and video end are forwarded
 * as they come. The server reward is sent once per play, either at play start or when a valid
 * reward arrives.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJRewardListener;
import cj.mobile.net.ApiService;
import cj.mobile.net.DeviceInfo;
import cj.mobile.net.Logger;
import cj.mobile.net.ResultListener;
import cj.mobile.net.Utils2;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

/**
 * Sigmob reward video events. SigHolder.loaded says the reward is sent at show (else at reward),
 * SigHolder.sessionId is sent as extend.
 */
public class SigCallback implements WindRewardVideoAdListener {

    public final SigHolder holder;
    public final Activity activity;
    public final String slotId;
    public final String sourceId;
    public final ResultListener resultListener;
    public final CJRewardListener rewardListener;

    public SigCallback(SigHolder holder, Activity activity, String slotId, String sourceId,
                       ResultListener resultListener, CJRewardListener rewardListener) {
        this.holder = holder;
        this.activity = activity;
        this.slotId = slotId;
        this.sourceId = sourceId;
        this.resultListener = resultListener;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onRewardAdLoadSuccess(String placementId) {
        // Unlike CsjCallback, nothing about the ad is stored here; the load is only announced.
        ApiService.reportRequestSuccess(activity, 5, "sig", slotId, sourceId);
        resultListener.onResult("sig");
        rewardListener.onLoad();
    }

    @Override
    public void onRewardAdPreLoadSuccess(String placementId) {
    }

    @Override
    public void onRewardAdPreLoadFail(String placementId) {
    }

    @Override
    public void onRewardAdPlayStart(String placementId) {
        ApiService.reportShow(activity, 5, "sig", slotId, sourceId);
        // With loaded true the server reward goes out at play start and onRewardAdRewarded skips
        // it, so a play never sends it twice.
        if (holder.loaded) {
            reportReward();
        }
        rewardListener.onShow();
        rewardListener.onVideoStart();
    }

    @Override
    public void onRewardAdPlayEnd(String placementId) {
        rewardListener.onVideoEnd();
    }

    @Override
    public void onRewardAdClicked(String placementId) {
        rewardListener.onClick();
    }

    @Override
    public void onRewardAdClosed(String placementId) {
        rewardListener.onClose();
    }

    @Override
    public void onRewardAdRewarded(WindRewardInfo rewardInfo, String placementId) {
        // A reward that is not valid sends neither the server report nor onReward.
        if (!rewardInfo.isReward()) {
            return;
        }
        if (!holder.loaded) {
            reportReward();
        }
        // Same key rule as CsjCallback: Utils2.md5 of slotId followed by DeviceInfo.deviceId, so
        // the key is fixed per slot and device.
        rewardListener.onReward(Utils2.md5(slotId + DeviceInfo.deviceId));
    }

    @Override
    public void onRewardAdLoadError(WindAdError error, String placementId) {
        ApiService.reportError(activity, 5, "sig", slotId, sourceId, error.getErrorCode());
        Logger.logInfo("reward", "sig" + error.getErrorCode() + "---" + error.getMessage());
        resultListener.onClose();
    }

    /**
     * A play error does not close resultListener and tells rewardListener nothing; the page stays
     * with whatever events follow.
     */
    @Override
    public void onRewardAdPlayError(WindAdError error, String placementId) {
        ApiService.reportError(activity, 5, "sig", slotId, sourceId, error.getErrorCode());
        Logger.logInfo("reward", "sig" + error.getErrorCode() + "---" + error.getMessage());
    }

    /**
     * Skipped for a null or empty userId. The time is in whole seconds, and the sign is Utils2.md5
     * of sourceId, slotId, time, userId and DeviceInfo.deviceId in that order.
     */
    public final void reportReward() {
        if (holder.userId != null && !holder.userId.equals("")) {
            long time = System.currentTimeMillis() / 1000;
            String sign = Utils2.md5(sourceId + slotId + time + holder.userId + DeviceInfo.deviceId);
            new ApiService().reportReward(time, sourceId, holder.userId, holder.sessionId, slotId, sign);
        }
    }
}
