/*
 * Runs the same full-screen video flow as the reflective variant, but compiled directly against
 * the Sigmob interstitial API, with the class itself acting as the SDK listener. loadAd resets the
 * flags, creates the request and ad, registers this object as listener, and starts loading.
 * onInterstitialAdLoadSuccess sets isClosed, which loadAd2 requires before showing, and loadAd2
 * sets isPlaying so a loaded ad is shown once. Load outcomes go to adData, playback events go to
 * options, and closing the ad destroys it.
 */
package com.zj.zjsdkplug.sigmob;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.zj.zjsdkplug.base.ad.FullScreenVideoAd2;
import com.zj.zjsdkplug.base.callback.AdRewardListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class SigmobFullScreenVideoAd extends FullScreenVideoAd2 implements WindInterstitialAdListener {

    /**
     * Recreated on every loadAd; read by loadAd2 and destroyed in onInterstitialAdClosed.
     */
    private WindInterstitialAd interstitialAd;

    public SigmobFullScreenVideoAd(AdLoader loader, Activity activity, AdItem adInfo, AdRewardListener options, AdCallbackHolder adData) {
        super(loader, activity, adInfo, options, adData);
    }

    @Override
    public void loadAd() {
        isClosed = false;
        isPlaying = false;
        try {

            final WindInterstitialAdRequest windInterstitialAdRequest = new WindInterstitialAdRequest(adInfo.placementId, "", null);
            // Keep-on is enabled on the request before the ad object is created from it.
            windInterstitialAdRequest.setEnableKeepOn(true);
            // Unlike the reflective version, no Activity is passed to the ad constructor.
            interstitialAd = new WindInterstitialAd(windInterstitialAdRequest);
            interstitialAd.setWindInterstitialAdListener(this);
            interstitialAd.loadAd();
        } catch (Throwable e) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "loadAd error", e);
            if (adData != null) {
                adData.onLoadFailed(adInfo, 999000, "-97_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void loadAd2() {
        try {
            if (interstitialAd != null && isClosed) {
                // Defaults to false, so an exception from isReady is treated as not ready and
                // falls into the 999002 branch instead of the outer catch.
                boolean isReady = false;
                try {
                    isReady = interstitialAd.isReady();
                } catch (Throwable ignored) {
                }
                if (isReady && !isPlaying) {
                    // show is called with a null argument.
                    interstitialAd.show(null);
                    isPlaying = true;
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
            Logger.logErrorWithTrace("FullScreenVideoAd", "show error", e);
            if (options != null) {
                options.onAdError(adInfo, 999000, "-98_" + ThrowableFormatter.describe(e), true);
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
            options.onAdClose(adInfo);
        }
        // Destroy happens after onAdClose is delivered; a throw from destroy is only logged.
        if (interstitialAd != null) {
            try {
                interstitialAd.destroy();
            } catch (Throwable e) {
                Logger.logErrorWithTrace("FullScreenVideoAd", "destroy error", e);
            }
        }
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
        // 广告回调：加载广告出错
        if (adData != null) {
            // Both the failure report and the error record are skipped when adData is null.
            adData.onLoadFailed(adInfo, windAdError.getErrorCode(), windAdError.getMessage());
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, windAdError.getErrorCode(), windAdError.getMessage());
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess(String s) {
        // 广告回调：广告已成功加载
        isClosed = true;
        if (adData != null) {
            adData.onLoadSuccess(adInfo, this);
        }
    }

    @Override
    public void onInterstitialAdPlayEnd(String s) {
        // 广告回调：广告播放结束
        if (options != null) {
            options.onVideoComplete(adInfo);
        }
    }

    @Override
    public void onInterstitialAdPlayError(WindAdError windAdError, String s) {
        // 广告回调：广告播放出错
        if (options != null) {
            options.onAdError(adInfo, windAdError.getErrorCode(), windAdError.getMessage(), true);
            // The error record is written only if options is non-null, since it sits inside the
            // same check.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, windAdError.getErrorCode(), windAdError.getMessage());
        }
    }

    @Override
    public void onInterstitialAdPlayStart(String s) {
        // 广告回调：广告已播放
        if (options != null) {
            options.onAdShow(adInfo);
        }
    }

    /**
     * Preload outcomes are ignored; only the final load callbacks change state.
     */
    @Override
    public void onInterstitialAdPreLoadFail(String s) {
        // 广告回调：广告预加载失败
    }

    @Override
    public void onInterstitialAdPreLoadSuccess(String s) {
        // 广告回调：广告预加载成功
    }

}
