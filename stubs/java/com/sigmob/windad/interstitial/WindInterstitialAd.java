// Stand-in for the Sigmob SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.sigmob.windad.interstitial;

import android.app.Activity;

import com.standin.ad.StandIn;

import java.util.HashMap;

public class WindInterstitialAd {
    private final Activity activity;
    private final WindInterstitialAdRequest request;
    private WindInterstitialAdListener listener;
    private boolean ready;

    public WindInterstitialAd(WindInterstitialAdRequest request) {
        this(null, request);
    }

    public WindInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    private String pid() {
        return request == null ? "" : request.getPlacementId();
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener l) {
        listener = l;
    }

    public void loadAd() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener == null) return;
                // Loading always succeeds here, so onInterstitialAdLoadError is never called,
                // unlike the real SDK when no ad is served.
                listener.onInterstitialAdPreLoadSuccess(pid());
                listener.onInterstitialAdLoadSuccess(pid());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(HashMap<String, Object> options) {
        show(activity, options);
    }

    public void show(Activity a, HashMap<String, Object> options) {
        ready = false;
        StandIn.play(a != null ? a : activity != null ? activity : StandIn.topActivity(), "插屏广告", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialAdPlayStart(pid());
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialAdPlayEnd(pid());
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialAdClosed(pid());
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
