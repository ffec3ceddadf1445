// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.interstitialvideo.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public interface InterstitialVideoListener {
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

    default void onAdCloseWithIVReward(MBridgeIds ids, RewardInfo info) {
    }

    default void onEndcardShow(MBridgeIds ids) {
    }
}
