// Stand-in for the xlx voice-read ("语音红包") ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.xlx.speech.voicereadsdk.entrance;

public interface VoiceAdLoadListener {
    void onAdLoadSuccess(float ecpm, int rewardCount, int resultType);

    void onAdLoadError(int code, String msg);
}
