/*
 * Loads a reward video through RewardVideoAd.getInstance(), set up with AdConfig's key and token
 * plus the given advertId. Its callbacks are mapped onto OSETVideoListener and
 * SDKItemLoadListener, and tracking reports are sent under ad type 4 with the value of channel.
 * Loading and showing are separate calls: loadRewardVideo registers the listener, and showAd2
 * later shows through the same getInstance() object.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.core.AdConfig;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.n.AdLog;
import com.kc.openset.n.RewardUtil;
import com.mob68.ad.RewardVideoAd;
import com.mob68.ad.listener.IRewardVideoAdListener;

import java.util.HashMap;

public class RewardVideoHelper {
    public String userId;
    public String channel = "feima";

    /**
     * Returns this for chaining; the id is read when the load succeeds, not when it is set.
     */
    public RewardVideoHelper setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RewardVideoHelper setCloseWhenSlow(boolean closeWhenSlow) {
        return this;
    }

    public void loadRewardVideo(final Activity activity, final boolean reportReward, final String placementId, final String advertId, final String groupId, final OSETVideoListener listener, final SDKItemLoadListener loadListener) {
        RewardVideoAd.getInstance().init(activity.getApplicationContext(), AdConfig.feimaKey,advertId,AdConfig.feimaToken);
        RewardVideoAd.getInstance().setShowCloseWhenSlow("yes");
        RewardVideoAd.getInstance().loadAd(activity, new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {
                // Unlike the fp path, the reward input is reported here when the load succeeds,
                // not when the ad is shown.
                if (reportReward) {
                    // the placement id, with the user id appended when one is set
                    String data = placementId;
                    // For example, placement "p1" with user "u9" sends "p1?userId=u9", and a null
                    // or empty user id sends just "p1".
                    if (getUserId() != null && !getUserId().equals("")) {
                        data = data + "?userId=" + getUserId();
                    }
                    HttpClient2.report("https://api.adplatform.example/reward/input/", data);
                }
                // channel, "feima" by default, tags both this report and the name passed to the
                // load listener.
                HttpClient2.report("http://track.adplatform.example/track/event/request_success", activity, placementId, groupId, 4, getChannel());
                loadListener.onLoad(getChannel());
                listener.onLoad();
            }

            @Override
            public void onAdPreSuccess() {

            }

            @Override
            public void onAdFailed(String s) {
                HttpClient2.report("http://track.adplatform.example/error/log", activity, placementId, groupId, 4, getChannel(), s);
                // The item error code is the fixed "fm", and the SDK's text is passed as the
                // message; the log line uses "FM" with no code.
                AdLog.logError("showRewardVodeoError", "code:FM" + "---message:" + s);
                listener.onItemError("fm", (s));
                loadListener.onerror();
            }

            @Override
            public void onReward(HashMap<String, String> hashMap) {

            }

            @Override
            public void onLandingPageOpen() {
                // Opening the landing page counts as the impression: it is tracked, and then
                // onShow and onVideoStart follow in that order.
                HttpClient2.report("http://track.adplatform.example/track/event/imp", activity, placementId, groupId, 4, getChannel());
                listener.onShow();
                listener.onVideoStart();
            }

            @Override
            public void onLandingPageClose() {
                // The reward is given when the landing page closes, before the close report and
                // onClose, and both carry the same RewardUtil value.
                listener.onReward(RewardUtil.getReward(placementId));
                HttpClient2.report("http://track.adplatform.example/track/event/close", activity, placementId, groupId, 4, getChannel());
                listener.onClose(RewardUtil.getReward(placementId));
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoPlayClose(long l) {

            }

            @Override
            public void onVideoPlayComplete() {
                // A completed video passes the placement's reward to onVideoEnd and grants nothing
                // itself.
                listener.onVideoEnd(RewardUtil.getReward(placementId));
            }

            @Override
            public void onVideoPlayError(String s) {
                // Playback errors go to onError rather than onItemError, and the load listener is
                // not told.
                listener.onError("FM", (s));
            }

            @Override
            public void onAdClick(long l) {
                // A click is tracked first and then forwarded.
                HttpClient2.report("http://track.adplatform.example/track/event/click", activity, placementId, groupId, 4, getChannel());
                listener.onClick();
            }
        });
    }

    /**
     * Nothing here checks whether a load succeeded; it shows whatever the shared RewardVideoAd
     * instance holds.
     */
    public void showAd2() {
        RewardVideoAd.getInstance().showAd();
    }

    private String getChannel() {
        return channel;
    }


    private String getUserId() {
        return userId;
    }
}
