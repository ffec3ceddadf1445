// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.standin.ad.StandIn;

/** The splash: getView gives the plain ad view, which reports start when attached and its end after a while. */
public class KsSplashScreenAd {
    private boolean shown;

    public boolean isAdEnable() {
        return !shown;
    }

    public int getECPM() {
        return 100;
    }

    public void setBidEcpm(int ecpm) {
    }

    /**
     * This stub never makes a skip, show error or download dialog callback, while the real splash
     * view reports those when they happen.
     */
    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        shown = true;
        final View view = StandIn.view(context, "开屏广告");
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
                listener.onAdShowStart();
                StandIn.later(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShowEnd();
                    }
                });
            }
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        default void onAdClicked() {
        }

        default void onAdShowError(int code, String extra) {
        }

        default void onAdShowEnd() {
        }

        default void onAdShowStart() {
        }

        default void onSkippedAd() {
        }

        default void onDownloadTipsDialogShow() {
        }

        default void onDownloadTipsDialogDismiss() {
        }

        default void onDownloadTipsDialogCancel() {
        }
    }
}
