/*
 * Adapts the KsAdSDK full-screen splash ad to the plugin's SplashAd2 base, with this object
 * serving as both load listener and interaction listener. loadAd parses the item's posId into a
 * scene and can switch off the shake interaction from item config before requesting.
 * onSplashScreenAdLoad or onError then reports to the inherited adData. show puts the SDK-provided
 * view, at full size, into the given container; show, click, skip, end and show-error events then
 * go to the inherited options listener. The eCPM, validity and bid-price methods all read the
 * stored splashAd.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

/**
 * 【开屏】
 */
public class KsSplashAdapter extends SplashAd2 implements KsLoadManager.SplashScreenAdListener, KsSplashScreenAd.SplashScreenAdInteractionListener, AdCallback {
    /**
     * Stored only if adData exists when the load result arrives; show, eCPM, validity and bid
     * calls depend on it.
     */
    private KsSplashScreenAd splashAd;
    private final AdItem adItem;
    public KsSplashAdapter(AdLoader apiLoader, Activity activity, AdItem _adItem, AdBannerListener _adBannerListener,
                           ViewGroup container, LevelParams levelParams) {
        super(apiLoader, activity, _adItem, _adBannerListener, container, levelParams);
        this.adItem = _adItem;
    }
    @Override
    public void loadAd() {
        // The load manager is null until the SDK is initialised, which ends the load at once with
        // a fixed failure code.
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            if (adData != null) adData.onLoadFailed(adItem, 999988, "SDK初始化尚未完成");
            return;
        }
        long posId_long;
        try {
            // Example: posId "889900" becomes 889900L; a non-numeric or null posId ends the load
            // with a fixed failure code.
            posId_long = Long.parseLong(adItem.posId);
        } catch (NumberFormatException e) {
            if (adData != null) adData.onLoadFailed(adItem, 999987, "posId解析异常");
            return;
        }
        try {
            KsScene.Builder builder = new KsScene.Builder(posId_long);
            // 仅当SDK版本提供该类时关闭摇一摇
            if (adItem.config.getInt("shake_status", 0) == 1) {
                try {
                    // If this lookup or the extra-data calls throw, the empty catch skips the
                    // extra data and the request still goes ahead.
                    Class.forName("com.kwad.sdk.api.model.SplashAdExtraData");
                    SplashAdExtraData extraData = new SplashAdExtraData();
                    extraData.setDisableShakeStatus(true);
                    builder.setSplashExtraData(extraData);
                } catch (Throwable ignored) { }
            }
            loadManager.loadSplashScreenAd(builder.build(), this);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "loadSplashScreenAd error", e);
            // Errors while building or requesting are reported as "-93_" plus the throwable's
            // description.
            if (adData != null) adData.onLoadFailed(adItem, 999000, "-93_" + ThrowableFormatter.describe(e));
        }
    }
    @Override
    public void show(ViewGroup container) {
        // show needs both a loaded ad and a container; each missing one fails with its own code
        // before any view is touched.
        if (splashAd == null) {
            if (this.options != null) this.options.onAdError(adItem, 40004, "广告尚未加载成功", true);
            return;
        }
        if (container == null) {
            if (this.options != null) this.options.onAdError(adItem, 40005, "container must not be null", true);
            return;
        }
        try {
            // The container is saved into the inherited field before the SDK view is built.
            this.container = container;
            View view = splashAd.getView(activity, this);
            // Existing children are removed first, so the splash view becomes the container's only
            // child and fills it.
            container.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "addView error", e);
            if (this.options != null) this.options.onAdError(adItem, 999000, "-94_" + ThrowableFormatter.describe(e), true);
        }
    }
    @Override
    public void onError(int code, String msg) {
        if (adData != null) {
            adData.onLoadFailed(adItem, code, msg);
            // Load failures are also recorded through the core AdLoader error recorder, but only
            // when adData is present.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, code, msg);
        }
    }
    @Override
    public void onRequestResult(int adNumber) {
    }
    @Override
    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd splashScreenAd) {
        if (adData != null) {
            // When adData is null the loaded ad is neither stored nor reported.
            splashAd = splashScreenAd;
            adData.onLoadSuccess(adItem, this);
        }
    }
    @Override
    public void onAdClicked() {
        if (options != null) options.onAdClick(adItem);
    }
    @Override
    public void onAdShowError(int code, String extra) {
        if (options != null) {
            options.onAdError(adItem, code, extra, true);
            // Show errors go to options and are recorded the same way as load errors.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, code, extra);
        }
    }
    @Override
    public void onAdShowStart() {
        if (options != null) options.onAdShow(adItem);
    }
    @Override
    public void onAdShowEnd() {
        // The end of the splash display is reported as onAdClose.
        if (options != null) options.onAdClose(adItem);
    }
    @Override
    public void onSkippedAd() {
        if (options != null) options.onAdSkipped(adItem);
    }
    @Override
    public void onDownloadTipsDialogShow() {
    }
    @Override
    public void onDownloadTipsDialogDismiss() {
    }
    @Override
    public void onDownloadTipsDialogCancel() {
    }
    @Override
    public String getAdId() {
        return adItem != null ? adItem.posId : "";
    }
    @Override
    public int getPlatform() {
        // Returns the ad's eCPM, or -1 when nothing is loaded or the SDK throws.
        int ret = -1;
        try {
            if (splashAd != null) ret = splashAd.getECPM();
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "hECPM error", e);
        }
        return ret;
    }
    @Override
    public boolean isValid() {
        // False when nothing is loaded or the SDK throws; otherwise the SDK's isAdEnable.
        boolean enable = false;
        try {
            if (splashAd != null) enable = splashAd.isAdEnable();
        } catch (Throwable e) {
            Logger.logWarningWithTrace("SplashAd", "isAdEnable error", e);
        }
        return enable;
    }
    @Override
    public void onAdResult(boolean success, int highestPriceType, int highestPrice, int nextPrice) {
        try {
            // Only a won bid passes highestPrice to the SDK; the other arguments are unused.
            if (splashAd != null && success) splashAd.setBidEcpm(highestPrice);
        } catch (Throwable e) {
            Logger.logWarningWithTrace("SplashAd", "setBidEcpm error", e);
        }
    }
}
