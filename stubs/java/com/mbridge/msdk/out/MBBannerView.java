// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.standin.ad.StandIn;

public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private BannerSize size;
    private BannerAdListener listener;
    private boolean allowShowCloseBtn;
    private int refreshTime;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.size = size;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setBannerAdListener(BannerAdListener l) {
        listener = l;
    }

    public void setAllowShowCloseBtn(boolean b) {
        allowShowCloseBtn = b;
    }

    /**
     * This stub stores the refresh interval but never reloads, unlike Mintegral, which refreshes
     * the banner at that interval.
     */
    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    /**
     * Loading never fails in this stub, so onLoadFailed is never sent, unlike Mintegral, which
     * reports failures there.
     */
    public void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                View ad = StandIn.view(getContext(), "横幅广告");
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onClick(ids);
                    }
                });
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (allowShowCloseBtn) {
                    TextView close = new TextView(getContext());
                    close.setText("关闭");
                    close.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeAllViews();
                            if (listener != null) listener.onCloseBanner(ids);
                        }
                    });
                    addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            Gravity.TOP | Gravity.END));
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

    public void release() {
        removeAllViews();
        listener = null;
    }
}
