// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.out;

public interface RewardVideoListener {
    default void onLoadSuccess(MBridgeIds ids) {
    }

    default void onVideoLoadSuccess(MBridgeIds ids) {
    }

    default void onVideoLoadFail(MBridgeIds ids, String msg) {
    }

    default void onAdShow(MBridgeIds ids) {
    }

    default void onAdClose(MBridgeIds ids, RewardInfo info) {
    }

    default void onShowFail(MBridgeIds ids, String msg) {
    }

    default void onVideoAdClicked(MBridgeIds ids) {
    }

    default void onVideoComplete(MBridgeIds ids) {
    }

    default void onEndcardShow(MBridgeIds ids) {
    }
}
