/*
 * Describes one reward video ad and starts the activity that shows it. The constructor records the
 * values and registers itself as the static singleton. launch packs the values into Intent extras
 * that RewardParams.fromIntent and RewardVideoActivity read, and the activity later looks the
 * singleton up to reach its listener. Constructing a new instance replaces any earlier one, and
 * clear() drops it.
 */
package com.zj.zjsdkplug.a.c.reward;

import android.app.Activity;
import android.content.Intent;

import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjsdkplug.util.ActivityLauncher;

public class RewardVideoAd2 {
    private final int adType;
    private final String videoPath;
    private final String url;
    private final boolean mute;
    private ZjDspRewardVideoAdListener listener = null;
    private final String lvSd;

    /**
     * Shared with RewardVideoActivity in this package; holds only the most recently constructed
     * ad.
     */
    private static RewardVideoAd2 instance = null;

    public RewardVideoAd2(int adType, boolean mute, String videoPath, String url) {
        this(adType, mute, videoPath, url, "");
    }


    public RewardVideoAd2(int adType, boolean mute, String videoPath, String url, String lvSd) {
        instance = this;

        this.mute = mute;
        this.adType = adType;
        this.videoPath = videoPath;
        this.url = url;
        this.lvSd = lvSd;
    }

    static RewardVideoAd2 getInstance() {
        return instance;
    }

    static void clear() {
        instance = null;
    }

    /**
     * Returns this so calls chain, e.g. new RewardVideoAd2(0, true, path,
     * url).setAdListener(l).launch(activity).
     */
    public RewardVideoAd2 setAdListener(ZjDspRewardVideoAdListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * These extra keys must match the ones read by RewardParams.fromIntent and the mute flag read
     * in RewardVideoActivity.onCreate.
     */
    public void launch(Activity activity) {
        Intent intent = new Intent(activity, RewardVideoActivity.class);
        intent.putExtra("adType", adType);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("url", url);
        intent.putExtra("lvSd", lvSd);
        intent.putExtra("mute", mute);
        ActivityLauncher.startActivityWithTheme(activity, intent, "Theme.AppCompat.NoActionBar");
    }

    /**
     * Fires loaded and then cached, in that order, and only if a listener is already set; a
     * listener added later misses both.
     */
    public void notifyLoaded() {
        if (listener != null) {
            listener.onRewardVideoAdLoaded("");
            listener.onRewardVideoAdVideoCached();
        }
    }

    public ZjDspRewardVideoAdListener getListener() {
        return listener;
    }
}
