/*
 * Serves a Sigmob interstitial ad through the splash ad interface. loadAd clears isPlaying and
 * starts an interstitial load with this class as listener; onInterstitialAdLoadSuccess sets
 * isPlaying, and show requires that flag and the SDK ready state before showing. The container
 * passed to show is not used, because the interstitial is shown by the SDK with a null argument.
 * On close, options gets onAdTimeOver and then onAdClose, and the ad is destroyed.
 */
package com.zj.zjsdkplug.sigmob;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class SigmobSplashInterstitialAd extends SplashAd2 implements WindInterstitialAdListener {
    /**
     * Set false by loadAd and true by the load-success callback; show requires it to be true.
     */
    private boolean isPlaying;

    private WindInterstitialAd interstitialAd;

    public SigmobSplashInterstitialAd(AdLoader loader, Activity activity, AdItem adInfo, AdBannerListener adCallback, ViewGroup container, LevelParams levelParams) {
        super(loader, activity, adInfo, adCallback, container, levelParams);
    }

    @Override
    public void loadAd() {
        isPlaying = false;
        try {

            final WindInterstitialAdRequest windInterstitialAdRequest = new WindInterstitialAdRequest(adInfo.placementId, "", null);
            // Keep-on is enabled on the request, as in the other interstitial wrappers.
            windInterstitialAdRequest.setEnableKeepOn(true);
            interstitialAd = new WindInterstitialAd(windInterstitialAdRequest);
            interstitialAd.setWindInterstitialAdListener(this);
            interstitialAd.loadAd();
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "loadAd error", e);
            if (adData != null) {
                adData.onLoadFailed(adInfo, 999000, "-136_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void show(ViewGroup container) {
        try {
            // A null ad or no completed load gives 999001 with the not-loaded message.
            if (interstitialAd != null && isPlaying) {
                boolean isReady;
                try {
                    // An exception from isReady counts as not ready and leads to the 999002
                    // branch.
                    isReady = interstitialAd.isReady();
                } catch (Throwable e) {
                    isReady = false;
                }
                if (isReady) {
                    // show receives null, and the container argument is not passed on.
                    interstitialAd.show(null);
                } else {
                    if (options != null) {
                        options.onAdError(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                    }
                }
            } else {
                if (options != null) {
                    options.onAdError(adInfo, 999001, "广告尚未加载成功", true);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "show error", e);
            if (options != null) {
                // Show exceptions use the "-137_" prefix, while load exceptions use "-136_".
                options.onAdError(adInfo, 999000, "-137_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public void onInterstitialAdClicked(String s) {
        if (options != null) {
            options.onAdClick(adInfo);
        }
    }

    @Override
    public void onInterstitialAdClosed(String s) {
        // 广告回调：广告被关闭
        if (options != null) {
            // Close is reported to options as onAdTimeOver followed by onAdClose, in that order.
            options.onAdTimeOver(adInfo);
            options.onAdClose(adInfo);
        }
        if (interstitialAd != null) {
            try {
                // Destroy runs after the callbacks; a failure is only logged.
                interstitialAd.destroy();
            } catch (Throwable e) {
                Logger.logErrorWithTrace("SplashAd", "destroy error", e);
            }
        }
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
        // 广告回调：加载广告出错
        if (adData != null) {
            adData.onLoadFailed(adInfo, windAdError.getErrorCode(), windAdError.getMessage());
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, windAdError.getErrorCode(), windAdError.getMessage());
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess(String s) {
        // 广告回调：广告已成功加载
        isPlaying = true;
        if (adData != null) {
            adData.onLoadSuccess(adInfo, this);
        }
    }

    /**
     * Play end is not forwarded; the finish is reported only through the close callback.
     */
    @Override
    public void onInterstitialAdPlayEnd(String s) {
        // 广告回调：广告播放结束
    }

    @Override
    public void onInterstitialAdPlayError(WindAdError windAdError, String s) {
        // 广告回调：广告播放出错
        if (options != null) {
            options.onAdError(adInfo, windAdError.getErrorCode(), windAdError.getMessage(), true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, windAdError.getErrorCode(), windAdError.getMessage());
        }
    }

    @Override
    public void onInterstitialAdPlayStart(String s) {
        // 广告回调：广告已播放
        if (options != null) {
            // Playback start is the callback that reports the splash as shown.
            options.onAdShow(adInfo);
        }
    }

    @Override
    public void onInterstitialAdPreLoadFail(String s) {
        // 广告回调：广告预加载失败
    }

    @Override
    public void onInterstitialAdPreLoadSuccess(String s) {
        // 广告回调：广告预加载成功
    }
}
