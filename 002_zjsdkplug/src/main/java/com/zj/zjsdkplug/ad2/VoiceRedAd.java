/*
 * Runs a voice red-packet reward ad. loadAd checks the user id, reads the slot config and builds a
 * SpeechVoiceAd for the first tier, and showAd later forwards to that loader. All loader events
 * arrive through one AdTimerListener created in the constructor, which records stats and relays
 * each event to the host's ZjRedAdListener. The reward callbacks are looked up at run time, so a
 * listener offering either the three-argument or the two-argument variant is served.
 */
package com.zj.zjsdkplug.ad2;

import com.zj.zjsdkplug.base.loader.AdLoader;
import android.app.Activity;
import android.text.TextUtils;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.api.i.IRed;
import com.zj.zjsdkplug.a.speech.SpeechVoiceAd;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.callback.AdTimerListener;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.util.BrandNameSanitizer;

import java.lang.ref.WeakReference;

public class VoiceRedAd extends AdLoader implements IRed {
    private static final String TAG = "VoliceRedAD";

    private final String slotId;

    /**
     * Read only when loadAd builds the loader, so setNickName must be called before loadAd to take
     * effect.
     */
    private String nickName;

    private SpeechVoiceAd redAdLoader;

    private final ZjRedAdListener listener;
    private final AdTimerListener redEvents;

    public VoiceRedAd(Activity activity, String slotId, ZjRedAdListener listener) {
        stats = new AdParams(slotId, "VoiceRed");
        this.slotId = slotId;
        this.activityRef = new WeakReference<>(activity);

        this.listener = listener;

        // Created once and shared by every SpeechVoiceAd this instance builds, so its callbacks
        // always report to the same listener and stats.
        redEvents = new AdTimerListener() {
            @Override
            public float getProgressRatio(int progress, int tick, boolean end) {
                ZjRedAdListener l = listener;
                Class<?> clazz = l.getClass();
                float ratio = 0.0f;
                try {
                    // Probes for the three-argument method first. A missing method or any throw
                    // from the direct call drops to the two-argument lookup, whose result is used
                    // only if it is a Float.
                    clazz.getMethod("onGetRewardInfo", int.class, int.class, boolean.class);
                    ratio = l.onGetRewardInfo(progress, tick, end);
                } catch (Throwable x) {
                    // 没有上面的接口，尝试下面的接口
                    try {
                        Object r = clazz.getMethod("onGetRewardInfo", int.class, int.class
                                ).invoke(l, progress, tick);
                        if (r instanceof Float) {
                            ratio = (float)r;
                        }
                    } catch (Throwable xx) {
                    }
                }
                // Negative ratios are clamped to 0 (for example, -0.5 becomes 0.0). There is no
                // upper bound, so 1.5 is returned as is.
                return Math.max(0.0f, ratio);
            }

            @Override
            public void onAdClicked(AdItem adItem) {
                notifyStart(adItem);
                // The record codes are 0 here, 1 on load and 2 on start. This callback is invoked
                // by loadAd itself before the loader exists, so code 0 marks the request.
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 0);
            }

            @Override
            public void onProgress(AdItem adItem, int progress, int tick, boolean end) {
                // Reward values go to stats before the host is told.
                notifyRewardValues(adItem, progress, tick);
                ZjRedAdListener l = listener;
                Class<?> clazz = l.getClass();
                try {
                    clazz.getMethod("onZjAdSuccess", int.class, int.class, boolean.class);
                    l.onZjAdSuccess(progress, tick, end);
                } catch (Throwable x) {
                    // 没有上面的接口，尝试下面的接口
                    try {
                        clazz.getMethod("onZjAdSuccess", int.class, int.class
                                ).invoke(l, progress, tick);
                    } catch (Throwable xx) {
                    }
                }
            }

            @Override
            public void onAdFailed(AdItem adItem, int i, String s, boolean continueNext) {
                ZjAdError error = new ZjAdError(i, BrandNameSanitizer.sanitize(s));
                // continueNext decides only whether stats receive the error; the host listener
                // always receives it.
                if (continueNext) {
                    notifyError(adItem, error);
                }
                listener.onZjAdError(error);
            }

            @Override
            public void onAdLoaded(AdItem adItem, AdCommon adCommon) {
                listener.onZjAdLoad();
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 1);
            }

            @Override
            public void onAdStart(AdItem adItem) {
                notifyShow(adItem);
                listener.onZjAdShow();
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 2);
            }

            @Override
            public void onAdEnd(AdItem adItem) {
                listener.onZjAdClose();
            }
        };
    }

    @Override
    public void loadAd(String userId, String rewardName) {
        // An empty id is rejected before any config fetch, and stats.userId keeps its earlier
        // value.
        if (TextUtils.isEmpty(userId)) {
            listener.onZjAdError(new ZjAdError(999998, "UserId不能为空"));
            return;
        }

        stats.userId = userId;

        markRequestTime();
        // TAG is passed as the config type here, while the stats were created with "VoiceRed".
        AdSlot2 slot = fetchAdConfig(slotId, TAG);
        if (slot != null && slot.pdItems != null && slot.pdItems.size() > 0) {
            try {
                AdItem adItem = slot.pdItems.get(0).tiers.get(0);
                // Start is recorded before SpeechVoiceAd is built, so a throw while building or
                // loading still leaves it recorded and then ends in the 999999 error below.
                redEvents.onAdClicked(adItem);

                this.redAdLoader = new SpeechVoiceAd(activityRef.get(), redEvents, adItem);
                redAdLoader.setUserId2(userId);
                redAdLoader.setRewardName(rewardName);
                redAdLoader.setNickname(nickName);
                redAdLoader.loadAd();
                return;
            } catch (Throwable ignored) {
            }
        }
        // Reached when no config exists, or when any step in the try throws, including
        // SpeechVoiceAd.loadAd.
        listener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
    }

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void showAd() {
        // Calling showAd before loadAd has built a loader does nothing, and no error is reported.
        if (redAdLoader != null) {
            redAdLoader.showAd();
        }
    }
}
