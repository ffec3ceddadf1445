/*
 * Sets up the voice ad SDK and starts voice ad loads. init must run first with the SDK
 * credentials; loadVoiceAd2 then reports a request event and gives the SDK a VoiceAdLoadCallback
 * carrying this manager, so later callbacks read its source id and user id.
 */
package com.kc.openset.ad;

import android.content.Context;

import com.kc.openset.listener.OSETVoiceListener;
import com.kc.openset.core.HttpClient2;
import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.bean.VoiceConfig;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class VoiceAdManager {
    public String sourceId = "yyhb";
    /**
     * Optional user id; when non-empty it goes into the ad slot and into the reward input report,
     * and onAdShow reads it at show time, so a later setUserId affects shows still to come.
     */
    public String userId;

    public String getSourceId() {
        return sourceId;
    }

    public String getUserId() {
        return userId;
    }

    public void init(Context context, String appId, String secretId) {
        SpeechVoiceSdk.init(context, new VoiceConfig.Builder()
                .appId(appId)
                .appSecret(secretId)
                .build());
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void loadVoiceAd2(final Context context, final String appId, final String extraId, final OSETVoiceListener listener) {
        AdSlot adSlot;
        if (null != userId && !userId.equals("")) {
            adSlot = new AdSlot.Builder()
                    .mediaUserId(userId)    // 媒体用户ID
                    .build();
        } else {
            adSlot = new AdSlot.Builder().build();
        }
        HttpClient2.reportEvent("http://track.adsdk.example/track/event/request", context, appId, extraId, 8, sourceId);
        SpeechVoiceSdk.getAdManger().loadVoiceAd(context, adSlot, new VoiceAdLoadCallback(this,listener,context,appId,extraId));
    }

}
