// Stand-in for the Sigmob SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

/** Both method sets: the newer SDK's (onSplashAdShow, ...) and the older one's (onSplashAdSuccessPresent, ...). */
public interface WindSplashADListener {
    default void onSplashAdLoadSuccess(String placementId) {
    }

    default void onSplashAdLoadFail(WindAdError error, String placementId) {
    }

    default void onSplashAdShow(String placementId) {
    }

    default void onSplashAdShowError(WindAdError error, String placementId) {
    }

    default void onSplashAdClick(String placementId) {
    }

    default void onSplashAdSkip(String placementId) {
    }

    default void onSplashAdClose(String placementId) {
    }

    default void onSplashAdSuccessLoad() {
    }

    default void onSplashAdSuccessPresent() {
    }

    default void onSplashAdClicked() {
    }

    default void onSplashClosed() {
    }

    default void onSplashAdFailToLoad(WindAdError error, String placementId) {
    }
}
