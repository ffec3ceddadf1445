/*
 * Handles a rewarded-video playback error on the UI thread exactly like a load error. It sends the
 * error log event and logs it under the same tag. It forwards "sig" plus the code to the video
 * listener and then calls loadListener.onerror.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;
import com.kc.openset.n.AdLog;
import com.sigmob.windad.WindAdError;

public class RewardPlayErrorTask implements Runnable {
    public final WindAdError windAdError;
    public final RewardListener owner;

    public RewardPlayErrorTask(RewardListener sdsReward, WindAdError windAdError) {
        this.owner = sdsReward;
        this.windAdError = windAdError;

    }

    @Override
    public void run() {
        HttpClient2.sendErrorEvent("http://track.adserver.example/error/log", owner.activity, owner.sdkType, owner.adId, 4,
                "sigmob", "" + windAdError.getErrorCode());
        AdLog.logError("showRewardVodeoError", "code:E" + windAdError.getErrorCode() + "---message:" + windAdError.getMessage());
        owner.listener.onItemError("sig" + windAdError.getErrorCode(), windAdError.getMessage());
        owner.loadListener.onerror();
    }
}
