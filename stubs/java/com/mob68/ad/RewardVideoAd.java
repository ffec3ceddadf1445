// Stand-in for the "feima" (mob68) reward video SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mob68.ad;

import android.app.Activity;
import android.content.Context;

import com.mob68.ad.listener.IRewardVideoAdListener;
import com.standin.ad.StandIn;

import java.util.HashMap;

public class RewardVideoAd {
    private static final RewardVideoAd INSTANCE = new RewardVideoAd();

    private String appId;
    private String advertId;
    private String appSecret;
    private String showCloseWhenSlow;
    private Activity activity;
    private IRewardVideoAdListener listener;
    private boolean loaded;

    public static RewardVideoAd getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String advertId, String appSecret) {
        this.appId = appId;
        this.advertId = advertId;
        this.appSecret = appSecret;
    }

    public void setShowCloseWhenSlow(String value) {
        showCloseWhenSlow = value;
    }

    public void loadAd(Activity a, final IRewardVideoAdListener l) {
        activity = a;
        listener = l;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (l == null) return;
                l.onAdPreSuccess();
                l.onAdSuccess();
            }
        });
    }

    /** Shows what was last loaded. */
    public void showAd() {
        if (!loaded) {
            if (listener != null) listener.onVideoPlayError("no ad loaded");
            return;
        }
        loaded = false;
        final IRewardVideoAdListener l = listener;
        final long start = System.currentTimeMillis();
        StandIn.play(activity, "激励视频广告", new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                l.onVideoPlayStart();
                // the video page is the SDK's landing page: opened when it shows, closed when it goes
                l.onLandingPageOpen();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                l.onVideoPlayComplete();
                HashMap<String, String> data = new HashMap<>();
                data.put("advertId", advertId == null ? "" : advertId);
                l.onReward(data);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                l.onVideoPlayClose(System.currentTimeMillis() - start);
                l.onLandingPageClose();
            }
        });
    }
}
