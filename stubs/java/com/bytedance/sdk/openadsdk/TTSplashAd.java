// Stand-in for the Pangle (ByteDance ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.standin.ad.StandIn;

/** The splash: its view reports shown once attached, then the time-over after a while. */
public class TTSplashAd {
    private final Context context;
    private AdInteractionListener listener;
    private View view;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    public View getSplashView() {
        if (view != null) return view;
        view = StandIn.view(context, "开屏广告");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, 2);
            }
        });
        // onAdSkip is never called here, so the splash always ends through onAdTimeOver.
        StandIn.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdShow(view, 2);
                StandIn.later(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdTimeOver();
                    }
                });
            }
        });
        return view;
    }

    public interface AdInteractionListener {
        default void onAdClicked(View view, int type) {
        }

        default void onAdShow(View view, int type) {
        }

        default void onAdSkip() {
        }

        default void onAdTimeOver() {
        }
    }
}
