// Stand-in for the Sigmob SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();

    private WindAdOptions options;
    private boolean personalizedAdvertisingOn = true;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public static String getVersion() {
        return "4.0-standin";
    }

    public boolean startWithOptions(Context context, WindAdOptions o) {
        options = o;
        com.standin.ad.StandIn.track(context);
        return context != null && o != null;
    }

    public boolean isInit() {
        return options != null;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalizedAdvertisingOn = on;
    }
}
