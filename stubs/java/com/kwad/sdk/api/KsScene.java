// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.SplashAdExtraData;

public class KsScene {
    private final long posId;
    private int adNum;
    private int width;
    private int height;
    /**
     * Width, height and splash data are stored but never read here, while the real scene passes
     * them with the ad request.
     */
    private SplashAdExtraData splashExtraData;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public int getAdNum() {
        return adNum;
    }

    public void setAdNum(int n) {
        adNum = n;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
            scene.adNum = 1;
        }

        public Builder adNum(int n) {
            scene.adNum = n;
            return this;
        }

        public Builder width(int w) {
            scene.width = w;
            return this;
        }

        public Builder height(int h) {
            scene.height = h;
            return this;
        }

        public Builder setSplashExtraData(SplashAdExtraData data) {
            scene.splashExtraData = data;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
