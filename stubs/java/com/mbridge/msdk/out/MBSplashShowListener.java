// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.out;

public interface MBSplashShowListener {
    default void onShowSuccessed(MBridgeIds ids) {
    }

    default void onShowFailed(MBridgeIds ids, String msg) {
    }

    default void onAdClicked(MBridgeIds ids) {
    }

    default void onDismiss(MBridgeIds ids, int type) {
    }

    default void onAdTick(MBridgeIds ids, long millisUntilFinished) {
    }

    default void onZoomOutPlayStart(MBridgeIds ids) {
    }

    default void onZoomOutPlayFinish(MBridgeIds ids) {
    }
}
