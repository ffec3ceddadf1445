// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.standin.ad.StandIn;

public class ExpressInterstitialAd extends BaiduStandInAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(context, adPlaceId);
    }

    public void setLoadListener(ExpressInterstitialListener l) {
        listener = l;
    }

    @Override
    void loaded() {
        if (listener == null) return;
        listener.onADLoaded();
        listener.onAdCacheSuccess();
    }

    public void show() {
        ready = false;
        StandIn.play(context, "插屏广告", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onADExposed();
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClose();
            }
        });
    }
}
