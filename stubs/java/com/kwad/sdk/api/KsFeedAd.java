// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.standin.ad.StandIn;

public class KsFeedAd {
    private AdInteractionListener listener;
    /**
     * Both settings are stored but never read here, while the real feed ad applies them to its
     * video's sound and autoplay.
     */
    private KsAdVideoPlayConfig videoPlayConfig;
    private boolean soundEnable;

    public void setAdInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        videoPlayConfig = config;
    }

    public void setVideoSoundEnable(boolean enable) {
        soundEnable = enable;
    }

    public int getECPM() {
        return 100;
    }

    public void setBidEcpm(int ecpm) {
    }

    /** The template view; it reports shown once it is attached, and clicks. */
    public View getFeedView(Context context) {
        View view = StandIn.view(context, "信息流广告");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onDislikeClicked();
                return true;
            }
        });
        StandIn.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        });
        return view;
    }

    public interface AdInteractionListener {
        default void onAdClicked() {
        }

        default void onAdShow() {
        }

        default void onDislikeClicked() {
        }

        default void onDownloadTipsDialogShow() {
        }

        default void onDownloadTipsDialogDismiss() {
        }
    }
}
