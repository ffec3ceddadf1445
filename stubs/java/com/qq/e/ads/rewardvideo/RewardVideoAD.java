// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.standin.ad.StandIn;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean loaded;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
        downloadConfirmListener = l;
    }

    public void loadAD() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
                if (listener == null) return;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** Loaded, not shown yet and not expired. */
    public boolean isValid() {
        return loaded && !shown && SystemClock.elapsedRealtime() < expireTimestamp;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /**
     * A fixed price, unlike the GDT SDK, which gives the price the ad server set for this ad.
     */
    public int getECPM() {
        return 100;
    }

    /**
     * This method and the next do nothing, unlike the GDT SDK, which reports the bidding result to
     * its server.
     */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void showAD() {
        showAD(null);
    }

    public void showAD(Activity activity) {
        shown = true;
        StandIn.play(activity != null ? activity : context, "激励视频广告", new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onADShow();
                listener.onADExpose();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                Map<String, Object> map = new HashMap<>();
                map.put("posId", posId);
                listener.onVideoComplete();
                listener.onReward(map);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onADClose();
            }
        });
    }
}
