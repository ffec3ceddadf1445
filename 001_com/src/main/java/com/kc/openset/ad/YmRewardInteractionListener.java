/*
 * Relays the rewarded ad's interaction events to the caller's OSETVideoListener, reporting show,
 * click and close to the tracking endpoints. All state is read from the YmRewardLoadListener that
 * attached it, including the manager's user id and report-verify flag as they are when each event
 * fires. The reward itself is delivered through RewardVerifyRunnable on the UI thread.
 */
package com.kc.openset.ad;

import com.iBookStar.YmRewardAd;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.n.RewardUtil;

public class YmRewardInteractionListener implements YmRewardAd.RewardAdInteractionListener {
    public final YmRewardLoadListener loadListener;

    public YmRewardInteractionListener(YmRewardLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow() {
        HttpClient2.reportEvent("http://track.adsdk.example/track/event/imp",loadListener.activity,loadListener.appId,loadListener.novelAppId,4,"juliym");
        // The reward input report is sent only when the load was started with startNovel true; the
        // user id query follows the same non-empty rule as the voice flow.
        if (loadListener.startNovel) {
            String url = loadListener.appId;
            if (loadListener.manager.getUserId() != null && !loadListener.manager.getUserId().equals("")) {
                url = url+"?userId="+loadListener.manager.getUserId();
            }
            HttpClient2.reportRewardInput("https://api.adsdk.example/reward/input/",url);
        }
        loadListener.videoListener.onShow();
        loadListener.videoListener.onVideoStart();
    }

    @Override
    public void onAdClick() {
        HttpClient2.reportEvent("http://track.adsdk.example/track/event/click",loadListener.activity,loadListener.appId,loadListener.novelAppId,4,"juliym");
        loadListener.videoListener.onClick();
    }

    @Override
    public void onRewardVerify() {
        if (loadListener.manager.isReportVerify()) {
            HttpClient2.reportRewardVerify(loadListener.manager.getUserId(),loadListener.appId);
        }
        // onReward runs on the activity's UI thread through runOnUiThread, after the optional
        // verify report.
        loadListener.activity.runOnUiThread(new RewardVerifyRunnable(YmRewardInteractionListener.this));
    }

    @Override
    public void onAdComplete() {
        loadListener.videoListener.onVideoEnd(RewardUtil.getRewardKey(loadListener.appId));
    }

    @Override
    public void onAdError() {

    }

    @Override
    public void onAdClose() {
        HttpClient2.reportEvent("http://track.adsdk.example/track/event/close",loadListener.activity,loadListener.appId,loadListener.novelAppId,4,"juliym");
        loadListener.videoListener.onClose(RewardUtil.getRewardKey(loadListener.appId));
    }

    @Override
    public void onAdSkipped() {

    }
}
