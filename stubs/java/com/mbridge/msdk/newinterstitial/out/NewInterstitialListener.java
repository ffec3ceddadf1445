// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.newinterstitial.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public interface NewInterstitialListener {
    default void onLoadCampaignSuccess(MBridgeIds ids) {
    }

    default void onResourceLoadSuccess(MBridgeIds ids) {
    }

    default void onResourceLoadFail(MBridgeIds ids, String msg) {
    }

    default void onAdShow(MBridgeIds ids) {
    }

    default void onAdClose(MBridgeIds ids, RewardInfo info) {
    }

    default void onShowFail(MBridgeIds ids, String msg) {
    }

    default void onAdClicked(MBridgeIds ids) {
    }

    default void onVideoComplete(MBridgeIds ids) {
    }

    default void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo info) {
    }

    default void onEndcardShow(MBridgeIds ids) {
    }
}
