// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;
import com.standin.ad.StandIn;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    private Map<String, String> config;
    private boolean doNotTrack;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> map, Context context) {
        config = map;
        com.standin.ad.StandIn.track(context);
    }

    /**
     * With a listener, this stub always posts onInitSuccess and never onInitFail, unlike
     * Mintegral's SDK, whose initialisation can fail.
     */
    public void init(Map<String, String> map, Context context, final SDKInitStatusListener listener) {
        config = map;
        com.standin.ad.StandIn.track(context);
        if (listener == null) return;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitSuccess();
            }
        });
    }

    public boolean isInitialized() {
        return config != null;
    }

    public void setDoNotTrackStatus(boolean b) {
        doNotTrack = b;
    }

    public void setUserPrivateInfoType(Context context, String key, int type) {
    }
}
