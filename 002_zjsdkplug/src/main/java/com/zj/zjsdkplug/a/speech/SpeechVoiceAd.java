/*
 * Drives the voice-read SDK for a caller that follows progress through an AdTimerListener. The
 * constructor reads a sharing ratio from the item's config, and this ratio scales amounts reported
 * by the SDK. setUserId2, setNickname and setRewardName should come before loadAd, which builds
 * the slot from those values and registers this object as the load listener. Load results go to
 * rewardCallback as onAdLoaded or onAdFailed. showAd attaches RewardListener, which turns SDK
 * events into start, end, failure and progress calls and fills in the reward name and count.
 */
package com.zj.zjsdkplug.a.speech;

import android.app.Activity;

import com.xlx.speech.voicereadsdk.bean.AdReward;
import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdListener;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.callback.AdTimerListener;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.util.ThrowableFormatter;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdLoader;

public class SpeechVoiceAd extends AdCommon implements VoiceAdLoadListener {
    private static final String TAG = "";

    private final Activity activity;

    private final AdTimerListener rewardCallback;
    /**
     * Stays null until setUserId2 runs; loadAd passes whatever value it holds.
     */
    private String userId;
    /**
     * Set on show and cleared by loadAd; while true, SDK errors are not reported as failures.
     */
    private boolean adShown;
    private String rewardName = "";
    private String nickname = null;

    private final AdItem adInfo2;
    private final float rate;

    public SpeechVoiceAd(Activity activity2, AdTimerListener callback, AdItem adItem) {
        this.activity = activity2;
        this.rewardCallback = callback;
        this.adInfo2 = adItem;
        // Defaults to 0.8 when "sharing" is absent; a non-numeric value makes parseFloat throw out
        // of the constructor.
        this.rate = Float.parseFloat(adItem.config.get("sharing", "0.8"));
    }

    /**
     * Asks the callback for a count from the scaled amount, for example rate 0.8 and f 125 give
     * 100. A positive answer is used as is. Zero, negative, a throw or a missing callback falls
     * back to the table: 1 gives 20, 2 gives 300, and any other i gives i times 300.
     */
    private float computeReward(float f, int i, boolean z) {
        float f2 = 0.0f;
        try {
            if (this.rewardCallback != null) {
                f2 = this.rewardCallback.getProgressRatio((int) (this.rate * f), i, z);
            }
        } catch (Throwable th) {
            Logger.logErrorWithTrace("", "onGetRewardInfo error", th);
        }
        if (f2 > 0.0f) {
            return f2;
        }
        switch (i) {
            case 1:
                return 20.0f;
            case 2:
                return 300.0f;
            default:
                return ((float) i) * 300.0f;
        }
    }

    @Override
    public void loadAd() {
        this.adShown = false;
        AdSlot.Builder builder = new AdSlot.Builder().setUserId(this.userId).mediaUserId(this.userId).resourceId(this.adInfo2.resourceId);
        if (StringHelper.isNotBlank(this.nickname)) {
            try {
                // The probe and the call share one catch, so when the builder lacks
                // nickname(String) the slot is built without a nickname and no error is raised.
                builder.getClass().getMethod("nickname", new Class[]{String.class});
                builder.nickname(this.nickname);
            } catch (Throwable th) {
            }
        }
        AdSlot build = builder.build();
        try {
            SpeechVoiceSdk.getAdManger().loadVoiceAd(this.activity, build, this);
        } catch (Throwable th2) {
            Logger.logErrorWithTrace("", "load error", th2);
            // A synchronous load failure becomes code 999000 with the throwable's description.
            if (this.rewardCallback != null) {
                this.rewardCallback.onAdFailed(this.adInfo2, 999000, "" + ThrowableFormatter.describe(th2), true);
            }
        }
    }

    public void setUserId2(String str) {
        this.userId = str;
    }

    public void showAd() {
        try {
            SpeechVoiceSdk.getAdManger().showVoiceAd(this.activity, new RewardListener());
        } catch (Throwable th) {
            Logger.logErrorWithTrace("", "show error", th);
            if (this.rewardCallback != null) {
                this.rewardCallback.onAdFailed(this.adInfo2, 999000, "" + ThrowableFormatter.describe(th), true);
            }
        }
    }

    public void setRewardName(String str) {
        if (StringHelper.isNotBlank(str)) {
            this.rewardName = str;
        }
    }

    public void setNickname(String str) {
        if (StringHelper.isNotBlank(str)) {
            this.nickname = str;
        }
    }

    public void onAdLoadError(int i, String str) {
        if (this.rewardCallback != null) {
            this.rewardCallback.onAdFailed(this.adInfo2, i, str, true);
            AdLoader.recordWithError(this.adInfo2, 4, i, str);
        }
    }

    public void onAdLoadSuccess(float f, int i, int i2) {
        if (this.rewardCallback != null) {
            // Only a positive third argument counts as loaded; otherwise the caller gets 999005
            // with an empty message, while the record stores a fixed text.
            if (i2 > 0) {
                this.rewardCallback.onAdLoaded(this.adInfo2, this);
                return;
            }
            this.rewardCallback.onAdFailed(this.adInfo2, 999005, "", true);
            AdLoader.recordWithError(this.adInfo2, 4, 999005, "今日红包已抢完");
        }
    }

    class RewardListener implements VoiceAdListener {
        RewardListener() {
        }

        public void onAdShow() {
            // Set before onAdStart so that any later error from this show is suppressed.
            SpeechVoiceAd.this.adShown = true;
            if (SpeechVoiceAd.this.rewardCallback != null) {
                SpeechVoiceAd.this.rewardCallback.onAdStart(SpeechVoiceAd.this.adInfo2);
            }
        }

        public void onAdClose() {
            if (SpeechVoiceAd.this.rewardCallback != null) {
                SpeechVoiceAd.this.rewardCallback.onAdEnd(SpeechVoiceAd.this.adInfo2);
            }
        }

        public void onAdError(int i) {
            // Errors after the ad has appeared are neither reported nor recorded.
            if (!SpeechVoiceAd.this.adShown && SpeechVoiceAd.this.rewardCallback != null) {
                SpeechVoiceAd.this.rewardCallback.onAdFailed(SpeechVoiceAd.this.adInfo2, i, "", true);
                AdLoader.recordWithError(SpeechVoiceAd.this.adInfo2, 4, i, "");
            }
        }

        public void onRewardVerify(String str, float f, int i) {
            onRewardVerify(str, f, i, false);
        }

        public void onRewardVerify(String str, float f, int i, boolean z) {
            if (SpeechVoiceAd.this.rewardCallback != null) {
                // Each verification is forwarded, with no once-only guard, and the amount is
                // scaled by rate and truncated to int.
                SpeechVoiceAd.this.rewardCallback.onProgress(SpeechVoiceAd.this.adInfo2, (int) (SpeechVoiceAd.this.rate * f), i, z);
            }
        }

        public AdReward getRewardInfo(float f, AdReward adReward, int i) {
            return getRewardInfo(f, adReward, i, false);
        }

        public AdReward getRewardInfo(float f, AdReward adReward, int i, boolean z) {
            try {
                adReward.setRewardName(SpeechVoiceAd.this.rewardName);
                // A throw here is logged and the adReward is returned with whatever fields were
                // already set.
                adReward.setRewardCount(SpeechVoiceAd.this.computeReward(f, i, z));
            } catch (Throwable th) {
                Logger.logErrorWithTrace("", "getRewardInfo error", th);
            }
            return adReward;
        }
    }
}
