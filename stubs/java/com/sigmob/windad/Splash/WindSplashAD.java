// Stand-in for the Sigmob SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.standin.ad.StandIn;

public class WindSplashAD {
    private final Activity activity;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private boolean ready;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        this(null, request, listener);
    }

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    private String pid() {
        return request == null ? "" : request.getPlacementId();
    }

    public void loadAd() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener == null) return;
                // Loading always succeeds here and onSplashAdLoadFail is never called, unlike the
                // real SDK, which reports load failures there.
                listener.onSplashAdLoadSuccess(pid());
                listener.onSplashAdSuccessLoad();
            }
        });
    }

    /** The older SDK's fetch-only. */
    public void loadAdOnly() {
        loadAd();
    }

    /** The older SDK's show. */
    public void showAd(ViewGroup container) {
        show(container);
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAdAndShow(final ViewGroup container) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSplashAdSuccessLoad();
                show(container);
            }
        });
    }

    public void show(ViewGroup container) {
        ready = false;
        final View view = StandIn.showIn(container, "开屏广告");
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onSplashAdShow(pid());
                listener.onSplashAdSuccessPresent();
                StandIn.later(new Runnable() {
                    @Override
                    public void run() {
                        StandIn.remove(view);
                        listener.onSplashAdClose(pid());
                        listener.onSplashClosed();
                    }
                });
            }
        });
    }

    /**
     * Does nothing here, whereas the real SDK releases the loaded ad.
     */
    public void destroy() {
    }
}
