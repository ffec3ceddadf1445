// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    default void onADLoaded() {
    }

    default void onAdCacheSuccess() {
    }

    default void onAdCacheFailed() {
    }

    default void onADExposed() {
    }

    default void onADExposureFailed() {
    }

    default void onAdClick() {
    }

    default void onAdClose() {
    }

    default void onAdFailed(int code, String msg) {
    }

    default void onNoAd(int code, String msg) {
    }

    default void onLpClosed() {
    }

    default void onVideoDownloadSuccess() {
    }

    default void onVideoDownloadFailed() {
    }
}
