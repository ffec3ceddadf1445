// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.standin.ad.StandIn;

public class FullScreenVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final FullScreenVideoAdListener listener;
    private final boolean useSurfaceView;
    private String appSid;
    private boolean ready;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this(context, adPlaceId, listener, false);
    }

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
        this.useSurfaceView = useSurfaceView;
    }

    public void setAppSid(String sid) {
        appSid = sid;
    }

    public void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener == null) return;
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return "100";
    }

    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason) {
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
