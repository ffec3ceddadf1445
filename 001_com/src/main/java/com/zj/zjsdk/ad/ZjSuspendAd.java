/*
 * Wraps a floating ad from the plugin API, placed in the given container and linked to the user
 * given at construction. If no API exists it reports error 999992 through the general ad listener,
 * and loadAd does nothing.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.ISuspend;

/**
 * 悬浮广告
 */
public class ZjSuspendAd {
    private ISuspend suspend;

    public ZjSuspendAd(Activity activity, ViewGroup viewGroup, String spaceId, ZjUser zjUser, ZjAdListener listener) {
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            suspend = api.suspend(activity, spaceId, viewGroup, zjUser, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void loadAd() {
        if (suspend != null) {
            suspend.loadAd();
        }
    }
}
