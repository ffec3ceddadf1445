// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.out;

public interface NativeAdvancedAdListener {
    default void onLoadFailed(MBridgeIds ids, String msg) {
    }

    default void onLoadSuccessed(MBridgeIds ids) {
    }

    default void onLogImpression(MBridgeIds ids) {
    }

    default void onClick(MBridgeIds ids) {
    }

    default void onLeaveApp(MBridgeIds ids) {
    }

    default void showFullScreen(MBridgeIds ids) {
    }

    default void closeFullScreen(MBridgeIds ids) {
    }

    default void onClose(MBridgeIds ids) {
    }
}
