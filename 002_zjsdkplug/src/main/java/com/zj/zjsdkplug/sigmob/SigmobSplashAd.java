/*
 * Wraps a Sigmob splash ad. loadAd builds a request with the placement id and the loader's fetch
 * delay, creates the splash ad with this class as listener, and starts loading; show later renders
 * it into the given container. Load success and failure go to adData, while show, click, skip,
 * close and show errors go to options. No ready flag is kept, so show depends on splashAd having
 * been created by loadAd.
 */
package com.zj.zjsdkplug.sigmob;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class SigmobSplashAd extends SplashAd2 implements WindSplashADListener {

    private WindSplashAD splashAd;

    public SigmobSplashAd(AdLoader loader, Activity activity, AdItem adInfo, AdBannerListener adCallback, ViewGroup container, LevelParams levelParams) {
        super(loader, activity, adInfo, adCallback, container, levelParams);
    }

    @Override
    public void loadAd() {
        try {
            final WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(adInfo.placementId, "", null);
            // Passing false to setDisableAutoHideAd leaves automatic hiding enabled.
            splashAdRequest.setDisableAutoHideAd(false);
            // The fetch delay comes from the loader rather than from this ad's item.
            splashAdRequest.setFetchDelay(loader.fetchDelay);

            // The listener is passed to the constructor, so it is in place before loadAd runs.
            splashAd = new WindSplashAD(splashAdRequest, this);
            splashAd.loadAd();
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "loadAdOnly error", e);
            if (adData != null) {
                // Load exceptions are reported with the "-101-4_" prefix.
                adData.onLoadFailed(adInfo, 999000, "-101-4_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void show(ViewGroup container) {
        // The container is stored before showing, so it is kept even if show fails.
        this.container = container;
        try {
            // If loadAd never ran, splashAd is null and this throws; the catch reports it as a
            // 999000 show error with the "-102-4_" prefix.
            splashAd.show(container);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "showAd error", e);
            if (options != null) {
                options.onAdError(adInfo, 999000, "-102-4_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public void onSplashAdClick(String s) {
        // 广告回调：广告被点击
        if (options != null) {
            options.onAdClick(adInfo);
        }
    }

    @Override
    public void onSplashAdClose(String s) {
        // 广告回调：广告被关闭
        if (options != null) {
            options.onAdClose(adInfo);
        }
    }

    @Override
    public void onSplashAdLoadFail(WindAdError windAdError, String s) {
        // 广告回调：加载广告出错
        if (adData != null) {
            adData.onLoadFailed(adInfo, windAdError.getErrorCode(), windAdError.getMessage());
            // The error record is written only when adData exists.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, windAdError.getErrorCode(), windAdError.getMessage());
        }
    }

    @Override
    public void onSplashAdLoadSuccess(String s) {
        // 广告回调：广告已成功加载
        if (adData != null) {
            adData.onLoadSuccess(adInfo, this);
        }
    }

    @Override
    public void onSplashAdShow(String s) {
        // 广告回调：广告已显示
        if (options != null) {
            options.onAdShow(adInfo);
        }
    }

    @Override
    public void onSplashAdShowError(WindAdError windAdError, String s) {
        // 广告回调：广告显示出错
        if (options != null) {
            options.onAdError(adInfo, windAdError.getErrorCode(), windAdError.getMessage(), true);
            // Show errors are both reported to options and recorded, and only when options is
            // non-null.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, windAdError.getErrorCode(), windAdError.getMessage());
        }
    }

    @Override
    public void onSplashAdSkip(String s) {
        // 广告回调：用户点击了跳过按钮
        if (options != null) {
            // Skip is reported on its own; closing arrives through the separate onSplashAdClose
            // callback.
            options.onAdSkip(adInfo);
        }
    }

}
