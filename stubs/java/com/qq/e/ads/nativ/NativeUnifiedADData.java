// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.standin.ad.StandIn;

import java.util.ArrayList;
import java.util.List;

/** One self-render ad: a video ad (pattern 2) with plain texts. */
public class NativeUnifiedADData {
    private final String posId;
    private final int index;
    private NativeADEventListener eventListener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean muted = true;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return "广告 " + (index + 1);
    }

    public String getDesc() {
        return "广告描述";
    }

    public String getIconUrl() {
        return StandIn.imageUrl();
    }

    public String getImgUrl() {
        return StandIn.imageUrl();
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    public int getAdPatternType() {
        return 2;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public long getDownloadCount() {
        return 0;
    }

    public double getAppPrice() {
        return 0;
    }

    public int getAppScore() {
        return 5;
    }

    public String getButtonText() {
        return "查看详情";
    }

    public String getCTAText() {
        return "查看详情";
    }

    /**
     * A fixed price, unlike the GDT SDK, which gives the price the ad server set for this ad.
     */
    public int getECPM() {
        return 100;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getVideoDuration() {
        return 15;
    }

    public void setNativeAdEventListener(NativeADEventListener l) {
        eventListener = l;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
        downloadConfirmListener = l;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) eventListener.onADClicked();
            }
        };
        if (clickViews != null) {
            for (View v : clickViews) if (v != null) v.setOnClickListener(click);
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) eventListener.onADExposed();
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener l) {
        if (mediaView != null) {
            mediaView.removeAllViews();
            mediaView.addView(StandIn.view(mediaView.getContext(), "视频广告"));
        }
        if (l == null) return;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onVideoInit();
                l.onVideoLoading();
                l.onVideoLoaded(getVideoDuration());
                l.onVideoReady();
                l.onVideoStart();
                StandIn.later(new Runnable() {
                    @Override
                    public void run() {
                        l.onVideoCompleted();
                    }
                });
            }
        });
    }

    /**
     * The flag is only stored and changes no sound, unlike the GDT SDK, which mutes or unmutes the
     * playing video.
     */
    public void setVideoMute(boolean mute) {
        muted = mute;
    }

    /**
     * This method and the next two do nothing, unlike the GDT SDK, which starts, pauses and
     * resumes the bound video.
     */
    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }
}
