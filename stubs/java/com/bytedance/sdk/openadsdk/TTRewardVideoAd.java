// Stand-in for the Pangle (ByteDance ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.standin.ad.StandIn;

public class TTRewardVideoAd {
    private final Context context;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public void showRewardVideoAd(Activity activity) {
        StandIn.play(activity != null ? activity : context, "激励视频广告", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onVideoComplete();
                // The reward is always verified, with amount 1, an empty name and error code 0,
                // whatever the SDK's server would decide.
                listener.onRewardVerify(true, 1, "", 0, "");
                listener.onRewardArrived(true, 0, new Bundle());
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        default void onAdShow() {
        }

        default void onAdVideoBarClick() {
        }

        default void onAdClose() {
        }

        default void onVideoComplete() {
        }

        default void onVideoError() {
        }

        default void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg) {
        }

        default void onRewardArrived(boolean verified, int rewardType, Bundle extra) {
        }

        default void onSkippedVideo() {
        }
    }
}
