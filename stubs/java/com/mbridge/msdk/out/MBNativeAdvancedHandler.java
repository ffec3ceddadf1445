// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.standin.ad.StandIn;

/** The template (advanced native) ad: load fills a view group with the plain ad view and a "关闭" button. */
public class MBNativeAdvancedHandler {
    private final Context context;
    private final MBridgeIds ids;
    private final FrameLayout adView;
    private NativeAdvancedAdListener listener;
    private MBMultiStateEnum closeButtonState = MBMultiStateEnum.negative;

    public MBNativeAdvancedHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
        this.adView = new FrameLayout(context);
    }

    public void setAdListener(NativeAdvancedAdListener l) {
        listener = l;
    }

    public void setCloseButtonState(MBMultiStateEnum state) {
        closeButtonState = state;
    }

    public void setNativeViewSize(int width, int height) {
        adView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /**
     * This stub ignores the mute state, and autoLoopPlay, onResume and onPause below do nothing
     * either, unlike Mintegral, which controls video playback through them.
     */
    public void setPlayMuteState(int mute) {
    }

    public void autoLoopPlay(int type) {
    }

    public ViewGroup getAdViewGroup() {
        return adView;
    }

    /**
     * Loading never fails in this stub, so onLoadFailed is never sent, unlike Mintegral, whose
     * loads can fail.
     */
    public void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                adView.removeAllViews();
                View ad = StandIn.view(context, "信息流广告");
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onClick(ids);
                    }
                });
                adView.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                if (closeButtonState == MBMultiStateEnum.positive) {
                    TextView close = new TextView(context);
                    close.setText("关闭");
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onClose(ids);
                        }
                    });
                    adView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
                if (listener == null) return;
                listener.onLoadSuccessed(ids);
                StandIn.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onLogImpression(ids);
                    }
                });
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        adView.removeAllViews();
        listener = null;
    }
}
