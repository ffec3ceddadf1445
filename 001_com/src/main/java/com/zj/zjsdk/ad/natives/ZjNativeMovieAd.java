/*
 * Loads a native movie ad into a caller-supplied ViewGroup through the plugin's AdApi. Skip time
 * and volume are stored by setters and passed together on loadAd, so they must be set before it.
 * resume and destroy forward to the INativeMovie. Without an API, the listener gets error 999992
 * and later calls do nothing.
 */
package com.zj.zjsdk.ad.natives;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.INativeMovie;
import com.zj.zjsdk.plugin.PlugManager;

public class ZjNativeMovieAd {

    private INativeMovie nativeMovie;

    private boolean volumeOn;
    /**
     * Stays 0 when setSkipTime is never called before loadAd.
     */
    private int skipTime;

    public ZjNativeMovieAd(Activity activity, ViewGroup container, String mCodeId, ZjNativeMovieAdListener listener) {
        AdApi adApi = PlugManager.INSTANCE.getApi();
        if (adApi != null) {
            nativeMovie = adApi.nativeMovie(activity, mCodeId, container, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public void setVolumeOn(boolean isVolumeOn) {
        this.volumeOn = isVolumeOn;
    }

    public void loadAd() {
        if (nativeMovie != null) {
            nativeMovie.loadAd(skipTime, volumeOn);
        }
    }

    public void resume() {
        if (nativeMovie != null) {
            nativeMovie.onResume();
        }
    }

    public void destroy() {
        if (nativeMovie != null) {
            nativeMovie.onDestroy();
        }
    }
}
