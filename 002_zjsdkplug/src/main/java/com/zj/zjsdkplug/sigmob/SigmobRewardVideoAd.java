/*
 * Wraps a Sigmob rewarded video ad. loadAd creates the request with the loader's user id and
 * registers this class as listener. onRewardAdLoadSuccess sets isClosed, which isAdReady requires,
 * together with a non-null ad and the SDK ready flag, before show2 plays the ad; loadVideo
 * forwards to show2 with the stored activity. Load results go to adData, while playback, click,
 * close and reward callbacks go to options, and a reward is passed on only when the SDK's reward
 * info says it was earned.
 */
package com.zj.zjsdkplug.sigmob;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;
import com.zj.zjsdkplug.base.ad.RewardVideoAd2;
import com.zj.zjsdkplug.base.callback.AdStateListener;
import com.zj.zjsdkplug.base.config.RewardParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class SigmobRewardVideoAd extends RewardVideoAd2 implements WindRewardVideoAdListener {

    private WindRewardVideoAd rewardVideoAd;

    public SigmobRewardVideoAd(AdLoader loader, Activity activity, AdItem adInfo, AdStateListener listener, RewardParams customerAdObject) {
        super(loader, activity, adInfo, listener, customerAdObject);
    }

    /**
     * Returns true only if the ad exists, a load succeeded (isClosed) and the SDK reports ready;
     * in every other case it reports 999001 to options and returns false.
     */
    private boolean isAdReady() {
        boolean isReady;
        try {
            // This call comes before the null check; with a null rewardVideoAd it throws, is
            // caught, and the later null check then takes the error path.
            isReady = rewardVideoAd.isReady();
        } catch (Throwable ignored) {
            isReady = false;
        }
        try {
            if (rewardVideoAd == null || !isClosed || !isReady) {
                if (options != null) {
                    options.onAdError(adInfo, 999001, "成功加载广告后再进行广告展示！", true);
                }
                return false;
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "isReady error", e);
            return false;
        }
        return true;
    }

    @Override
    public void loadAd() {
        // There is no isPlaying reset here, so whether a show goes ahead depends only on isClosed
        // and the SDK ready flag.
        isClosed = false;
        try {
            // The loader's userId is passed as the second request argument, where the other ad
            // formats pass an empty string.
            final WindRewardAdRequest rewardAdRequest = new WindRewardAdRequest(adInfo.placementId, loader.userId, null);
            rewardAdRequest.setEnableKeepOn(true);
            rewardVideoAd = new WindRewardVideoAd(rewardAdRequest);
            rewardVideoAd.setWindRewardVideoAdListener(this);
            rewardVideoAd.loadAd();
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "loadAd error", e);
            if (adData != null) {
                // Load exceptions use the "-99_" prefix.
                adData.onLoadFailed(adInfo, 999000, "-99_" + ThrowableFormatter.describe(e));
            }
        }
    }

    /**
     * The activity parameter is not used; the SDK show call receives null.
     */
    @Override
    public void show2(Activity activity) {
        if (isAdReady()) {
            if (options != null) {
                // onAdShow is sent to options before show is called, so it fires even if show then
                // throws.
                options.onAdShow(adInfo);
            }
            try {
                rewardVideoAd.show(null);
            } catch (Throwable e) {
                Logger.logErrorWithTrace("RewardVideo", "show error", e);
                if (options != null) {
                    options.onAdError(adInfo, 999000, "-100_" + ThrowableFormatter.describe(e), true);
                }
            }
        }
    }

    @Override
    public void loadVideo() {
        // Delegates to show2 with the activity the ad was created with.
        show2(this.activity);
    }

    @Override
    public void onRewardAdClicked(String s) {
        // 广告回调：广告被点击
        if (options != null) {
            options.onAdClick(adInfo);
        }
    }

    @Override
    public void onRewardAdClosed(String s) {
        // 广告回调：广告被关闭
        if (options != null) {
            options.onAdClose(adInfo);
        }
    }

    @Override
    public void onRewardAdLoadError(WindAdError windAdError, String s) {
        // 广告回调：加载广告出错
        if (adData != null) {
            adData.onLoadFailed(adInfo, windAdError.getErrorCode(), windAdError.getMessage());
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, windAdError.getErrorCode(), windAdError.getMessage());
        }
    }

    @Override
    public void onRewardAdLoadSuccess(String s) {
        // 广告回调：广告已成功加载
        isClosed = true;
        if (adData != null) {
            adData.onLoadSuccess(adInfo, this);
        }
    }

    @Override
    public void onRewardAdPlayEnd(String s) {
        // 广告回调：广告播放结束
        if (options != null) {
            options.onVideoComplete(adInfo);
        }
    }

    @Override
    public void onRewardAdPlayError(WindAdError windAdError, String s) {
        // 广告回调：广告播放出错
        if (options != null) {
            options.onAdError(adInfo, windAdError.getErrorCode(), windAdError.getMessage(), true);
        }
        // Unlike the load-error path, the error record is written even when options is null.
        com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, windAdError.getErrorCode(), windAdError.getMessage());
    }

    @Override
    public void onRewardAdPlayStart(String s) {
        // 广告回调：广告已播放
        if (options != null) {
            // Play start maps to onVideoStart; onAdShow was already sent in show2.
            options.onVideoStart(adInfo);
        }
    }

    @Override
    public void onRewardAdPreLoadFail(String s) {
        // 广告回调：广告预加载失败
    }

    @Override
    public void onRewardAdPreLoadSuccess(String s) {
        // 广告回调：广告预加载成功
    }

    @Override
    public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
        // 广告回调：广告奖励达成
        if (options != null) {
            try {
                // onReward fires only when isReward is true; an exception while reading it is
                // logged and no reward is sent.
                if (windRewardInfo.isReward()) {
                    options.onReward(adInfo);
                }
            } catch (Throwable e) {
                Logger.logErrorWithTrace("RewardVideo", "isReward error", e);
            }
        }
    }

}
