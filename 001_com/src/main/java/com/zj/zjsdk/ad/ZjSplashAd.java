/*
 * Wraps a splash ad from the plugin API, or reports error 999992 when no API exists. The countdown
 * value goes to the ad at construction. Callers either use fetchAndShowIn, or call fetchAdOnly and
 * later showAd with a container.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.ISplash;

/**
 * 开屏广告
 */
public class ZjSplashAd {
    private ISplash splash;
    /**
     * @param activity  activity
     * @param listener  listener
     * @param spaceId   spaceId
     * @param timeCount timeCount
     */
    public ZjSplashAd(Activity activity, ZjSplashAdListener listener, String spaceId, int timeCount) {
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            // The countdown value is passed as given and is not checked here.
            splash = api.splash(activity, spaceId, timeCount, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    /**
     * Forwarded at once, so it has no effect if creation failed.
     */
    public void setRewardListener(ZjAdRewardListener zjAdRewardListener) {
        if (splash != null) {
            splash.setRewardListener(zjAdRewardListener);
        }
    }

    public void fetchAndShowIn(ViewGroup viewGroup) {
        if (splash != null) {
            splash.fetchAndShowIn(viewGroup);
        }
    }

    public void fetchAdOnly() {
        if (splash != null) {
            splash.fetchAdOnly();
        }
    }

    public void showAd(ViewGroup viewGroup) {
        if (splash != null) {
            splash.showAd(viewGroup);
        }
    }

    /**
     * 检测权限
     *
     * @return 是否有权限
     */
    @Deprecated
    public boolean checkAndRequestPermission() {
        // Both deprecated permission checks return true when creation failed, so callers go on as
        // if permissions were granted.
        if (splash != null) {
            return splash.checkAndRequestPermission();
        }
        return true;
    }

    @Deprecated
    public boolean hasAllPermissionsGranted(int requestCode, int[] grantResults) {
        if (splash != null) {
            return splash.hasAllPermissionsGranted(requestCode, grantResults);
        }
        return true;
    }
}
