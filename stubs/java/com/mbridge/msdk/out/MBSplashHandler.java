// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.standin.ad.StandIn;

public class MBSplashHandler {
    private final Activity activity;
    private final MBridgeIds ids;
    private final boolean canSkip;
    private final int countDownS;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private long loadTimeOut;
    private boolean ready;

    /**
     * This stub stores canSkip and countDownS but uses neither, and setLoadTimeOut has no effect
     * either, unlike Mintegral.
     */
    public MBSplashHandler(Activity activity, String placementId, String unitId, boolean canSkip, int countDownS) {
        this.activity = activity;
        this.ids = new MBridgeIds(placementId, unitId);
        this.canSkip = canSkip;
        this.countDownS = countDownS;
    }

    public void setSplashLoadListener(MBSplashLoadListener l) {
        loadListener = l;
    }

    public void setSplashShowListener(MBSplashShowListener l) {
        showListener = l;
    }

    public void setLoadTimeOut(long ms) {
        loadTimeOut = ms;
    }

    public void preLoad() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (loadListener != null) loadListener.onLoadSuccessed(ids, 1);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAndShow(final ViewGroup container) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (loadListener != null) loadListener.onLoadSuccessed(ids, 2);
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
                if (showListener == null) return;
                showListener.onShowSuccessed(ids);
                // This stub sends a single tick, unlike Mintegral, which ticks repeatedly as the
                // countdown runs.
                showListener.onAdTick(ids, StandIn.SHOW_MS);
                StandIn.later(new Runnable() {
                    @Override
                    public void run() {
                        StandIn.remove(view);
                        if (showListener != null) showListener.onDismiss(ids, 2);
                    }
                });
            }
        });
    }

    public void onDestroy() {
        loadListener = null;
        showListener = null;
    }
}
