/*
 * Wraps a reward video ad from the same SDK. loadAd requests it, onVideoCached marks it ready and
 * reports the load, and show2 checks validity before calling showAD. getRewardVideoAd creates the
 * SDK object lazily and reuses it across loads, while isClosed carries readiness from the cache
 * callback to checkValid. Show, click, reward, close and completion callbacks go to options; load
 * outcomes go to adData.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.RewardVideoAd2;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.base.config.RewardParams;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.Map;

public class RewardVideoAdHolder extends RewardVideoAd2
        implements RewardVideoADListener, AdCallback {

    /**
     * Null until the first getRewardVideoAd call, and stays null if construction throws.
     */
    private RewardVideoAD rewardVideoAd = null;

    public RewardVideoAdHolder(AdLoader loader, Activity activity, AdItem info,
                               com.zj.zjsdkplug.base.callback.AdStateListener watcher, RewardParams params) {
        super(loader, activity, info, watcher, params);
    }

    /**
     * Requires isClosed, which only onVideoCached sets, plus an existing ad that has not been
     * shown, then asks the SDK whether the ad is still valid. showTips only decides whether the
     * reason goes to onAdError, but the outer catch reports even when showTips is false.
     */
    private boolean checkValid(boolean showTips) {
        try {
            if (isClosed && getRewardVideoAd() != null) {
                if (getRewardVideoAd().hasShown()) {
                    if (showTips) {
                        if (options != null) {
                            options.onAdError(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示！", true);
                        }
                    }

                    return false;
                } else {
                    try {
                        // isValid is looked up by reflection, so the check still runs on SDK
                        // builds without it; any result other than true counts as expired.
                        Object isValid = Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD")
                                .getMethod("isValid").invoke(getRewardVideoAd());

                        if (!Boolean.TRUE.equals(isValid)) {
                            if (showTips) {
                                if (options != null) {
                                    options.onAdError(adInfo, 999003, "激励视频广告已过期，请再次请求广告后进行广告展示！", true);
                                }
                            }

                            return false;
                        }

                        return true;
                    } catch (Throwable ee) {
                        // isValid不可用时，改用过期时间判断
                        try {
                            Long v = (Long) Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD")
                                    .getMethod("getExpireTimestamp").invoke(getRewardVideoAd());

                            // Falls back to the expiry timestamp with a 1000 ms margin: an expiry
                            // of 50000 and elapsedRealtime of 49500 gives 49500 < 49000, which is
                            // false, so the ad counts as expired.
                            if (v != null && SystemClock.elapsedRealtime() < v - 1000) {
                                return true;
                            } else {
                                if (showTips) {
                                    if (options != null) {
                                        options.onAdError(adInfo, 999003, "激励视频广告已过期，请再次请求广告后进行广告展示！", true);
                                    }
                                }

                                return false;
                            }
                        } catch (Throwable ignored) {}

                        // If neither reflective check can run, the ad is treated as valid.
                        return true;
                    }
                }
            } else {
                if (showTips) {
                    if (options != null) {
                        options.onAdError(adInfo, 999001, "成功加载广告后再进行广告展示！", true);
                    }
                }

                return false;
            }
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("RewardVideo", "isValid error", ee);

            if (options != null) {
                options.onAdError(adInfo, 999000, "-70-1_" + ThrowableFormatter.describe(ee), true);
            }

            return false;
        }
    }

    /**
     * Creates the SDK object once, with this as listener and loader.volumeOn; later calls return
     * the same instance.
     */
    private RewardVideoAD getRewardVideoAd() {
        if (rewardVideoAd == null) {
            try {
                rewardVideoAd = new RewardVideoAD(activity, adInfo.adId, this, loader.volumeOn);
            } catch (Throwable ee) {
                Logger.logErrorWithTrace("RewardVideo", "new RewardVideoAD error", ee);
            }
        }

        return rewardVideoAd;
    }

    @Override
    public void loadAd() {
        // Clearing isClosed makes checkValid fail until onVideoCached reports the new video.
        isClosed = false;

        try {
            getRewardVideoAd().loadAD();
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("RewardVideo", "loadAD error", ee);

            if (adData != null) {
                adData.onLoadFailed(adInfo, 999000, "-69_" + ThrowableFormatter.describe(ee));
            }
        }
    }

    @Override
    public void show2(Activity activity) {
        if (checkValid(true)) {
            if (options != null) {
                options.onShowStart(adInfo);
            }

            try {
                // The download confirmation listener is attached only if the ad object already
                // exists.
                if (adInfo.extras.needDownloadConfirm() && rewardVideoAd != null) {
                    rewardVideoAd.setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
                }

                getRewardVideoAd().showAD(activity);
            } catch (Throwable ee) {
                Logger.logErrorWithTrace("RewardVideo", "showAD error", ee);

                if (options != null) {
                    options.onAdError(adInfo, 999000, "-70_" + ThrowableFormatter.describe(ee), true);
                }
            }
        }
    }

    @Override
    public void loadVideo() {
        show2(activity);
    }

    @Override
    public String getAdId() {
        return adInfo != null ? adInfo.adId : "";
    }

    @Override
    public int getPlatform() {
        try {
            // Returns the ECPM, or -1 when it cannot be read.
            return getRewardVideoAd().getECPM();
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("RewardVideo", "hECPM error", ee);
        }

        return -1;
    }

    @Override
    public boolean isValid() {
        return checkValid(false);
    }

    @Override
    public void onAdResult(boolean ok, int ecpm, int ptype, int rtype) {
        try {
            // ok chooses a win notice with ecpm, or a loss notice with the converted rtype; ptype
            // is not used.
            if (ok) {
                rewardVideoAd.sendWinNotification(ecpm);
            } else {
                rewardVideoAd.sendLossNotification(ecpm, convertAdType(rtype), "2");
            }
        } catch (Throwable ee) {
            Logger.logWarningWithTrace("RewardVideo", "sendNotification error", ee);
        }
    }

    @Override
    public int getRewardAmount() {
        try {
            // Same ECPM value as getPlatform, but 0 on error.
            return getRewardVideoAd().getECPM();
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("RewardVideo", "getECPM error", ee);
        }

        return 0;
    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (options != null) {
            options.onReward(adInfo);
        }
    }

    @Override
    public void onADShow() {
        if (options != null) {
            options.onAdShow(adInfo);
        }
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onADLoad() {

    }

    @Override
    public void onADClick() {
        if (options != null) {
            options.onAdClick(adInfo);
        }
    }

    @Override
    public void onVideoCached() {
        // Readiness is signalled here rather than in onADLoad, so a load is complete only once the
        // video is cached. Without adData, neither the flag nor the callback is set.
        if (adData != null) {
            isClosed = true;
            adData.onLoaded(adInfo, RewardVideoAdHolder.this);
        }
    }

    @Override
    public void onADClose() {
        if (options != null) {
            options.onAdClose(adInfo);
        }
    }

    @Override
    public void onError(AdError adError) {
        // SDK errors are reported as load failures and recorded, whatever the phase, only when
        // adData is set.
        if (adData != null) {
            adData.onLoadFailed(adInfo, adError.getErrorCode(), adError.getErrorMsg());
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onVideoComplete() {
        if (options != null) {
            options.onVideoComplete(adInfo);
        }
    }
}
