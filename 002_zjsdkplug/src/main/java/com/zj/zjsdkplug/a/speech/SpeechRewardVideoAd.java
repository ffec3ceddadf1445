/*
 * Adapts the voice-read SDK to the reward-video base class. loadAd clears state, builds an AdSlot
 * from the loader's user id and the item's resource id, and starts a load with this object as the
 * load listener, so load results arrive in onAdLoadError and onAdLoadSuccess and are passed to
 * adData. loadVideo reports the ad as prepared to options, then asks the SDK to show it with an
 * inner listener that forwards show, close, error and reward events to options. A reward is passed
 * on at most once between two loadAd calls.
 */
package com.zj.zjsdkplug.a.speech;

import android.app.Activity;

import com.xlx.speech.voicereadsdk.bean.AdReward;
import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdListener;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener;
import com.zj.zjsdkplug.base.callback.AdStateListener;
import com.zj.zjsdkplug.base.config.RewardParams;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdLoader;

public class SpeechRewardVideoAd extends com.zj.zjsdkplug.base.ad.RewardVideoAd2 implements VoiceAdLoadListener {
    private AdSlot adSlot;
    /**
     * Set on the first reward verification and cleared only by loadAd, so repeated verifications
     * during one show yield a single onReward.
     */
    private boolean rewardGiven;

    public SpeechRewardVideoAd(com.zj.zjsdkplug.base.session.AdLoader session, Activity activity, AdItem adItem, AdStateListener stateListener, RewardParams rewardParams) {
        super(session, activity, adItem, stateListener, rewardParams);
    }

    /**
     * Maps the SDK's int argument to a reward count: 1 gives 20, 2 gives 300, and any other value
     * gives i times 300, so 3 gives 900, 0 gives 0 and negatives give negative counts.
     */
    private float computeReward(int i) {
        switch (i) {
            case 1:
                return 20.0f;
            case 2:
                return 300.0f;
            default:
                return ((float) i) * 300.0f;
        }
    }

    private void requestAd() {
        // The same loader user id fills both the media user id and the user id of the slot.
        this.adSlot = new AdSlot.Builder().mediaUserId(this.loader.userId).setUserId(this.loader.userId).resourceId(this.adInfo.resourceId).build();
        try {
            SpeechVoiceSdk.getAdManger().loadVoiceAd(this.activity, this.adSlot, this);
        } catch (Throwable th) {
            Logger.logErrorWithTrace("RewardVideo", "load error", th);
            // A load call that throws is reported as error 999000, with the throwable's
            // description after a fixed prefix; when adData is null the failure is only logged.
            if (this.adData != null) {
                this.adData.onAdError(this.adInfo, 999000, "-95-1_" + ThrowableFormatter.describe(th));
            }
        }
    }

    @Override
    public void loadAd() {
        // Clearing the flag before requesting lets a reused instance grant a reward again.
        this.rewardGiven = false;
        this.adSlot = null;
        requestAd();
    }

    @Override
    public void loadVideo() {
        if (this.options != null) {
            // onAdPrepared is sent before the show call, so it also precedes an onAdFailed if
            // showVoiceAd throws.
            this.options.onAdPrepared(this.adInfo);
        }
        try {
            SpeechVoiceSdk.getAdManger().showVoiceAd(this.activity, new RewardVideoListener2());
        } catch (Throwable th) {
            Logger.logErrorWithTrace("RewardVideo", "show error", th);
            if (this.options != null) {
                this.options.onAdFailed(this.adInfo, 999000, "-96-1_" + ThrowableFormatter.describe(th), true);
            }
        }
    }

    public void onAdLoadError(int i, String str) {
        // The load error is recorded only when adData is present; with no adData it is dropped.
        if (this.adData != null) {
            this.adData.onAdError(this.adInfo, i, str);
            AdLoader.recordWithError(this.adInfo, 4, i, str);
        }
    }

    public void onAdLoadSuccess(float f, int i, int i2) {
        if (this.adData != null) {
            // The third argument must be positive for the ad to count as loaded; zero or less
            // becomes error 999005 with the "surplusReadNum <= 0" message.
            if (i2 > 0) {
                this.adData.onAdLoaded(this.adInfo, this);
                return;
            }
            this.adData.onAdError(this.adInfo, 999005, "surplusReadNum <= 0");
            AdLoader.recordWithError(this.adInfo, 4, 999005, null);
        }
    }

    class RewardVideoListener2 implements VoiceAdListener {
        RewardVideoListener2() {
        }

        public void onAdShow() {
            if (SpeechRewardVideoAd.this.options != null) {
                SpeechRewardVideoAd.this.options.onAdShow(SpeechRewardVideoAd.this.adInfo);
            }
        }

        public void onAdClose() {
            if (SpeechRewardVideoAd.this.options != null) {
                SpeechRewardVideoAd.this.options.onAdClose(SpeechRewardVideoAd.this.adInfo);
            }
        }

        public void onAdError(int i) {
            if (SpeechRewardVideoAd.this.options != null) {
                // Show errors carry an empty message and, like the other events, are ignored when
                // options is null.
                SpeechRewardVideoAd.this.options.onAdFailed(SpeechRewardVideoAd.this.adInfo, i, "", true);
                AdLoader.recordWithError(SpeechRewardVideoAd.this.adInfo, 4, i, "");
            }
        }

        public void onRewardVerify(String str, float f, int i) {
            // The short overload delegates with false so both SDK variants take the same path.
            onRewardVerify(str, f, i, false);
        }

        public void onRewardVerify(String str, float f, int i, boolean z) {
            // Only the first verification since loadAd reaches onReward.
            if (!SpeechRewardVideoAd.this.rewardGiven) {
                SpeechRewardVideoAd.this.rewardGiven = true;
                if (SpeechRewardVideoAd.this.options != null) {
                    SpeechRewardVideoAd.this.options.onReward(SpeechRewardVideoAd.this.adInfo);
                }
            }
        }

        public AdReward getRewardInfo(float f, AdReward adReward, int i) {
            return getRewardInfo(f, adReward, i, false);
        }

        /**
         * The float and boolean arguments are ignored; only i sets the count. A throwing setter is
         * logged and the same adReward is still returned.
         */
        public AdReward getRewardInfo(float f, AdReward adReward, int i, boolean z) {
            try {
                adReward.setRewardName("");
                adReward.setRewardCount(SpeechRewardVideoAd.this.computeReward(i));
            } catch (Throwable th) {
                Logger.logErrorWithTrace("RewardVideo", "getRewardInfo error", th);
            }
            return adReward;
        }
    }
}
