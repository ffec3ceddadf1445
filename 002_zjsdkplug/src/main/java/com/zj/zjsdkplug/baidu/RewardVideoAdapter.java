/*
 * Adapts Baidu's RewardVideoAd to the RewardVideoAd2 contract. The SDK object is created in the
 * constructor and loadAd starts loading. onVideoDownloadSuccess sets isClosed and reports the ad
 * as loaded, and loadVideo then checks that state through checkLoaded and shows the video. SDK
 * callbacks for show, click, completion, close and reward go to the AdStateListener options, and
 * load failures go to adData and recordWithError. onAdResult reports the bidding outcome back to
 * the SDK.
 */
package com.zj.zjsdkplug.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.RewardVideoAd2;
import com.zj.zjsdkplug.base.callback.AdStateListener;
import com.zj.zjsdkplug.base.config.RewardParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class RewardVideoAdapter extends RewardVideoAd2 implements RewardVideoAd.RewardVideoAdListener, AdCallback {
    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdapter(AdLoader loader, Activity activity, AdItem item, AdStateListener options, RewardParams params) {
        super(loader, activity, item, options, params);
        try {
            // Created eagerly; if this or the config lookup throws, the error is only logged, and
            // a null rewardVideoAd makes loadAd report "-35_ad == null".
            this.rewardVideoAd = new RewardVideoAd(activity, item.adId, this, false);
            int swithStatus = item.config.getInt("init_switch");
            // The resolved Baidu app id is attached only when init_switch is 1 and the id is not
            // blank.
            if (swithStatus == 1) { //init_switch = 1 传appsid
                String appId = com.zj.zjsdkplug.base.loader.AdLoader.resolveBaiduAppId(activity, item);
                if (StringHelper.isNotBlank(appId)) {
                    rewardVideoAd.setAppSid(appId);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "new RewardVideoAd error", e);
        }
    }

    /**
     * Ready means the download callback has set isClosed and the SDK object exists; otherwise the
     * failure 999001 is sent to options here.
     */
    private boolean checkLoaded() {
        if (isClosed && rewardVideoAd != null) {
            return true;
        }
        options.onAdFailed(adInfo, 999001, "成功加载广告后再进行广告展示！", true);
        return false;
    }

    @Override
    public void loadAd() {
        // Cleared so a ready state from an earlier load cannot satisfy checkLoaded or isValid
        // before the new video downloads.
        isClosed = false;
        String errMsg = null;
        try {
            if(rewardVideoAd != null){
                if(adInfo.config.isDownloadConfirm()){
                    //按配置设置下载确认策略
                    rewardVideoAd.setDownloadAppConfirmPolicy(2);
                }
                rewardVideoAd.load();
                // Returns right after starting the load; the error report below runs only for a
                // null ad or a thrown exception, with code 999000 and a "-35_" prefix.
                return;
            }else{
                errMsg = "ad == null";
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "load error", e);
            errMsg = ThrowableFormatter.describe(e);
        }
        if (adData != null) {
            adData.onAdError(adInfo, 999000, "-35_" + errMsg);
        }
    }

    @Override
    public void onAdResult(boolean success, int bidFloor, int secondPrice, int failReason) {
        try {
            // A win reports secondPrice as text, for example 120 becomes "120"; a loss reports the
            // mapErrorCode value of failReason.
            if(success){
                //竞价成功时
                rewardVideoAd.biddingSuccess(String.valueOf(secondPrice));
            }else{
                //竞价失败时回传相应的失败原因
                rewardVideoAd.biddingFail(String.valueOf(mapErrorCode(failReason)));
            }
        } catch (Throwable e) {
            Logger.logWarningWithTrace("RewardVideo", "biddingReportError...", e);
        }
    }

    @Override
    public void loadVideo() {
        String errMsg = null;
        try {
            // When checkLoaded fails it has already reported 999001, and control then falls
            // through to the 999000 report below with "-36_ad == null".
            if (checkLoaded()) {
                if (options != null) {
                    // options hears onAdPrepared before show is called on the SDK.
                    options.onAdPrepared(adInfo);
                }
                rewardVideoAd.show();
                return;
            }
            errMsg = "ad == null";
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "show error", e);
            errMsg = ThrowableFormatter.describe(e);
        }
        if (options != null) {
            options.onAdFailed(adInfo, 999000, "-36_" + errMsg, true);
        }
    }

    @Override
    public String getAdId() {
        return adInfo != null ? adInfo.adId : "";
    }

    /**
     * Returns the eCPM level parsed as an int, or -1 when it is not numeric; the log call reports
     * the level read before the failure, or null if it could not be read.
     */
    @Override
    public int getPlatform() {
        String level = null;
        try {
            level = rewardVideoAd.getECPMLevel();
            return Integer.parseInt(level);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "cast ECPMLevel error, lv = " + level, e);
            return -1;
        }
    }

    @Override
    public boolean isValid() {
        try {
            // Needs a non-null ad, the isClosed flag from a finished download and the SDK's own
            // ready check; an exception from isReady counts as not valid.
            return rewardVideoAd != null && isClosed && rewardVideoAd.isReady();
        } catch (Throwable e) {
            Logger.logWarningWithTrace("RewardVideo", "isReady error", e);
            return false;
        }
    }


    @Override
    public void onAdLoaded() {
    }

    /**
     * Close and skip are both reported as onAdClose.
     */
    @Override
    public void onAdClose(float v) {
        if (options != null) options.onAdClose(adInfo);
    }

    @Override
    public void playCompletion() {
        if (options != null) options.onVideoComplete(adInfo);
    }

    @Override
    public void onAdClick() {
        if (options != null) options.onAdClicked(adInfo);
    }

    @Override
    public void onAdFailed(String s) {
        if (adData != null) {
            adData.onAdError(adInfo, 10000, s);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 10000, s);
        }
    }

    @Override
    public void onAdShow() {
        if (options != null) options.onAdShow(adInfo);
    }

    @Override
    public void onVideoDownloadSuccess() {
        if (adData != null) {
            // isClosed is set before adData is notified, so a listener that calls loadVideo from
            // onAdLoaded passes checkLoaded.
            isClosed = true;
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onVideoDownloadFailed() {
        String desc = "视频缓存失败，请重新加载";
        // Like onAdFailed, a cache failure is reported to adData and recorded with code 10000 only
        // when adData is present.
        if (adData != null) {
            adData.onAdError(adInfo, 10000, desc);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 10000, desc);
        }
    }

    /**
     * Reward verification is forwarded as onReward regardless of the boolean result.
     */
    @Override
    public void onRewardVerify(boolean b) {
        if (options != null) options.onReward(adInfo);
    }

    @Override
    public void onAdSkip(float v) {
        if (options != null) options.onAdClose(adInfo);
    }
}
