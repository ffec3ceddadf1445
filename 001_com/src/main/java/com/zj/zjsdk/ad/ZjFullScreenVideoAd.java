/*
 * Wraps a full screen video ad from the plugin API, or reports error 999992 when no API exists.
 * The volume flag is held here, defaults to false, and is passed to the ad only at loadAd. So it
 * must be set before loading, and showAd is meant to follow a load.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IFullScreenVideo;

/**
 * 全屏视频
 */
public class ZjFullScreenVideoAd {
    private IFullScreenVideo fullScreenVideo;
    private boolean volumeOn;

    public ZjFullScreenVideoAd(Activity activity, String spaceId, ZjFullScreenVideoAdListener listener) {
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            fullScreenVideo = api.fullScreenVideo(activity, spaceId, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    public void loadAd() {
        if (fullScreenVideo != null) {
            fullScreenVideo.loadAd(volumeOn);
        }
    }

    public void showAd() {
        if (fullScreenVideo != null) {
            fullScreenVideo.showAd();
        }
    }
}
