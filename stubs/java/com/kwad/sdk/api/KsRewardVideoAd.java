// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

import android.app.Activity;

import com.standin.ad.StandIn;

public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;
    private boolean shown;

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public int getECPM() {
        return 100;
    }

    public void setBidEcpm(int ecpm) {
    }

    /**
     * The config is ignored, and skip, click, step and extra reward callbacks are never made here,
     * unlike the real ad.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        StandIn.play(activity, "激励视频广告", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onVideoPlayStart();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPageDismiss();
            }
        });
    }

    public interface RewardAdInteractionListener {
        default void onAdClicked() {
        }

        default void onPageDismiss() {
        }

        default void onVideoPlayError(int code, int extra) {
        }

        default void onVideoPlayEnd() {
        }

        default void onVideoSkipToEnd(long playDuration) {
        }

        default void onVideoPlayStart() {
        }

        default void onRewardVerify() {
        }

        default void onRewardStepVerify(int taskType, int currentTaskStatus) {
        }

        default void onExtraRewardVerify(int extraRewardType) {
        }
    }
}
