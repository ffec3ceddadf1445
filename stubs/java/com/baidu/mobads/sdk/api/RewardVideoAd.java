// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.standin.ad.StandIn;

public class RewardVideoAd extends BaiduStandInAd {
    private final RewardVideoAdListener listener;
    private final boolean useSurfaceView;
    private int downloadAppConfirmPolicy;
    private boolean useRewardCountdown;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this(context, adPlaceId, listener, false);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(context, adPlaceId);
        this.listener = listener;
        this.useSurfaceView = useSurfaceView;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        downloadAppConfirmPolicy = policy;
    }

    public void setUseRewardCountdown(boolean b) {
        useRewardCountdown = b;
    }

    @Override
    void loaded() {
        if (listener == null) return;
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    public void show() {
        ready = false;
        StandIn.play(context, "激励视频广告", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.playCompletion();
                // onRewardVerify always receives true in this stub, while the Baidu SDK passes
                // whether the reward was verified.
                listener.onRewardVerify(true);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // playScale is fixed at 1 here, unlike the Baidu SDK, which reports how much of
                // the video was played.
                if (listener != null) listener.onAdClose(1f);
            }
        });
    }

    public interface RewardVideoAdListener {
        default void onAdShow() {
        }

        default void onAdClick() {
        }

        default void onAdClose(float playScale) {
        }

        default void onAdFailed(String msg) {
        }

        default void onVideoDownloadSuccess() {
        }

        default void onVideoDownloadFailed() {
        }

        default void playCompletion() {
        }

        default void onAdSkip(float playScale) {
        }

        default void onAdLoaded() {
        }

        default void onRewardVerify(boolean verify) {
        }
    }
}
