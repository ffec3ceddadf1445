// Stand-in for the Sigmob SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.sigmob.windad;

public class WindAdOptions {
    public final String appId;
    public final String appKey;
    public final boolean usedMediation;

    public WindAdOptions(String appId, String appKey) {
        this(appId, appKey, false);
    }

    public WindAdOptions(String appId, String appKey, boolean usedMediation) {
        this.appId = appId;
        this.appKey = appKey;
        this.usedMediation = usedMediation;
    }
}
