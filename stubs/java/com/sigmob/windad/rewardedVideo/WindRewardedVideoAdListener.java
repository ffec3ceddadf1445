// Stand-in for the Sigmob SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;

public interface WindRewardedVideoAdListener {
    default void onVideoAdPreLoadSuccess(String placementId) {
    }

    default void onVideoAdPreLoadFail(String placementId) {
    }

    default void onVideoAdLoadSuccess(String placementId) {
    }

    default void onVideoAdLoadError(WindAdError error, String placementId) {
    }

    default void onVideoAdPlayStart(String placementId) {
    }

    default void onVideoAdPlayEnd(String placementId) {
    }

    default void onVideoAdPlayError(WindAdError error, String placementId) {
    }

    default void onVideoAdClicked(String placementId) {
    }

    default void onVideoAdClosed(WindRewardInfo info, String placementId) {
    }
}
