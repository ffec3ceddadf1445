/*
 * Wraps a splash ad from the same SDK: the constructor builds it, and loadAd fetches it without
 * displaying it. A splash_type of 1 selects the full-screen calls when the SDK provides them;
 * otherwise the standard fetch and show calls are used. onADLoaded sets isShown and reports the
 * load, isValid reads that flag, and show displays the fetched ad in the given container. Load
 * errors go to adData and show-time events go to options.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.HashMap;
import java.util.Map;

public class SplashAdHolder extends SplashAd2
        implements SplashADListener, AdCallback {

    private SplashAD splashAd;
    /**
     * 1 selects the full-screen path. The constructor sets it to -1 when the SDK lacks that path,
     * and any value other than 1 uses the standard calls.
     */
    private int splashType;

    public SplashAdHolder(AdLoader loader, Activity activity, AdItem info,
                          AdBannerListener parent, ViewGroup container, LevelParams params) {
        super(loader, activity, info, parent, container, params);

        splashType = info.extras.getInt("splash_type");

        if (splashType == 1) {
            try {
                //强制使用全屏
                Class.forName("com.qq.e.comm.listeners.ADRewardListener");
                // Checks by reflection that the reward listener type and fetchFullScreenAdOnly
                // exist before keeping the full-screen path.
                Class<?> splashCls = Class.forName("com.qq.e.ads.splash.SplashAD");
                splashCls.getMethod("fetchFullScreenAdOnly");
            } catch (Throwable ex) {
                //广点通SDK版本不支持 回退
                splashType = -1;
            }
        }

        try {
            int shaked = info.extras.getInt("shakable");

            // A shakable value other than -1 is passed to the SDK as extra user data before the ad
            // object is created.
            if (shaked != -1) {
                try {
                    // 确认 GlobalSetting 可用
                    Class.forName("com.qq.e.comm.managers.setting.GlobalSetting");

                    HashMap<String, String> kv_info = new HashMap<>();
                    kv_info.put("shakable", String.valueOf(shaked));

                    GlobalSetting.setExtraUserData(kv_info);
                } catch (Throwable ignored) {
                }
            }

            // The last argument is params.level times 1000, so a level of 3 gives 3000. If this
            // throws, splashAd stays null and loadAd reports a failure.
            splashAd = new SplashAD(activity, info.adId, this, params.level * 1000);
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("SplashAd", "new SplashAD error", ee);
        }
    }

    @Override
    public void loadAd() {
        // Set only by the catch. When splashAd is null without an exception it stays null, and the
        // message becomes "-71null".
        String em = null;

        //拉取开屏广告
        try {
            if (splashAd != null) {
                if (adInfo.extras.needDownloadConfirm()) {
                    splashAd.setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
                }

                if (splashType == 1) {
                    //强制使用全屏
                    splashAd.setRewardListener(new ADRewardListener() {
                        @Override
                        public void onReward(Map<String, Object> map) {
                            if (options != null) {
                                options.onReward(adInfo);
                            }
                        }
                    });

                    splashAd.fetchFullScreenAdOnly();
                } else {
                    splashAd.fetchAdOnly();
                }

                // Returning skips the failure report; the outcome arrives later through onADLoaded
                // or onNoAD.
                return;
            }
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("SplashAd", "fetchAdOnly error", ee);
            em = "_" + ThrowableFormatter.describe(ee);
        }

        if (adData != null) {
            adData.onLoadFailed(adInfo, 999000, "-71" + em);
        }
    }

    @Override
    public void show(ViewGroup view) {
        container = view;

        try {
            // The full-screen path checks the SDK's own validity first, while the standard path
            // shows without checking.
            if (splashType == 1) {
                //强制使用全屏
                if (splashAd.isValid()) {
                    splashAd.showFullScreenAd(view);
                } else {
                    if (options != null) {
                        options.onAdError(adInfo, 999001, "成功加载广告后再进行广告展示！", true);
                    }
                }
            } else {
                splashAd.showAd(view);
            }
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("SplashAd", "showAd error", ee);

            if (options != null) {
                options.onAdError(adInfo, 999000, "-72_" + ThrowableFormatter.describe(ee), true);
            }
        }
    }

    @Override
    public void onAdResult(boolean ok, int ecpm, int ptype, int rtype) {
        try {
            if (splashAd != null) {
                if (ok) {
                    splashAd.sendWinNotification(ecpm);
                } else {
                    splashAd.sendLossNotification(ecpm, convertAdType(rtype), "2");
                }
            }
        } catch (Throwable ee) {
            Logger.logWarningWithTrace("SplashAd", "sendNotification error", ee);
        }
    }

    @Override
    public String getAdId() {
        return adInfo != null ? adInfo.adId : "";
    }

    @Override
    public int getPlatform() {
        try {
            if (splashAd != null) {
                return splashAd.getECPM();
            }
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("SplashAd", "hECPM error", ee);
        }

        return -1;
    }

    @Override
    public boolean isValid() {
        // isShown is set by onADLoaded, so this reports whether a fetched ad is ready, not whether
        // it has been displayed.
        return splashAd != null && isShown;
    }

    @Override
    public void onADDismissed() {
        if (options != null) {
            options.onAdDismissed(adInfo);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (adData != null) {
            // Codes 4004 and 4005 go to options as errors instead of load failures. Every code is
            // recorded, and all of this happens only when adData is set.
            if (adError.getErrorCode() == 4004 || adError.getErrorCode() == 4005) {
                if (options != null) {
                    options.onAdError(adInfo, adError.getErrorCode(),
                            adError.getErrorMsg(), true);
                }
            } else {
                adData.onLoadFailed(adInfo, adError.getErrorCode(), adError.getErrorMsg());
            }

            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {
        if (options != null) {
            options.onAdClicked(adInfo);
        }
    }

    @Override
    public void onADTick(long l) {
        //加载广告忽略倒计时
    }

    @Override
    public void onADExposure() {
        if (options != null) {
            options.onAdExposure(adInfo);
        }
    }

    @Override
    public void onADLoaded(long l) {
        // Without adData, neither isShown nor the load callback is set.
        if (adData != null) {
            isShown = true;
            adData.onLoaded(adInfo, SplashAdHolder.this);
        }
    }

}
