/*
 * Handles the rewarded ad load result for one loadRewardAd2 call, holding that call's activity,
 * ids, listeners and startNovel flag for the interaction listener it creates. On success it stores
 * the ad in the manager and wires its events before notifying; on failure it reports, logs and
 * notifies both listeners.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.iBookStar.YmLoadManager;
import com.iBookStar.YmRewardAd;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.n.AdLog;

public class YmRewardLoadListener implements YmLoadManager.RewardAdListener {
    public final YmRewardAdManager manager;
    public final Activity activity;
    public final String appId;
    public final String novelAppId;
    public final OSETVideoListener videoListener;
    public final SDKItemLoadListener itemLoadListener;
    public final boolean startNovel;

    public YmRewardLoadListener(YmRewardAdManager manager, Activity activity, String appId, String novelAppId, OSETVideoListener videoListener, SDKItemLoadListener itemLoadListener, boolean startNovel) {
        this.manager = manager;
        this.activity = activity;
        this.appId = appId;
        this.novelAppId = novelAppId;
        this.videoListener = videoListener;
        this.itemLoadListener = itemLoadListener;
        this.startNovel = startNovel;
    }

    @Override
    public void onRewardAdLoad(YmRewardAd ad) {
        // The ad is stored and its interaction listener attached before listeners are told, so a
        // showRewardAd call made from inside onLoad already finds it and its events are forwarded.
        manager.setRewardAd(ad);
        manager.getRewardAd().setRewardAdInteractionListener(new YmRewardInteractionListener(this));
        // The item load listener is told first, with the source tag, then the video listener.
        itemLoadListener.onLoad("juliym");
        videoListener.onLoad();
    }

    @Override
    public void onError(int code, String message) {
        HttpClient2.reportError("http://track.adsdk.example/error/log",activity,appId,novelAppId,4,"juliym",code+"");
        AdLog.logError("showRewardVodeoError","code:YM"+code+"---message:"+message);
        // Codes get a "ym" prefix for the video listener and "YM" in the log, so code 3 reaches
        // the caller as "ym3".
        videoListener.onItemError("ym"+code,message);
        itemLoadListener.onerror();
    }
}
