// Stand-in for the Pangle (ByteDance ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import com.standin.ad.StandIn;

public class TTFullScreenVideoAd {
    private final Context context;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Context context) {
        this.context = context;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    public void showFullScreenVideoAd(Activity activity) {
        // Playback always runs to completion here, so onSkippedVideo and onAdVideoBarClick are
        // never called.
        StandIn.play(activity != null ? activity : context, "全屏视频广告", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onVideoComplete();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClose();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        default void onAdShow() {
        }

        default void onAdVideoBarClick() {
        }

        default void onAdClose() {
        }

        default void onVideoComplete() {
        }

        default void onSkippedVideo() {
        }
    }
}
