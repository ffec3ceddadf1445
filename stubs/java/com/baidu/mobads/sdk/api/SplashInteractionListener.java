// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    default void onADLoaded() {
    }

    default void onAdFailed(String msg) {
    }

    default void onAdPresent() {
    }

    default void onAdClick() {
    }

    default void onAdDismissed() {
    }

    default void onLpClosed() {
    }

    default void onAdCacheSuccess() {
    }

    default void onAdCacheFailed() {
    }
}
