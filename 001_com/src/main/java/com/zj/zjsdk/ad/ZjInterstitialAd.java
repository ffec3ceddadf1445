/*
 * Wraps an interstitial ad from the plugin API, or reports error 999992 when no API exists. The
 * volume flag is held here and passed only at loadAd. The show methods forward directly, either
 * with no arguments, with a given Activity, or as a popup.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IInterstitial;

/**
 * 插屏广告
 */
public class ZjInterstitialAd {
    private IInterstitial interstitial;
    /**
     * Defaults to false; set directly by setVolumeOn or inverted by setAutoPlayMuted.
     */
    private boolean volumeOn;

    public ZjInterstitialAd(Activity activity, String spaceId, ZjInterstitialAdListener listener) {
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            interstitial = api.interstitial(activity, spaceId, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    public void loadAd() {
        if (interstitial != null) {
            interstitial.loadAd(volumeOn);
        }
    }

    public void showAd() {
        if (interstitial != null) {
            interstitial.showAd();
        }
    }

    public void showAd(Activity activity) {
        if (interstitial != null) {
            interstitial.showAd(activity);
        }
    }

    /**
     * 弹框等
     */
    public void showAsPopup() {
        if (interstitial != null) {
            interstitial.showAsPopup();
        }
    }

    /**
     * Kept only for callers; it has no effect.
     */
    @Deprecated
    public void close() {
    }

    @Deprecated
    public void setAutoPlayMuted(boolean autoPlayMuted) {
        // Inverts the argument, so setAutoPlayMuted(true) stores volumeOn false.
        this.volumeOn = !autoPlayMuted;
    }
}
