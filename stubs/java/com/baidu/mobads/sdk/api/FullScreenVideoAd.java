// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.standin.ad.StandIn;

public class FullScreenVideoAd extends BaiduStandInAd {
    private final FullScreenVideoAdListener listener;
    private final boolean useSurfaceView;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this(context, adPlaceId, listener, false);
    }

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        super(context, adPlaceId);
        this.listener = listener;
        this.useSurfaceView = useSurfaceView;
    }

    @Override
    void loaded() {
        if (listener == null) return;
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    public void show() {
        ready = false;
        StandIn.play(context, "全屏视频广告", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.playCompletion();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // playScale is always 1 in this stub, whereas the Baidu SDK passes the share of
                // the video actually played.
                if (listener != null) listener.onAdClose(1f);
            }
        });
    }

    public interface FullScreenVideoAdListener {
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
    }
}
