// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

public interface IFeedPortraitListener {
    default void playRenderingStart() {
    }

    default void playPause() {
    }

    default void playResume() {
    }

    default void playCompletion() {
    }

    default void playError() {
    }

    default void pauseBtnClick() {
    }
}
