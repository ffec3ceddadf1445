// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    int getMainPicWidth();

    int getMainPicHeight();

    MaterialType getMaterialType();

    int getDuration();

    boolean isNeedDownloadApp();

    int getDownloadStatus();

    String getActButtonString();

    String getECPMLevel();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    void setAdDislikeListener(AdDislikeListener listener);

    enum MaterialType {
        NORMAL, HTML, VIDEO
    }

    interface AdInteractionListener {
        default void onADExposed() {
        }

        default void onADExposureFailed(int reason) {
        }

        default void onADStatusChanged() {
        }

        default void onAdClick() {
        }

        default void onAdUnionClick() {
        }
    }

    interface AdDislikeListener {
        void onDislikeClick();
    }
}
