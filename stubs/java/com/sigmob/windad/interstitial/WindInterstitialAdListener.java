// Stand-in for the Sigmob SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.sigmob.windad.interstitial;

import com.sigmob.windad.WindAdError;

public interface WindInterstitialAdListener {
    default void onInterstitialAdPreLoadSuccess(String placementId) {
    }

    default void onInterstitialAdPreLoadFail(String placementId) {
    }

    default void onInterstitialAdLoadSuccess(String placementId) {
    }

    default void onInterstitialAdLoadError(WindAdError error, String placementId) {
    }

    default void onInterstitialAdPlayStart(String placementId) {
    }

    default void onInterstitialAdPlayEnd(String placementId) {
    }

    default void onInterstitialAdPlayError(WindAdError error, String placementId) {
    }

    default void onInterstitialAdClicked(String placementId) {
    }

    default void onInterstitialAdClosed(String placementId) {
    }
}
