/*
 * Requests native ads through the plugin's AdApi, keeps the returned INative and passes the stored
 * volume flag to each load. Without an API, the listener gets error 999992 during construction and
 * both load methods do nothing.
 */
package com.zj.zjsdk.ad.natives;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.INative;
import com.zj.zjsdk.plugin.PlugManager;

public class ZjNativeAd {

    private INative nativeAd;

    private boolean volumeOn;

    public ZjNativeAd(Activity activity, String mCodeId, ZjNativeAdListener listener) {
        AdApi adApi = PlugManager.INSTANCE.getApi();
        if (adApi != null) {
            nativeAd = adApi.nativeAd(activity, mCodeId, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    /**
     * Affects only loads started after this call, since the flag is read when a load begins.
     */
    public void setVolumeOn(boolean isVolumeOn) {
        this.volumeOn = isVolumeOn;
    }

    public void loadAd() {
        if (nativeAd != null) {
            nativeAd.loadAd(volumeOn);
        }
    }

    /**
     * @param loadCount 加载广告个数
     */
    public void loadAdList(int loadCount) {
        if (nativeAd != null) {
            nativeAd.loadAdList(loadCount, volumeOn);
        }
    }
}
