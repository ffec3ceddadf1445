/*
 * Receives the voice SDK's load result for one request started by VoiceAdManager.loadVoiceAd2,
 * reporting it and telling the caller's listener. On success it shows the ad at once, handing
 * itself to a VoiceAdInteractionCallback that reads these final fields for later events.
 */
package com.kc.openset.ad;

import android.content.Context;

import com.kc.openset.listener.OSETVoiceListener;
import com.kc.openset.core.HttpClient2;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener;

public class VoiceAdLoadCallback implements VoiceAdLoadListener {
        public final VoiceAdManager manager;
        public final OSETVoiceListener listener;
        public final Context context;
        public final String appId;
        public final String extraId;

        public VoiceAdLoadCallback(VoiceAdManager manager, OSETVoiceListener listener, Context context, String appId, String extraId) {
            this.manager = manager;
            this.listener = listener;
            this.context = context;
            this.appId = appId;
            this.extraId = extraId;
        }

        @Override
        public void onAdLoadError(int code, String message) {
            HttpClient2.reportError("http://track.adsdk.example/error/log",context,appId,extraId,8,manager.getSourceId(),code+"");
            // The integer code becomes a string because the caller's listener takes string codes,
            // as the error report does.
            listener.onAdLoadError(code+"",message);
        }

        @Override
        public void onAdLoadSuccess(float amount, int count, int extra) {
            listener.onAdLoadSuccess();
            HttpClient2.reportEvent("http://track.adsdk.example/track/event/request_success",context,appId,extraId,8,manager.getSourceId());
            // Showing happens inside the load callback, so a successful load goes straight on to
            // display once the listener and tracker are told.
            SpeechVoiceSdk.getAdManger().showVoiceAd(context,new VoiceAdInteractionCallback(VoiceAdLoadCallback.this));
        }
    }
