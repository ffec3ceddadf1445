// Stand-in helper (not a Baidu Mobads SDK class): the part the Baidu ad stand-ins in this package
// (ExpressInterstitialAd, FullScreenVideoAd, RewardVideoAd, SplashAd) share: the app sid, a load that
// answers loaded on the main looper, readiness and the bidding calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.standin.ad.StandIn;

abstract class BaiduStandInAd {
    final Context context;
    private final String adPlaceId;
    private String appSid;
    boolean ready;

    BaiduStandInAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setAppSid(String sid) {
        appSid = sid;
    }

    public void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                loaded();
            }
        });
    }

    /** Tells the listener, if any, that the ad loaded and is cached (on the main looper). */
    abstract void loaded();

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return "100";
    }

    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason) {
    }
}
