/*
 * Adapts a full-screen video ad from the DSP SDK to the plugin's SplashAd2 contract. loadAd builds
 * the SDK ad and starts loading it, the SDK reports back through this object's listener methods,
 * and show plays the ad. The isShown field acts as the readiness gate: each load clears it, the
 * cached callback sets it, and show refuses to play while it is false. When loading fails and the
 * item's extras carry an lv_url, handleError switches to a fallback object held in
 * videoDownloader, and show launches that object instead of the SDK ad.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspFullVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.AssetCopier;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.io.File;

public class FullVideoAdAdapter extends SplashAd2 implements ZjDspRewardVideoAdListener {

    private ZjDspFullVideoAd fullVideoAd;
    /**
     * Set only on handleError's fallback path. Once non-null, show launches it and ignores
     * fullVideoAd, and nothing in this class clears it again.
     */
    private com.zj.zjsdkplug.a.c.reward.RewardVideoAd2 videoDownloader;

    public FullVideoAdAdapter(AdLoader loader, Activity activity, AdItem adInfo, AdBannerListener listener, ViewGroup container, LevelParams params) {
        super(loader, activity, adInfo, listener, container, params);
    }

    @Override
    public void loadAd() {
        // Cleared before each load, so a show call made while this load is pending reports
        // not-loaded rather than playing an earlier ad.
        isShown = false;
        try {
            try {
                // probe for the newer constructor that takes an extra String argument
                Class.forName("").getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class, String.class);
                fullVideoAd = new ZjDspFullVideoAd(activity, FullVideoAdAdapter.this, adData.tag, adInfo.adId, null);
            } catch (ClassNotFoundException | NoSuchMethodException | SecurityException e) {
                fullVideoAd = new ZjDspFullVideoAd(activity, FullVideoAdAdapter.this, adData.tag, adInfo.adId);
            }
            // The load result arrives later through the listener methods below, not through this
            // call.
            fullVideoAd.loadAd();
        } catch (Throwable t1) {
            Logger.logErrorWithTrace("SplashAd", "loadAd error", t1);
            // Any exception from building or loading the ad goes through handleError, so a
            // configured fallback can still take over. The message is the -128_ prefix followed by
            // the exception description.
            handleError(999000, "-128_" + ThrowableFormatter.describe(t1));
        }
    }

    // falls back to a locally played video when "lv_url" is configured, otherwise reports the error
    private void handleError(int code, String msg) {
        String url = adInfo.extras.getString("lv_url");
        // The url needs at least two characters to select the fallback. An empty or one-character
        // value sends the error straight to adData.
        if (url.length() > 1) {
            Logger.logChunked("SplashAd", "on error:" + code + "-" + msg);
            String path = activity.getCacheDir() + File.separator + "";
            if (ensureFileExists(path)) {
                // Registers this adapter as the fallback's listener. It passes 1 as the first
                // argument and the loader's sound flag inverted.
                videoDownloader = new com.zj.zjsdkplug.a.c.reward.RewardVideoAd2(1, !loader.soundEnabled, path, url).setAdListener(FullVideoAdAdapter.this);
                videoDownloader.notifyLoaded();
                // Returning here stops the original error from reaching adData once the fallback
                // is in place.
                return;
            }
        }
        if (adData != null) {
            adData.onAdError(adInfo, code, msg);
        }
    }

    /**
     * Copies the asset only when nothing exists at path yet, then checks again. A true result
     * means the file is present, whether it was copied now or by an earlier call.
     */
    private boolean ensureFileExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            AssetCopier.copyAssetToFile(activity, "", file);
        }
        return file.exists();
    }

    @Override
    public void show(ViewGroup container) {
        // Whenever handleError has set the fallback, it takes priority over the SDK ad.
        if (videoDownloader != null) {
            try {
                videoDownloader.launch(activity);
            } catch (Throwable t1) {
                Logger.logErrorWithTrace("SplashAd", "render error", t1);
                if (options != null) {
                    options.onAdFailed(adInfo, 999000, "-52-1_" + ThrowableFormatter.describe(t1), true);
                }
            }
        } else {
            try {
                // A missing ad object and a load that has not yet reached the cached callback are
                // both reported as failure 999001 instead of being shown.
                if (fullVideoAd == null || !isShown) {
                    if (options != null) {
                        options.onAdFailed(adInfo, 999001, "广告尚未加载成功", true);
                    }
                } else {
                    fullVideoAd.showAd();
                }
            } catch (Throwable t1) {
                Logger.logErrorWithTrace("SplashAd", "showAd error", t1);
                if (options != null) {
                    options.onAdFailed(adInfo, 999000, "-129_" + ThrowableFormatter.describe(t1), true);
                }
            }
        }
    }

    @Override
    public void onRewardVideoAdLoaded(String id) {

    }

    @Override
    public void onRewardVideoAdVideoCached() {
        if (adData != null) {
            // isShown is raised only when adData is present, so without adData the ad stays
            // unshowable.
            isShown = true;
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onRewardVideoAdError(ZjDspAdError error) {
        // handleError runs first. The SDK error is recorded afterwards even when the fallback
        // replaced it.
        handleError(error.getErrorCode(), error.getErrorMsg());
        com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onRewardVideoAdExpose() {

    }

    @Override
    public void onRewardVideoAdShow() {
        if (options != null) {
            options.onBannerShow(adInfo);
        }
    }

    @Override
    public void onRewardVideoAdShowError(ZjDspAdError error) {
        if (options != null) {
            options.onAdFailed(adInfo, error.getErrorCode(), error.getErrorMsg(), true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onRewardVideoAdClick() {
        if (options != null) {
            // A click is reported as an expose followed by a click, because onRewardVideoAdExpose
            // itself forwards nothing.
            options.onBannerExpose(adInfo);
            options.onBannerClick(adInfo);
        }
    }

    @Override
    public void onRewardVideoAdClose() {
        if (options != null) {
            // Closing the video is reported to options as a banner refresh.
            options.onBannerRefresh(adInfo);
        }
    }

    @Override
    public void onRewardVideoAdVideoComplete() {

    }

    @Override
    public void onRewardVideoAdReward(String rewardInfo) {

    }
}
