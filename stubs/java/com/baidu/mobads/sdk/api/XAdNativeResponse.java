// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import com.standin.ad.StandIn;

import java.util.List;

/** One feed ad: a video ad with plain texts. */
public class XAdNativeResponse implements NativeResponse {
    private final int index;
    private AdDislikeListener dislikeListener;

    XAdNativeResponse(int index) {
        this.index = index;
    }

    @Override
    public String getTitle() {
        return "广告 " + (index + 1);
    }

    @Override
    public String getDesc() {
        return "广告描述";
    }

    @Override
    public String getIconUrl() {
        return StandIn.imageUrl();
    }

    @Override
    public String getImageUrl() {
        return StandIn.imageUrl();
    }

    /**
     * The size, duration and eCPM level are fixed values here, where the SDK gives each ad's own
     * values.
     */
    @Override
    public int getMainPicWidth() {
        return 1280;
    }

    @Override
    public int getMainPicHeight() {
        return 720;
    }

    @Override
    public MaterialType getMaterialType() {
        return MaterialType.VIDEO;
    }

    @Override
    public int getDuration() {
        return 15;
    }

    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    @Override
    public int getDownloadStatus() {
        return -1;
    }

    @Override
    public String getActButtonString() {
        return "查看详情";
    }

    @Override
    public String getECPMLevel() {
        return "100";
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick();
            }
        };
        if (clickViews != null) for (View v : clickViews) if (v != null) v.setOnClickListener(click);
        if (creativeViews != null) for (View v : creativeViews) if (v != null) v.setOnClickListener(click);
        // Exposure is reported right after registration here, without checking that the views are
        // on screen.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onADExposed();
            }
        });
    }

    @Override
    public void setAdDislikeListener(AdDislikeListener listener) {
        dislikeListener = listener;
    }

    /** The dislike button of the ad views. */
    void dislike() {
        if (dislikeListener != null) dislikeListener.onDislikeClick();
    }
}
