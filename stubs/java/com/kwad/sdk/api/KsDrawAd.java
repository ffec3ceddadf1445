// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.standin.ad.StandIn;

public class KsDrawAd {
    private AdInteractionListener listener;
    private View drawView;

    public void setAdInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    /**
     * This is always 100 here, while the real ad gives the price the ad server returned for it.
     */
    public int getECPM() {
        return 100;
    }

    public void setBidEcpm(int ecpm) {
    }

    /** The draw (full-screen feed) video view; shown and played once attached. */
    public View getDrawView(Context context) {
        if (drawView != null) return drawView;
        View view = drawView = StandIn.view(context, "视频广告");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked();
            }
        });
        StandIn.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdShow();
                listener.onVideoPlayStart();
                StandIn.later(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoPlayEnd();
                    }
                });
            }
        });
        return view;
    }

    public interface AdInteractionListener {
        default void onAdClicked() {
        }

        default void onAdShow() {
        }

        default void onVideoPlayStart() {
        }

        default void onVideoPlayPause() {
        }

        default void onVideoPlayResume() {
        }

        default void onVideoPlayEnd() {
        }

        default void onVideoPlayError() {
        }
    }
}
