// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.standin.ad.StandIn;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    private int refresh;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
        downloadConfirmListener = l;
    }

    /**
     * The seconds are only stored: this stub loads one banner and never swaps it, unlike the GDT
     * banner, which loads a new ad at that interval.
     */
    public void setRefresh(int seconds) {
        refresh = seconds;
    }

    public void loadAD() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                View ad = StandIn.view(getContext(), "横幅广告");
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onADClicked();
                    }
                });
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (listener == null) return;
                listener.onADReceive();
                StandIn.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure();
                    }
                });
            }
        });
    }

    /** The banner's close button. */
    public void close() {
        removeAllViews();
        if (listener != null) listener.onADClosed();
    }

    public void destroy() {
        removeAllViews();
    }
}
