// Stand-in for the Sigmob SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.sigmob.windad.rewardVideo;

import com.standin.ad.StandIn;

import java.util.HashMap;

/** The newer SDK's reward video; it shows on the resumed activity the stand-ins track (see show). */
public class WindRewardVideoAd {
    private final WindRewardAdRequest request;
    private WindRewardVideoAdListener listener;
    private boolean ready;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.request = request;
    }

    private String pid() {
        return request == null ? "" : request.getPlacementId();
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener l) {
        listener = l;
    }

    public void loadAd() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener == null) return;
                listener.onRewardAdPreLoadSuccess(pid());
                listener.onRewardAdLoadSuccess(pid());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(HashMap<String, Object> options) {
        ready = false;
        StandIn.play(StandIn.topActivity(), "激励视频广告", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardAdPlayStart(pid());
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onRewardAdPlayEnd(pid());
                // The reward is always granted with isReward true one second after the start,
                // whereas the real SDK grants it by what the user actually watched.
                listener.onRewardAdRewarded(new WindRewardInfo(true), pid());
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardAdClosed(pid());
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
