// Stand-in for the Sigmob SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.standin.ad.StandIn;

import java.util.HashMap;

/** The older SDK's reward video. */
public class WindRewardedVideoAd {
    private final Activity activity;
    private final WindRewardAdRequest request;
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    private String pid() {
        return request == null ? "" : request.getPlacementId();
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener l) {
        listener = l;
    }

    public void loadAd() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener == null) return;
                listener.onVideoAdPreLoadSuccess(pid());
                listener.onVideoAdLoadSuccess(pid());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity a, HashMap<String, Object> options) {
        ready = false;
        StandIn.play(a != null ? a : activity, "激励视频广告", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onVideoAdPlayStart(pid());
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onVideoAdPlayEnd(pid());
            }
        }, new Runnable() {
            @Override
            public void run() {
                // A completed view is always reported on close, whereas the real SDK reports false
                // when the video was not watched through.
                if (listener != null) listener.onVideoAdClosed(new WindRewardInfo(true), pid());
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
