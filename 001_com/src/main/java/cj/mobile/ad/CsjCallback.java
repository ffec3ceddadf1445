/*
 * Turns the openadsdk reward video events of one slot and source into reports tagged csj and into
 * rewardListener calls. A failed load is reported and logged, then ends in resultListener.onClose.
 * A successful load stores the ad in the shared CsjAdConfig and attaches the playback listener,
 * then tells resultListener.onResult("csj") and rewardListener.onLoad. While the ad plays it
 * reports the show and forwards click, close and video end. It sends the server reward at show or
 * at reward arrival, as CsjAdConfig.serviceShow chooses. userId, extend and serviceShow are read
 * from the config when those events fire, not when the callback is built.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.os.Bundle;

import cj.mobile.listener.CJRewardListener;
import cj.mobile.net.ApiService;
import cj.mobile.net.DeviceInfo;
import cj.mobile.net.Logger;
import cj.mobile.net.ResultListener;
import cj.mobile.net.Utils2;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class CsjCallback implements TTAdNative.RewardVideoAdListener {

    public final CsjAdConfig holder;
    public final Activity activity;
    public final String slotId;
    public final String sourceId;
    public final ResultListener resultListener;
    public final CJRewardListener rewardListener;

    public CsjCallback(CsjAdConfig holder, Activity activity, String slotId, String sourceId,
                       ResultListener resultListener, CJRewardListener rewardListener) {
        this.holder = holder;
        this.activity = activity;
        this.slotId = slotId;
        this.sourceId = sourceId;
        this.resultListener = resultListener;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onError(int code, String message) {
        ApiService.reportError(activity, 5, "csj", slotId, sourceId, code);
        Logger.logInfo("reward", "csj" + code + "---" + message);
        // A failed load only closes the result listener; rewardListener is told nothing, not even
        // onError.
        resultListener.onClose();
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        ApiService.reportRequestSuccess(activity, 5, "csj", slotId, sourceId);
        // Kept in the shared config so the caller can show it later; CsjAdConfig.prepare clears it
        // before the next load.
        holder.rewardVideoAd = ad;
        // Attached before resultListener and rewardListener hear of the load, so a show started
        // from those callbacks already has its events wired.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                ApiService.reportShow(activity, 5, "csj", slotId, sourceId);
                // With serviceShow true the server reward goes out at show and onRewardArrived
                // skips it; with false it is the other way round, so one play never sends it
                // twice.
                if (holder.serviceShow) {
                    reportReward();
                }
                rewardListener.onShow();
                rewardListener.onVideoStart();
            }

            @Override
            public void onAdVideoBarClick() {
                rewardListener.onClick();
            }

            @Override
            public void onAdClose() {
                rewardListener.onClose();
            }

            @Override
            public void onVideoComplete() {
                rewardListener.onVideoEnd();
            }

            @Override
            public void onVideoError() {
                Logger.logInfo("reward", "csj---onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // An invalid reward sends neither the server report nor onReward.
                if (!isRewardValid) {
                    return;
                }
                if (!holder.serviceShow) {
                    reportReward();
                }
                // The key given to the app is Utils2.md5 of slotId followed by
                // DeviceInfo.deviceId, so every reward of this slot on this device carries the
                // same key.
                rewardListener.onReward(Utils2.md5(slotId + DeviceInfo.deviceId));
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        resultListener.onResult("csj");
        rewardListener.onLoad();
    }

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
    }

    /**
     * Does nothing when userId is null or empty. The time is in whole seconds, so 12345678 ms
     * becomes 12345. The sign is Utils2.md5 of sourceId, slotId, that time, userId and
     * DeviceInfo.deviceId concatenated in that order; changing the order changes the sign.
     */
    public final void reportReward() {
        if (holder.userId != null && !holder.userId.equals("")) {
            long time = System.currentTimeMillis() / 1000;
            String sign = Utils2.md5(sourceId + slotId + time + holder.userId + DeviceInfo.deviceId);
            new ApiService().reportReward(time, sourceId, holder.userId, holder.extend, slotId, sign);
        }
    }
}
