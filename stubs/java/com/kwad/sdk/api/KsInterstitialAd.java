// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

import android.app.Activity;

import com.standin.ad.StandIn;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    public int getECPM() {
        return 100;
    }

    public void setBidEcpm(int ecpm) {
    }

    /**
     * The config is ignored, and onAdClicked, onSkippedAd and onVideoPlayError are never called
     * here, while the real ad applies the config and reports those events.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        StandIn.play(activity, "插屏广告", new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdShow();
                listener.onVideoPlayStart();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onVideoPlayEnd();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
    }

    public interface AdInteractionListener {
        default void onAdClicked() {
        }

        default void onAdShow() {
        }

        default void onAdClosed() {
        }

        default void onPageDismiss() {
        }

        default void onVideoPlayError(int code, int extra) {
        }

        default void onVideoPlayEnd() {
        }

        default void onVideoPlayStart() {
        }

        default void onSkippedAd() {
        }
    }
}
