/*
 * Wraps a reward video ad from the plugin API, or reports error 999992 when no API exists. User
 * id, reward name, amount and extra are stored here and handed over in one setParams call right
 * before each load. Setters called after loadAd therefore only affect the next load. Queries such
 * as getECPM and hasShown give neutral defaults when creation failed.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IRewardVideo;

/**
 * 激励视频
 */
public class ZjRewardVideoAd {

    private IRewardVideo rewardVideo;
    /**
     * Defaults are used when no setter runs: user "defaultUserId", empty name and extra, and
     * amount 0.
     */
    private String userId = "defaultUserId";
    private String rewardName = "";
    private int rewardAmount;
    private String extra = "";

    public ZjRewardVideoAd(Activity activity, String spaceId, ZjRewardVideoAdListener listener) {
        // Defaults to true for the direct video flag.
        this(activity, spaceId, listener, true);
    }

    /**
     * @param activity  activity
     * @param spaceId   spaceId
     * @param listener  listener
     * @param isVideeoo 是否直接播视频
     */
    public ZjRewardVideoAd(Activity activity, String spaceId, ZjRewardVideoAdListener listener, boolean isVideeoo) {
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            rewardVideo = api.rewardVideo(activity, spaceId, isVideeoo, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRewardName(String name) {
        rewardName = name;
    }

    public void setRewardAmount(int amount) {
        rewardAmount = amount;
    }

    public int getECPM() {
        // Returns 0 when init failed.
        if (rewardVideo == null) {
            return 0;
        }
        return rewardVideo.getECPM();
    }

    public void loadAd() {
        if (rewardVideo != null) {
            // Parameters must reach the ad before loadAd, since they are not sent any other way.
            rewardVideo.setParams(userId, rewardName, rewardAmount, extra);
            rewardVideo.loadAd();
        }
    }

    public void showAD(Activity activity) {
        if (rewardVideo != null) {
            rewardVideo.showAd(activity);
        }
    }

    public void showAD() {
        if (rewardVideo != null) {
            rewardVideo.showAd();
        }
    }


    public boolean hasShown() {
        if (rewardVideo != null) {
            return rewardVideo.hasShown();
        }
        // With no ad object it reports false, meaning not yet shown.
        return false;
    }
}
