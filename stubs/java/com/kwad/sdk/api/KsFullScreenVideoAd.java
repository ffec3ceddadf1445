// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

import android.app.Activity;

import com.standin.ad.StandIn;

public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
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
     * The config argument is ignored, and clicks, skips and play errors are never reported here,
     * while the real ad honours the config and reports those events.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        StandIn.play(activity, "全屏视频广告", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onVideoPlayStart();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onVideoPlayEnd();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPageDismiss();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        default void onAdClicked() {
        }

        default void onPageDismiss() {
        }

        default void onVideoPlayError(int code, int extra) {
        }

        default void onVideoPlayEnd() {
        }

        default void onVideoPlayStart() {
        }

        default void onSkippedVideo() {
        }
    }
}
