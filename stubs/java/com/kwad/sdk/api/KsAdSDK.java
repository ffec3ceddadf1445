// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static SdkConfig config;
    private static boolean personalRecommend = true;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        com.standin.ad.StandIn.track(context);
        return context != null && sdkConfig != null;
    }

    public static KsLoadManager getLoadManager() {
        return config == null ? null : LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        // A fixed version string; the real SDK returns the version of its own build.
        return "3.3-standin";
    }

    public static void setPersonalRecommend(boolean enabled) {
        personalRecommend = enabled;
    }
}
