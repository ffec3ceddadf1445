/*
 * Wraps the MBridge splash handler as the plug-in's splash ad and acts as both its load listener
 * and its show listener. loadAd builds a new handler on the UI thread, sets a load timeout taken
 * from loader, and preloads. onLoadSuccessed and onLoadFailed then report the outcome to adData.
 * show records the parent as the container, then shows a preloaded ad or, when the handler is not
 * ready, asks it to load and show in one step. Show, click and dismiss events go to options.
 */
package com.zj.zjsdkplug.mintegral;

import android.app.Activity;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class SplashAd2 extends com.zj.zjsdkplug.base.ad.SplashAd2 implements MBSplashLoadListener, MBSplashShowListener {

    private MBSplashHandler splashHandler;

    public SplashAd2(AdLoader adParams, Activity activity, AdItem adInfo, AdBannerListener adData, ViewGroup adContainer, LevelParams layoutParams) {
        super(adParams, activity, adInfo, adData, adContainer, layoutParams);
    }

    @Override
    public void loadAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each load builds a new handler, replacing the one from any earlier load.
                    splashHandler = new MBSplashHandler(activity, adInfo.placementId, adInfo.config.getString("unitID"), true, 5);
                    // The loader's timeoutSeconds is multiplied by 1000, so a value of 3 becomes
                    // 3000.
                    splashHandler.setLoadTimeOut(loader.timeoutSeconds * 1000);
                    splashHandler.setSplashLoadListener(SplashAd2.this);
                    splashHandler.setSplashShowListener(SplashAd2.this);
                    // Failures while building or preloading the handler are reported below as
                    // 999000 with the -1_ prefix.
                    splashHandler.preLoad();
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("SplashAd", "preLoad error", e);
                    if (adData != null) {
                        adData.onAdLoadError(adInfo, 999000, "-1_" + ThrowableFormatter.describe(e));
                    }
                }
            }
        });
    }

    @Override
    public void show(ViewGroup parent) {
        try {
            // container is recorded before the show attempt, so it holds parent even if showing
            // fails.
            container = parent;
            // If show runs before loadAd's posted task, splashHandler is still null and the catch
            // reports 999000 with the -2_ prefix.
            if (splashHandler.isReady()) {
                splashHandler.show(parent);
            } else {
                // A handler that is not ready is asked to load and display into parent in one step
                // instead of failing.
                splashHandler.loadAndShow(parent);
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "show error", e);
            if (options != null) {
                options.onAdShowError(adInfo, 999000, "-2_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public void isSupportZoomOut(MBridgeIds ids, boolean supported) {
    }

    @Override
    public void onAdClicked(MBridgeIds ids) {
        if (options != null) {
            options.onAdClick(adInfo);
        }
    }

    @Override
    public void onAdTick(MBridgeIds ids, long millisUntilFinished) {
    }

    /**
     * Every dismiss type is reported the same way.
     */
    @Override
    public void onDismiss(MBridgeIds ids, int type) {
        if (options != null) {
            options.onAdDismiss(adInfo);
        }
    }

    @Override
    public void onLoadFailed(MBridgeIds ids, String message, int code) {
        if (adData != null) {
            // The SDK code and message are joined with a dash, so code 7 with message timeout
            // gives 7-timeout, which is reported and recorded under 1000.
            adData.onAdLoadError(adInfo, 1000, code + "-" + message);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 1000, code + "-" + message);
        }
    }

    @Override
    public void onLoadSuccessed(MBridgeIds ids, int type) {
        // Unlike the interstitial wrappers, no flag is set here; show relies on the handler's own
        // ready state.
        if (adData != null) {
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onShowFailed(MBridgeIds ids, String message) {
        if (options != null) {
            // Show failures are reported to options with code 1000 and recorded under the same
            // code.
            options.onAdShowError(adInfo, 1000, message, true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 1000, message);
        }
    }

    @Override
    public void onShowSuccessed(MBridgeIds ids) {
        if (options != null) {
            options.onAdShow(adInfo);
        }
    }

    @Override
    public void onZoomOutPlayFinish(MBridgeIds ids) {
    }

    @Override
    public void onZoomOutPlayStart(MBridgeIds ids) {
    }
}
