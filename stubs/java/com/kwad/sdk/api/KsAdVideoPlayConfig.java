// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public final boolean videoSoundEnable;
    public final boolean dataFlowAutoStart;

    private KsAdVideoPlayConfig(Builder b) {
        videoSoundEnable = b.videoSoundEnable;
        dataFlowAutoStart = b.dataFlowAutoStart;
    }

    public static class Builder {
        private boolean videoSoundEnable;
        private boolean dataFlowAutoStart;

        public Builder videoSoundEnable(boolean enable) {
            videoSoundEnable = enable;
            return this;
        }

        public Builder dataFlowAutoStart(boolean start) {
            dataFlowAutoStart = start;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(this);
        }
    }
}
