/*
 * Initializes the voice-read SDK from the appId and appKey entries of the JSON params and returns
 * whether the init call was reached.
 */
package com.zj.zjsdkplug.a.speech;

import android.content.Context;

import com.xlx.speech.voicereadsdk.bean.VoiceConfig;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.zj.zjsdkplug.base.AdBase;
import com.zj.zjsdkplug.util.Logger;

import org.json.JSONObject;

public class VoiceReadInit extends AdBase {
    private static final String TAG = "init";

    public VoiceReadInit(Context context, JSONObject params) {
        super(context, params);
    }

    @Override
    public boolean init() {
        if (this.params == null || getContext() == null) {
            return false;
        }
        try {
            // getString throws when either key is missing, and the catch then returns false.
            String appId = this.params.getString("appId");
            String appKey = this.params.getString("appKey");
            Logger.logChunked(TAG, "VoiceRead.appId" + appId);
            if (appId != null) {
                // appKey is passed as the app secret, with debug output and toasts turned off.
                SpeechVoiceSdk.init(getContext(), new VoiceConfig.Builder().appId(appId).appSecret(appKey).debug(false).showToast(false).build());
                return true;
            }
            return false;
        } catch (Throwable th) {
            Logger.logErrorWithTrace(TAG, "init VoiceRead error", th);
            return false;
        }
    }
}
