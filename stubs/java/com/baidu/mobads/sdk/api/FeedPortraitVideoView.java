// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.standin.ad.StandIn;

/** The SDK's portrait video view: play() reports start, then completion after a while. */
public class FeedPortraitVideoView extends FrameLayout {
    private XAdNativeResponse adData;
    private IFeedPortraitListener listener;
    private boolean mute;
    private boolean canClickVideo;
    private boolean useDownloadFrame;

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse data) {
        adData = data;
        removeAllViews();
        addView(StandIn.view(getContext(), "视频广告"));
    }

    public void showFeedVideoCover(XAdNativeResponse data) {
        setAdData(data);
    }

    public void setFeedPortraitListener(IFeedPortraitListener l) {
        listener = l;
    }

    /**
     * The mute, click and download-frame flags are only stored in this stub and do not change
     * playback, unlike the Baidu view.
     */
    public void setVideoMute(boolean b) {
        mute = b;
    }

    public void setCanClickVideo(boolean b) {
        canClickVideo = b;
    }

    public void setUseDownloadFrame(boolean b) {
        useDownloadFrame = b;
    }

    public void play() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.playRenderingStart();
                StandIn.later(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.playCompletion();
                    }
                });
            }
        });
    }
}
