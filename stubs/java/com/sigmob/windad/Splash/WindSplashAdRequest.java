// Stand-in for the Sigmob SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;
    private boolean enableKeepOn;
    private boolean disableAutoHideAd;
    private int fetchDelay;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setEnableKeepOn(boolean b) {
        enableKeepOn = b;
    }

    public void setDisableAutoHideAd(boolean b) {
        disableAutoHideAd = b;
    }

    public void setFetchDelay(int seconds) {
        // The value is stored but never read, so this stub applies no load timeout, unlike the
        // real SDK.
        fetchDelay = seconds;
    }
}
