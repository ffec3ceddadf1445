/*
 * Older list form of ZjNativeExpressAd that forwards every call to an inner instance. It was built
 * through the list listener constructor, so results arrive as a list.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

@Deprecated
public class ZjNativeExpressAdList {
    private final ZjNativeExpressAd nativeExpressAd;

    public ZjNativeExpressAdList(Activity activity, String spaceId, ZjNativeExpressAdListListener listener) {
        nativeExpressAd = new ZjNativeExpressAd(activity, spaceId, listener);
    }

    public void setSize(ZjSize size) {
        nativeExpressAd.setSize(size);
    }

    @Deprecated
    public void setAutoPlay(boolean autoPlay) {
        // Inverts the flag, so setAutoPlay(true) turns volume off.
        nativeExpressAd.setVolumeOn(!autoPlay);
    }

    public void setVolumeOn(boolean volumeOn) {
        nativeExpressAd.setVolumeOn(volumeOn);
    }

    public void loadAd(int count) {
        nativeExpressAd.loadListAd(count);
    }
}
