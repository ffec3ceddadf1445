// Stand-in for the "feima" (mob68) reward video SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mob68.ad.listener;

import java.util.HashMap;

public interface IRewardVideoAdListener {
    default void onAdSuccess() {
    }

    default void onAdPreSuccess() {
    }

    default void onAdFailed(String msg) {
    }

    default void onReward(HashMap<String, String> data) {
    }

    default void onLandingPageOpen() {
    }

    default void onLandingPageClose() {
    }

    default void onVideoPlayStart() {
    }

    default void onVideoPlayClose(long playedMs) {
    }

    default void onVideoPlayComplete() {
    }

    default void onVideoPlayError(String msg) {
    }

    default void onAdClick(long time) {
    }
}
