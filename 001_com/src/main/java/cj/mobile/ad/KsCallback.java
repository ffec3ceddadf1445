/*
 * Handles the result of a rewarded video load for the "ks" channel, reporting errors, request
 * success and shows to the server as ad type 5. On success the first ad is kept in the holder and
 * given an inline interaction listener that forwards events to the app's reward listener. The
 * holder's rewardReported flag decides when the reward is reported to the server: at playback
 * start when it is set, or at reward verification when it is clear. In both cases a report is sent
 * only when the holder has a non-null, non-empty userId.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJRewardListener;
import cj.mobile.net.ApiService;
import cj.mobile.net.DeviceInfo;
import cj.mobile.net.Logger;
import cj.mobile.net.ResultListener;
import cj.mobile.net.Utils2;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;

public class KsCallback implements KsLoadManager.RewardVideoAdListener {
    public final KsHolder adapter;
    public final Activity activity;
    public final String slotId;
    public final String placementId;
    public final ResultListener callback;
    public final CJRewardListener rewardListener;

    public KsCallback(KsHolder adapter, Activity activity, String slotId, String placementId, ResultListener callback, CJRewardListener rewardListener) {
        this.adapter = adapter;
        this.activity = activity;
        this.slotId = slotId;
        this.placementId = placementId;
        this.callback = callback;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onError(int code, final String msg) {
        ApiService.reportError(activity, 5, "ks", slotId, placementId, code);
        Logger.logInfo("reward", "ks" + code + "---" + msg);
        callback.onClose();
    }

    @Override
    public void onRequestResult(int adNumber) {

    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        ApiService.reportRequestSuccess(activity, 5, "ks", slotId, placementId);
        // A null or empty list closes through the callback after success has already been
        // reported.
        if (null == list || list.size() <= 0) {
            callback.onClose();
            return;
        }
        adapter.rewardVideoAd = list.get(0);
        adapter.rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onPageDismiss() {
                rewardListener.onClose();
            }

            @Override
            public void onVideoPlayError(int what, final int extra) {
                Logger.logInfo("reward", "ks" + what + "---" + extra);
                // A playback error closes through the result callback, so the app's reward
                // listener gets no onClose for it.
                callback.onClose();
            }

            @Override
            public void onVideoPlayStart() {
                ApiService.reportShow(activity, 5, "ks", slotId, placementId);
                // With rewardReported true, the reward is sent as soon as playback starts, whether
                // or not the viewer finishes.
                if (adapter.rewardReported) {
                    if (adapter.userId != null && !adapter.userId.equals("")) {
                        // The time is in whole seconds and is used both in the request and in the
                        // signature, so both must see the same value. The signature is the MD5 of
                        // placementId, slotId, time, userId and device id joined in that order.
                        long time = System.currentTimeMillis() / 1000L;
                        String sign = Utils2.md5(placementId + slotId + time + adapter.userId + DeviceInfo.deviceId);
                        new ApiService().reportReward(time, placementId, adapter.userId, adapter.sessionId, slotId, sign);
                    }
                }
                rewardListener.onShow();
                rewardListener.onVideoStart();
            }

            @Override
            public void onVideoPlayEnd() {
                rewardListener.onVideoEnd();
            }

            @Override
            public void onVideoSkipToEnd(long l) {

            }

            @Override
            public void onRewardVerify() {
                // With rewardReported false, the report waits for reward verification. For a given
                // flag value, only one of the two paths sends.
                if (!adapter.rewardReported) {
                    if (adapter.userId != null && !adapter.userId.equals("")) {
                        long time = System.currentTimeMillis() / 1000L;
                        String sign = Utils2.md5(placementId + slotId + time + adapter.userId + DeviceInfo.deviceId);
                        new ApiService().reportReward(time, placementId, adapter.userId, adapter.sessionId, slotId, sign);
                    }
                }
                // The app always receives onReward here, even when no userId is set. The value
                // passed is the MD5 of slotId plus the device id, so it is the same for every
                // reward on one slot and device.
                rewardListener.onReward(Utils2.md5(slotId+DeviceInfo.deviceId));
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {

            }

            @Override
            public void onAdClicked() {
                rewardListener.onClick();
            }
        });
        // The result callback is told first, and the app's onLoad follows.
        callback.onResult("ks");
        rewardListener.onLoad();
    }
}
