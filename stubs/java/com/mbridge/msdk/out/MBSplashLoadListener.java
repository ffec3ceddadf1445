// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.out;

public interface MBSplashLoadListener {
    default void onLoadSuccessed(MBridgeIds ids, int reqType) {
    }

    default void onLoadFailed(MBridgeIds ids, String msg, int reqType) {
    }

    default void isSupportZoomOut(MBridgeIds ids, boolean support) {
    }
}
