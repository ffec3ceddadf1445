/*
 * A full-screen video ad built on the reward video ad. It reuses that class's constructor and
 * listener, changes only the ad type, and shows through the inherited showAD.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;

import com.zj.zjdsp.adCore.ZjDspAdTypes;

/**
 * 全屏视频：与激励视频同样展示，回调同一个监听
 */
public class ZjDspFullVideoAd extends ZjDspRewardVideoAd {

    public ZjDspFullVideoAd(Activity activity, ZjDspRewardVideoAdListener adListener, String zjPlaceId, String placeId) {
        this(activity, adListener, zjPlaceId, placeId, null);
    }

    public ZjDspFullVideoAd(Activity activity, ZjDspRewardVideoAdListener adListener, String zjPlaceId, String placeId, String organization) {
        super(activity, adListener, zjPlaceId, placeId, organization);
        // Set after super, so it replaces any type the parent constructor assigned.
        this.adType = ZjDspAdTypes.FullVideo;
    }

    public void showAd() {
        showAD();
    }
}
