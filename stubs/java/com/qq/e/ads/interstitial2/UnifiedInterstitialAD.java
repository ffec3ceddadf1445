// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.standin.ad.StandIn;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean fullScreen;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
        downloadConfirmListener = l;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener l) {
        mediaListener = l;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    /**
     * This setter and the next ignore the seconds, unlike the GDT SDK, where they bound the length
     * of the video ads it requests.
     */
    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadAD() {
        fullScreen = false;
        load();
    }

    public void loadFullScreenAD() {
        fullScreen = true;
        load();
    }

    private void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onADReceive();
                listener.onRenderSuccess();
                listener.onVideoCached();
            }
        });
    }

    /** 1 = picture ad, 2 = video ad: the stand-in's interstitial is a plain picture, its full-screen ad a video. */
    public int getAdPatternType() {
        return fullScreen ? 2 : 1;
    }

    /**
     * A fixed price, unlike the GDT SDK, which gives the price the ad server set for this ad.
     */
    public int getECPM() {
        return 100;
    }

    /**
     * This method and the next do nothing, unlike the GDT SDK, which reports the bidding result to
     * its server.
     */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void show() {
        show(activity);
    }

    public void showAsPopupWindow() {
        show(activity);
    }

    public void showFullScreenAD(Activity a) {
        show(a);
    }

    public void show(Activity a) {
        dialog = StandIn.dialog(a != null ? a : activity, fullScreen ? "全屏视频广告" : "插屏广告");
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onADOpened();
                listener.onADExposure();
                if (mediaListener != null) mediaListener.onVideoStart();
                StandIn.later(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaListener != null) mediaListener.onVideoComplete();
                        close();
                    }
                });
            }
        });
    }

    /** Closes a shown ad (the user's close button). */
    public void close() {
        if (dialog == null) return;
        StandIn.dismiss(dialog);
        dialog = null;
        if (listener != null) listener.onADClosed();
    }

    public void destroy() {
        StandIn.dismiss(dialog);
        dialog = null;
    }
}
