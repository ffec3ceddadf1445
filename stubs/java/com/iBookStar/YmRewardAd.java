// Stand-in for the iBookStar "YM" (聚力阅盟) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.iBookStar;

import android.app.Activity;

import com.standin.ad.StandIn;

public class YmRewardAd {
    private RewardAdInteractionListener listener;
    private boolean shown;

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    /**
     * Only a shown ad is disabled in this stub; an ad that has not been shown stays enabled.
     */
    public boolean isAdEnable() {
        return !shown;
    }

    public void showRewardAd(Activity activity) {
        shown = true;
        // Each show plays to the end and grants the reward, so onAdSkipped and onAdError are never
        // called here.
        StandIn.play(activity, "激励广告", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdComplete();
                listener.onRewardVerify();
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

        default void onAdClick() {
        }

        default void onAdSkipped() {
        }

        default void onAdComplete() {
        }

        default void onRewardVerify() {
        }

        default void onAdError() {
        }

        default void onAdClose() {
        }
    }
}
