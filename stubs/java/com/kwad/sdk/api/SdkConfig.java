// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId;
    public final boolean showNotification;
    public final boolean debug;
    public final KsCustomController customController;

    private SdkConfig(Builder b) {
        appId = b.appId;
        showNotification = b.showNotification;
        debug = b.debug;
        customController = b.customController;
    }

    public static class Builder {
        private String appId;
        private boolean showNotification;
        private boolean debug;
        private KsCustomController customController;

        public Builder appId(String id) {
            appId = id;
            return this;
        }

        public Builder showNotification(boolean show) {
            showNotification = show;
            return this;
        }

        public Builder debug(boolean d) {
            debug = d;
            return this;
        }

        public Builder customController(KsCustomController c) {
            customController = c;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
