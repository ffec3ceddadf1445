// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.out;

import android.content.Context;

import com.standin.ad.StandIn;

public class MBRewardVideoHandler {
    private final Context context;
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean rewardPlus;
    private int mute;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener l) {
        listener = l;
    }

    /**
     * This stub stores rewardPlus and the mute setting but applies neither, unlike Mintegral.
     */
    public void setRewardPlus(boolean b) {
        rewardPlus = b;
    }

    public void playVideoMute(int m) {
        mute = m;
    }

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
        show("", "");
    }

    public void show(String rewardId, String userId) {
        ready = false;
        StandIn.play(context, "激励视频广告", new Runnable() {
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
                // This stub always reports a completed view, unlike Mintegral, where that depends
                // on how much of the video was watched.
                if (listener != null) listener.onAdClose(ids, new RewardInfo(true, "", "1"));
            }
        });
    }
}
