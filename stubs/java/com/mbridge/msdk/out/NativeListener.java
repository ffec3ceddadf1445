// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.out;

import java.util.List;

public class NativeListener {

    public static class Template {
        private final int id;
        private final int adNum;

        public Template(int id, int adNum) {
            this.id = id;
            this.adNum = adNum;
        }

        public int getId() {
            return id;
        }

        public int getAdNum() {
            return adNum;
        }
    }

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String msg);

        void onAdClick(Campaign campaign);

        default void onAdFramesLoaded(List<Frame> frames) {
        }

        default void onLoggingImpression(int type) {
        }
    }
}
