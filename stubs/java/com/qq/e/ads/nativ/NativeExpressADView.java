// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.pi.AdData;
import com.standin.ad.StandIn;

/** A template ad: the plain ad view with a "关闭" (close) button. */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private DownloadConfirmListener downloadConfirmListener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Always reports a picture ad (pattern 1), unlike the GDT SDK, which reports the real type of
     * the loaded ad, video included.
     */
    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getAdPatternType() {
                return 1;
            }
        };
    }

    public void setMediaListener(NativeExpressMediaListener l) {
        mediaListener = l;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
        downloadConfirmListener = l;
    }

    /**
     * Empty here, so nothing is cached, unlike the GDT SDK, which downloads the ad's video ahead
     * of showing it.
     */
    public void preloadVideo() {
    }

    public void render() {
        removeAllViews();
        View ad = StandIn.view(getContext(), "信息流广告");
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onADClicked(NativeExpressADView.this);
            }
        });
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(getContext());
        close.setText("关闭");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onRenderSuccess(NativeExpressADView.this);
                StandIn.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure(NativeExpressADView.this);
                    }
                });
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
