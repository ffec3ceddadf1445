// Stand-in for the xlx voice-read ("语音红包") ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.xlx.speech.voicereadsdk.entrance;

import android.content.Context;

import com.standin.ad.StandIn;
import com.xlx.speech.voicereadsdk.bean.AdReward;
import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.bean.VoiceConfig;

/** The voice ad: the user reads a slogan aloud; the stand-in shows a plain dialog and verifies the reward. */
public class SpeechVoiceSdk {
    private static VoiceConfig config;
    private static final AdManager MANAGER = new AdManager();

    public static void init(Context context, VoiceConfig c) {
        config = c;
        StandIn.track(context);
    }

    public static AdManager getAdManger() {
        return MANAGER;
    }

    public static class AdManager {
        private static final float ECPM = 100f;

        private AdSlot slot;

        public void loadVoiceAd(Context context, AdSlot adSlot, final VoiceAdLoadListener listener) {
            slot = adSlot;
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdLoadSuccess(ECPM, 1, 1);
                }
            });
        }

        public void showVoiceAd(Context context, final VoiceAdListener listener) {
            StandIn.play(context, "语音红包：请朗读广告语", new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdShow();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener == null) return;
                    listener.getRewardInfo(ECPM, new AdReward(), 1, false);
                    listener.onRewardVerify("", ECPM, 1, false);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdClose();
                }
            });
        }
    }
}
