/*
 * Wraps a red packet ad from the plugin API, or reports error 999992 when no API exists. User id
 * and reward name are stored and read only at loadRedAd, so set them first. The nickname is
 * forwarded at once and is lost if creation failed.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IRed;

/**
 * 红包广告
 */
public class ZjRedAd {
    private String userId;
    private String rewardName;
    private IRed red;

    public ZjRedAd(Activity activity, ZjRedAdListener zjRedAdListener, String spaceId) {
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            red = api.red(activity, spaceId, zjRedAdListener);
        } else {
            zjRedAdListener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void loadRedAd() {
        if (red != null) {
            red.loadAd(userId, rewardName);
        }
    }

    public void showRedAd() {
        if (red != null) {
            red.showAd();
        }
    }

    public void setNickName(String name) {
        if (red != null) {
            red.setNickName(name);
        }
    }
}
