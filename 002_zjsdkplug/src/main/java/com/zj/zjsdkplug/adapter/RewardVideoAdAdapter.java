/*
 * Connects the DSP SDK reward video to the plugin's RewardVideoAd2 contract. loadAd creates the
 * SDK ad once, reapplies the loader's user id, reward amount and reward name on every call, and
 * starts loading. onRewardVideoAdVideoCached then sets isClosed, which show2 uses as its readiness
 * check. Load failures go through handleError, which may switch to a fallback held in
 * videoDownloader; show2 then launches that instead of the SDK ad. Playback, click, completion,
 * reward and close events are forwarded to the options listener.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;

import com.zj.zjdsp.ad.ZjDspRewardVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdkplug.base.ad.RewardVideoAd2;
import com.zj.zjsdkplug.base.callback.AdStateListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.base.config.RewardParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.AssetCopier;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.io.File;

public class RewardVideoAdAdapter extends RewardVideoAd2 implements ZjDspRewardVideoAdListener {

    private ZjDspRewardVideoAd rewardVideoAd;
    /**
     * Set only on handleError's fallback path. Once non-null, show2 launches it instead of
     * rewardVideoAd, and nothing here resets it.
     */
    private com.zj.zjsdkplug.a.c.reward.RewardVideoAd2 videoDownloader;

    public RewardVideoAdAdapter(AdLoader loader, Activity activity, AdItem adInfo, AdStateListener listener, RewardParams params) {
        super(loader, activity, adInfo, listener, params);
    }

    @Override
    public void loadAd() {
        try {
            if (rewardVideoAd == null) {
                try {
                    // probe for the newer constructor that takes an extra String argument
                    Class.forName("").getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class, String.class);
                    rewardVideoAd = new ZjDspRewardVideoAd(activity, RewardVideoAdAdapter.this, adData.tag, adInfo.adId, null);
                } catch (ClassNotFoundException | NoSuchMethodException | SecurityException e) {
                    rewardVideoAd = new ZjDspRewardVideoAd(activity, RewardVideoAdAdapter.this, adData.tag, adInfo.adId);
                }
            }
            // These values are set before every load, even when the ad object is reused, so
            // changes to the loader's user and reward values reach the next request.
            rewardVideoAd.setUserId(loader.userId);
            rewardVideoAd.setRewardAmount(loader.rewardAmount);
            rewardVideoAd.setRewardName(loader.rewardName);
            rewardVideoAd.loadAd();
        } catch (Throwable t1) {
            Logger.logErrorWithTrace("RewardVideo", "loadAd error", t1);
            // Load exceptions also go through handleError, so the fallback can still take over.
            handleError(999000, "-51_" + ThrowableFormatter.describe(t1));
        }
    }

    @Override
    public void show2(Activity activity) {
        if (videoDownloader != null) {
            try {
                videoDownloader.launch(activity);
            } catch (Throwable t1) {
                Logger.logErrorWithTrace("RewardVideo", "render error", t1);
                if (options != null) {
                    options.onAdFailed(adInfo, 999000, "-52-1_" + ThrowableFormatter.describe(t1), true);
                }
            }
        } else {
            try {
                // isClosed becomes true only in onRewardVideoAdVideoCached, and this class never
                // clears it. After one cached load, later show2 calls pass this check.
                if (rewardVideoAd != null && isClosed) {
                    if (options != null) {
                        // onAdPrepared is sent before showAD. If showAD then throws, the catch
                        // below also sends onAdFailed.
                        options.onAdPrepared(adInfo);
                    }
                    rewardVideoAd.showAD(activity);
                } else if (options != null) {
                    options.onAdFailed(adInfo, 999001, "成功加载广告后再进行广告展示！", true);
                }
            } catch (Throwable t1) {
                Logger.logErrorWithTrace("RewardVideo", "showAD error", t1);
                if (options != null) {
                    options.onAdFailed(adInfo, 999000, "-52_" + ThrowableFormatter.describe(t1), true);
                }
            }
        }
    }

    // falls back to a locally played video when "lv_url" is configured, otherwise reports the error
    private void handleError(int code, String msg) {
        String url = adInfo.extras.getString("lv_url");
        String id = adInfo.extras.getString("");
        // Unlike the full-screen adapter, any non-empty url selects the fallback here. The extras
        // value read into id is passed along to it.
        if (url.length() > 0) {
            Logger.logChunked("RewardVideo", "on error:" + code + "-" + msg);
            String path = activity.getCacheDir() + File.separator + "";
            if (ensureFileExists(path)) {
                // Registers this adapter as the fallback's listener, with 0 as the first argument
                // and the loader's sound flag inverted.
                videoDownloader = new com.zj.zjsdkplug.a.c.reward.RewardVideoAd2(0, !loader.soundEnabled, path, url, id).setAdListener(RewardVideoAdAdapter.this);
                videoDownloader.notifyLoaded();
                // Returning here keeps the original error from reaching adData once the fallback
                // is ready.
                return;
            }
        }
        if (adData != null) {
            adData.onAdError(adInfo, code, msg);
        }
    }

    @Override
    public void loadVideo() {
        // Plays the ad with the activity given at construction, going through the same branches as
        // show2.
        show2(activity);
    }

    /**
     * Copies the asset only when the file is absent, then checks again. A true result means the
     * file exists, whether copied now or earlier.
     */
    private boolean ensureFileExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            AssetCopier.copyAssetToFile(activity, "", file);
        }
        return file.exists();
    }

    @Override
    public void onRewardVideoAdClose() {
        if (options != null) {
            options.onAdClose(adInfo);
        }
    }

    @Override
    public void onRewardVideoAdShow() {
        if (options != null) {
            options.onAdShow(adInfo);
        }
    }

    @Override
    public void onRewardVideoAdVideoCached() {
        if (adData != null) {
            // Set only when adData exists, so without adData show2 keeps reporting not-loaded.
            isClosed = true;
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onRewardVideoAdError(ZjDspAdError error) {
        // handleError runs before the error is recorded. Recording happens even when the fallback
        // took over.
        handleError(error.getErrorCode(), error.getErrorMsg());
        com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onRewardVideoAdExpose() {

    }

    @Override
    public void onRewardVideoAdShowError(ZjDspAdError error) {
        if (options != null) {
            options.onAdFailed(adInfo, error.getErrorCode(), error.getErrorMsg(), true);
            // Recorded only when options is non-null, so with no listener a show error is neither
            // reported nor recorded.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onRewardVideoAdClick() {
        if (options != null) {
            options.onAdClicked(adInfo);
        }
    }

    @Override
    public void onRewardVideoAdVideoComplete() {
        if (options != null) {
            options.onVideoComplete(adInfo);
        }
    }

    @Override
    public void onRewardVideoAdReward(String rewardInfo) {
        if (options != null) {
            // Only adInfo reaches options, so the rewardInfo string from the SDK is dropped here.
            options.onReward(adInfo);
        }
    }

    @Override
    public void onRewardVideoAdLoaded(String id) {

    }
}
