/*
 * Forwards Baidu rewarded-video callbacks to a CJRewardListener and sends a signed reward report
 * through a new ApiService. The owner's rewardOnShow flag picks the moment: when true, the report
 * is sent on onAdShow; when false, it is sent on a positive onRewardVerify. In both cases it is
 * sent only if owner.userId is non-empty. The report carries the current time in whole seconds and
 * an MD5 of sourceId, posId, that time, userId and DeviceInfo.deviceId joined in that order. Load
 * success and failure reach loadCallback in the same way as the other formats in BaiduAdLoader.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJRewardListener;
import cj.mobile.net.ApiService;
import cj.mobile.net.DeviceInfo;
import cj.mobile.net.Logger;
import cj.mobile.net.ResultListener;
import cj.mobile.net.Utils2;

import com.baidu.mobads.sdk.api.RewardVideoAd;

public class RewardAdListener implements RewardVideoAd.RewardVideoAdListener {
	
	public final BaiduAdLoader owner;
    public final Activity activity;
    public final String posId;
    public final String sourceId;
    public final CJRewardListener rewardListener;
    public final ResultListener loadCallback;
	
	public RewardAdListener(BaiduAdLoader owner, Activity activity, String posId, 
			String sourceId, CJRewardListener rewardListener, ResultListener loadCallback) {
		this.owner = owner;
		this.activity = activity;
		this.posId = posId;
		this.sourceId = sourceId;
		this.rewardListener = rewardListener;
		this.loadCallback = loadCallback;
	}

	@Override
    public void onAdShow() {
        ApiService.reportShow(activity, 5, "bd", posId, sourceId);
        // With rewardOnShow true, the report is sent here and onRewardVerify skips it, so for each
        // listener only one of the two callbacks ever sends it.
        if (owner.rewardOnShow) {
        	if (owner.userId != null && !owner.userId.equals("")) {
                // Dividing milliseconds by 1000 truncates to whole seconds. The same value goes
                // into both the hash and the report.
                long currentTimeMillis = System.currentTimeMillis() / 1000;
                String md5 = Utils2.md5(sourceId + posId + currentTimeMillis + owner.userId + DeviceInfo.deviceId);
                ApiService apiService = new ApiService();
                apiService.reportReward(currentTimeMillis, sourceId, owner.userId, owner.adPosId, posId, md5);
        	}
        }
        // A show fires both onShow and onVideoStart, in that order.
        rewardListener.onShow();
        rewardListener.onVideoStart();
    }

    @Override
    public void onAdClick() {
        rewardListener.onClick();
    }

    @Override
    public void onAdClose(float v) {
        rewardListener.onClose();
    }

    @Override
    public void onAdFailed(String s) {
        // A failed load notifies only loadCallback, not the reward listener.
        ApiService.reportError(activity, 5, "bd", posId, sourceId, s);
        Logger.logInfo("reward", "bd--" + s);
        loadCallback.onClose();
    }

    @Override
    public void onAdSkip(float v) {
    }

    @Override
    public void onAdLoaded() {
        ApiService.reportRequestSuccess(activity, 5, "bd", posId, sourceId);
        loadCallback.onResult("bd");
        rewardListener.onLoad();
    }

    @Override
    public void playCompletion() {
        rewardListener.onVideoEnd();
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onRewardVerify(boolean b) {
    	// A failed verification sends no report and no onReward.
    	if (!b) {
    		return;
    	}
    	if (!owner.rewardOnShow) {
        	if (owner.userId != null && !owner.userId.equals("")) {
                long currentTimeMillis = System.currentTimeMillis() / 1000;
                String md5 = Utils2.md5(sourceId + posId + currentTimeMillis + owner.userId + DeviceInfo.deviceId);
                ApiService apiService = new ApiService();
                apiService.reportReward(currentTimeMillis, sourceId, owner.userId, owner.adPosId, posId, md5);
        	}
    	}
        // The value passed to onReward is an MD5 of posId followed by deviceId. It does not depend
        // on userId or on the rewardOnShow flag.
        rewardListener.onReward(Utils2.md5(posId + DeviceInfo.deviceId));
    }
}
