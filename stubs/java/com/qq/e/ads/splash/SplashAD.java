// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.standin.ad.StandIn;

import java.util.HashMap;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private ADRewardListener rewardListener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean loaded;
    private boolean shown;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
        downloadConfirmListener = l;
    }

    public void setRewardListener(ADRewardListener l) {
        rewardListener = l;
    }

    public void fetchAdOnly() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                // Always reports a load and never calls onNoAD, whereas the real SDK calls onNoAD
                // when no ad is served.
                if (listener != null) listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        });
    }

    public void fetchFullScreenAdOnly() {
        fetchAdOnly();
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    /**
     * This is a fixed 100 for every ad, whereas the real SDK reports the loaded ad's own price.
     */
    public int getECPM() {
        return 100;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }

    public void showAd(ViewGroup container) {
        shown = true;
        final View view = StandIn.showIn(container, "广告");
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onADPresent();
                listener.onADExposure();
                listener.onADTick(StandIn.SHOW_MS);
                StandIn.later(new Runnable() {
                    @Override
                    public void run() {
                        StandIn.remove(view);
                        if (rewardListener != null) rewardListener.onReward(new HashMap<String, Object>());
                        listener.onADDismissed();
                    }
                });
            }
        });
    }
}
