/*
 * Forwards the voice SDK's playback events for one loaded ad to the caller's OSETVoiceListener,
 * reporting close, error and impression to the tracking endpoints before the listener is told.
 * Every value it needs (context, ids, manager, listener) is read from the VoiceAdLoadCallback that
 * created it in onAdLoadSuccess, so it shares that request's state.
 */
package com.kc.openset.ad;

import com.kc.openset.core.HttpClient2;
import com.xlx.speech.voicereadsdk.bean.AdReward;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdListener;

public class VoiceAdInteractionCallback implements VoiceAdListener {
        public final VoiceAdLoadCallback loadCallback;

        public VoiceAdInteractionCallback(VoiceAdLoadCallback loadCallback) {
            this.loadCallback = loadCallback;
        }

        @Override
        public AdReward getRewardInfo(float amount, AdReward reward) {
            // Whatever the caller's listener returns is handed straight back to the SDK, so the
            // caller decides the reward info.
            return loadCallback.listener.getRewardInfo(amount,reward);
        }

        @Override
        public void onAdClose() {
            HttpClient2.reportEvent("http://track.adsdk.example/track/event/close",loadCallback.context,loadCallback.appId,loadCallback.extraId,8,loadCallback.manager.getSourceId());
            loadCallback.listener.onAdClose();
        }

        @Override
        public void onAdError(int code) {
            HttpClient2.reportError("http://track.adsdk.example/error/log",loadCallback.context,loadCallback.appId,loadCallback.extraId,8,loadCallback.manager.getSourceId(),code+"");
            loadCallback.listener.onAdError(code+"");
        }

        @Override
        public void onAdShow() {
            String url = loadCallback.appId;
            // The query is added only for a non-null, non-empty user id: for appId "a1" and user
            // id "u9" the string becomes "a1?userId=u9", otherwise it stays "a1".
            if (loadCallback.manager.getUserId() != null && !loadCallback.manager.getUserId().equals("")) {
                url = url+"?userId="+loadCallback.manager.getUserId();
            }
            HttpClient2.reportRewardInput("https://api.adsdk.example/reward/input/",url);
            HttpClient2.reportEvent("http://track.adsdk.example/track/event/imp",loadCallback.context,loadCallback.appId,loadCallback.extraId,8,loadCallback.manager.getSourceId());
            loadCallback.listener.onAdShow();
        }

        @Override
        public void onRewardVerify(String info, float amount) {
            loadCallback.listener.onRewardVerify(info,amount);
        }
    }
