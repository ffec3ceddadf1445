/*
 * Adapts ZjDspFullVideoAd, with its reward-video callbacks, to FullScreenVideoAd2, and adds a
 * fallback: when loading fails and the ad item's "lv_url" extra is long enough, a locally stored
 * video is prepared through RewardVideoAd2 instead of reporting the error. loadAd creates a new
 * wrapped ad each time and starts loading; the video-cached callback marks it ready; loadAd2 then
 * plays either the fallback, which takes priority, or the wrapped ad at most once per load. Show,
 * click, close and completion callbacks are forwarded to options.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;

import com.zj.zjdsp.ad.ZjDspFullVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdkplug.a.c.reward.RewardVideoAd2;
import com.zj.zjsdkplug.base.ad.FullScreenVideoAd2;
import com.zj.zjsdkplug.base.callback.AdRewardListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.AssetCopier;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.io.File;

public class RewardVideoAdAdapter2 extends FullScreenVideoAd2 implements ZjDspRewardVideoAdListener {
    private ZjDspFullVideoAd fullVideoAd;
    /**
     * Set only by handleError when the fallback file is available; loadAd never clears it, so once
     * set it is launched by every later loadAd2.
     */
    private RewardVideoAd2 videoCacheLoader;

    private final AdItem adItem;

    public RewardVideoAdAdapter2(AdLoader adData, Activity activity, AdItem adItem
            , AdRewardListener options, AdCallbackHolder callbackHolder) {

        super(adData, activity, adItem, options, callbackHolder);
        this.adItem = adItem;

    }

    // 加载失败时，若配置了 lv_url，则改用本地缓存目录中的兜底视频
    private void handleError(int errorCode, String errorMsg) {
        // Example: an "lv_url" of two characters passes the length check and the fallback is
        // tried; an empty or one-character value goes straight to the load error.
        String cachedFilePath = adItem.extras.getString("lv_url");
        if (cachedFilePath.length() > 1) {
            Logger.logChunked("FullScreenVideoAd", "on error:" + errorCode + "-" + errorMsg);
            File cacheDir = activity.getCacheDir();
            // The fallback file sits directly under the activity's cache directory.
            String mp4Path = cacheDir + File.separator + "";
            if (ensureFileExists(mp4Path)) {
                // Sound is on when loader.muted is false, and this adapter is registered as the
                // fallback's listener.
                videoCacheLoader = new RewardVideoAd2(1, !loader.muted, mp4Path, cachedFilePath).setAdListener(this);
                // Instead of reporting the error, the fallback is told to signal loaded, and the
                // return skips onLoadError below.
                videoCacheLoader.notifyLoaded();
                return;
            }
        }
        if (adData != null) {
            adData.onLoadError(adItem, errorCode, errorMsg);
        }
    }

    private boolean ensureFileExists(String mp4Path) {
        File mp4File = new File(mp4Path);
        // A bundled asset is copied only when the file is missing, so later failures reuse the
        // copy; the result says whether the file exists afterwards.
        if (!mp4File.exists()) {
            AssetCopier.copyAssetToFile(activity, "", mp4File);
        }
        return mp4File.exists();
    }

    @Override
    public void loadAd() {
        // Reset before each load: isClosed turns true in onRewardVideoAdVideoCached and isPlaying
        // after a show.
        isClosed = false;
        isPlaying = false;

        try {
            try {
                // If the class lookup and the five-argument constructor check succeed, the
                // extended constructor is used with null as its last argument; otherwise the
                // four-argument one.
                Class<?> clazz = Class.forName("");
                clazz.getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class, String.class);
                fullVideoAd = new ZjDspFullVideoAd(activity, this, adData.appId, adItem.placementId, null);
            } catch (ClassNotFoundException | NoSuchMethodException | SecurityException e) {
                fullVideoAd = new ZjDspFullVideoAd(activity, this, adData.appId, adItem.placementId);
            }
            fullVideoAd.loadAd();
        } catch (Throwable t) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "loadAd error", t);
            // Creation or load exceptions take the same fallback path as SDK load errors, with
            // code 999000 and a "-51_" prefix.
            handleError(999000, "-51_" + ThrowableFormatter.describe(t));
        }
    }

    @Override
    public void loadAd2() {
        try {

            if (videoCacheLoader != null) {
                try {
                    // Launch errors are reported as 999000 with a "-52-1_" prefix; the return
                    // means the wrapped ad is never shown while a fallback exists.
                    videoCacheLoader.launch(activity);
                } catch (Throwable t) {
                    Logger.logErrorWithTrace("FullScreenVideoAd", "render error", t);
                    if (options != null)
                        options.onShowError(adItem, 999000, "-52-1_" + ThrowableFormatter.describe(t), true);
                }
                return;

            }//dsp广告展示
            // Trace: after the cached callback isClosed is true and isPlaying false, so showAd
            // runs and isPlaying becomes true; a repeat gets 999002; a call before that callback
            // gets 999001.
            if (fullVideoAd != null && isClosed) {
                if (!isPlaying) {
                    fullVideoAd.showAd();
                    isPlaying = true;
                } else {
                    if (options != null) {
                        options.onShowError(adItem, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                    }
                }
            } else {
                if (options != null) {
                    options.onShowError(adItem, 999001, "广告尚未加载成功", true);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "showAd error", e);
            if (options != null)
                options.onShowError(adItem, 999000, "-44_" + ThrowableFormatter.describe(e), true);
        }
    }

    /**
     * Only the video-cached callback counts as loaded; this, the expose and the reward callbacks
     * are ignored.
     */
    @Override
    public void onRewardVideoAdLoaded(String s) {
    }

    @Override
    public void onRewardVideoAdVideoCached() {
        if (adData != null) {
            isClosed = true;
            adData.onLoadSuccess(adItem, this);
        }
    }

    @Override
    public void onRewardVideoAdShow() {
        if (options != null)
            options.onAdShow(adItem);
    }

    @Override
    public void onRewardVideoAdExpose() {

    }

    @Override
    public void onRewardVideoAdClick() {
        if (options != null)
            options.onAdClick(adItem);
    }

    @Override
    public void onRewardVideoAdClose() {
        if (options != null)
            options.onAdClose(adItem);
    }

    @Override
    public void onRewardVideoAdError(ZjDspAdError zjDspAdError) {
        // The SDK error is recorded even when the fallback replaces the load error.
        handleError(zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
        com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
    }

    @Override
    public void onRewardVideoAdShowError(ZjDspAdError zjDspAdError) {
        // The show error is recorded only when options exist.
        if (options != null) {
            options.onShowError(adItem, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg(),true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
        }
    }

    @Override
    public void onRewardVideoAdReward(String s) {//激励视频奖励
    }

    @Override
    public void onRewardVideoAdVideoComplete() {
        if (options != null)
            options.onVideoComplete(adItem);
    }
}
