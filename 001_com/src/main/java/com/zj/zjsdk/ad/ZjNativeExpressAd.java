/*
 * Wraps a feed ad from the plugin API, or reports error 999992 when no API exists. Size and volume
 * are kept here and passed at load time, so set them before loading. One load path asks for a
 * single ad and the other for a list of a given count.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.INativeExpress;

/**
 * 信息流
 */
public class ZjNativeExpressAd {
    private INativeExpress nativeExpress;
    /**
     * Null unless setSize is called; it is passed to the ad as is.
     */
    private ZjSize size = null;
    private boolean volumeOn;

    public ZjNativeExpressAd(Activity activity, String spaceId, ZjNativeExpressAdListListener listener) {
        // The list listener is a subtype of ZjNativeExpressAdListener, so this constructor reuses
        // the other one with a null container.
        this(activity, spaceId, listener, null);
    }

    public ZjNativeExpressAd(Activity activity, String spaceId, ZjNativeExpressAdListener listener, ViewGroup viewGroup) {
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            nativeExpress = api.nativeExpress(activity, spaceId, viewGroup, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void setSize(ZjSize size) {
        this.size = size;
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    public void loadAd() {
        if (nativeExpress != null) {
            // A count of 0 marks the single ad load, whereas loadListAd passes the caller's count.
            nativeExpress.loadAd(size, volumeOn, 0);
        }
    }

    public void loadListAd(int count) {
        if (nativeExpress != null) {
            nativeExpress.loadAd(size, volumeOn, count);
        }
    }
}
