/*
 * Wraps a DouYin ad object from the plugin API, or reports error 999992 when no API exists. The
 * user id is stored locally and read only when loadAd runs, so setUserId must come first.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IDy;

public class ZjDouYinAd {
    private IDy douYin;
    private String userId;

    public ZjDouYinAd(Activity activity, ZjDouYinAdListener listener, String spaceId) {
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            douYin = api.dy(activity, spaceId, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void loadAd() {
        if (douYin != null) {
            douYin.loadAd(userId);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
