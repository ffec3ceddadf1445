// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.standin.ad.StandIn;

public class SplashAd extends BaiduStandInAd {
    private final RequestParameters parameters;
    private final SplashInteractionListener listener;

    /**
     * Nothing is fetched in this stub: the place id and request parameters are only stored, and no
     * load failure is ever reported.
     */
    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        super(context, adPlaceId);
        this.parameters = parameters;
        this.listener = listener;
    }

    @Override
    void loaded() {
        if (listener == null) return;
        listener.onADLoaded();
        listener.onAdCacheSuccess();
    }

    public void show(ViewGroup container) {
        ready = false;
        final View view = StandIn.showIn(container, "开屏广告");
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdPresent();
                StandIn.later(new Runnable() {
                    @Override
                    public void run() {
                        StandIn.remove(view);
                        listener.onAdDismissed();
                    }
                });
            }
        });
    }

    /**
     * This does nothing here, while the SDK's destroy releases the ad.
     */
    public void destroy() {
    }
}
