// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.standin.ad.StandIn;

public class MBInterstitialVideoHandler {
    private final Context context;
    private final MBridgeIds ids;
    private InterstitialVideoListener listener;
    private int mute;
    private boolean ready;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener l) {
        listener = l;
    }

    /**
     * This stub stores the mute setting but never applies it, unlike Mintegral, which plays the
     * video muted or not.
     */
    public void playVideoMute(int m) {
        mute = m;
    }

    /**
     * Loading never fails in this stub, so onVideoLoadFail is never sent, unlike Mintegral, whose
     * loads can fail.
     */
    public void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener == null) return;
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        StandIn.play(context, "插屏视频广告", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow(ids);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onVideoComplete(ids);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClose(ids, new RewardInfo(true, "", "0"));
            }
        });
    }
}
