/*
 * Sets up the reader SDK through YmConfig, opens its reader, and loads and shows its rewarded ad.
 * init must run before loading; loadRewardAd2 gives the SDK a YmRewardLoadListener bound to this
 * manager, which stores the loaded ad here for showRewardAd and reads userId and reportVerify when
 * the ad is shown or its reward verified.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.iBookStar.YmRewardAd;
import com.iBookStar.views.YmConfig;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.n.AdLog;

public class YmRewardAdManager {

    public String userId;
    public YmRewardAd rewardAd;
    public boolean reportVerify;

    /**
     * These static accessors mirror the instance getters and setter, taking the manager as an
     * argument; setRewardAd also returns the ad it stored.
     */
    public static YmRewardAd getRewardAd(YmRewardAdManager manager) {
        return manager.rewardAd;
    }

    public static String getUserId(YmRewardAdManager manager) {
        return manager.userId;
    }

    public static boolean isReportVerify(YmRewardAdManager manager) {
        return manager.reportVerify;
    }

    public static YmRewardAd setRewardAd(YmRewardAdManager manager, YmRewardAd rewardAd) {
        manager.rewardAd = rewardAd;
        return rewardAd;
    }

    public YmRewardAd getRewardAd() {
        return rewardAd;
    }

    public void setRewardAd(YmRewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isReportVerify() {
        return reportVerify;
    }

    public void openNovelReader(final String userId) {
        // The completion callback does nothing, so finishing a reader task triggers no action
        // here.
        YmConfig.setNovelTaskObserver(new YmConfig.MNovelTaskObserver() {
            @Override
            public void onTaskComplete() {
            }
        });
        YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
        // A null or empty user id skips setOutUserId, so this call supplies no id to the reader.
        if (null != userId && !userId.equals("")) {
            YmConfig.setOutUserId(userId);
        }
        YmConfig.openReader();
    }

    public void init(Context context, String appId) {
        YmConfig.initNovel(context, appId);
        AdLog.logDebug("osetInit","ym初始化成功");
    }

    public YmRewardAdManager setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public YmRewardAdManager setReportVerify(boolean isReportVerify) {
        this.reportVerify = isReportVerify;
        return this;
    }

    public void loadRewardAd2(final Activity activity, final boolean startNovel, final String appId, final String positionId, final String novelAppId,
                              final OSETVideoListener videoListener, final SDKItemLoadListener itemLoadListener){
        YmConfig.getLoadManager().loadRewardAd(positionId, new YmRewardLoadListener(YmRewardAdManager.this,activity,appId,novelAppId,videoListener,itemLoadListener,startNovel));
        // The same constant 4 and source tag go into every report of this rewarded ad flow, in the
        // load and interaction listeners too.
        HttpClient2.reportEvent("http://track.adsdk.example/track/event/request",activity,appId,novelAppId,4,"juliym");
    }

    public void showRewardAd(Activity activity) {
        // Before a successful load has stored an ad this is a no-op; it does not start a load.
        if (null != rewardAd) {
            rewardAd.showRewardAd(activity);
        }
    }

}
