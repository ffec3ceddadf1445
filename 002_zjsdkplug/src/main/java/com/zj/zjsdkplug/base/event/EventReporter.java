/*
 * Posts a map of event parameters to an event endpoint after adding a signature. The signature
 * starts as a query string built from the tag and the map, which is hashed with md5 and then with
 * sha256. The address comes from the zjsdk.event.url system property, with a built-in default.
 */
package com.zj.zjsdkplug.base.event;

import com.zj.zjsdkplug.core.network.HttpRequest;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import java.util.Map;

/**
 * Reporter of certain events.
 */
public class EventReporter {
    private static final String TAG = "Event";
    private final String label;

    public EventReporter(String label) {
        this.label = label;
    }

    public final void post(Map<String, String> map) {
        Logger.logChunked(TAG, label + ".params:" + map.toString());
        try {
            String sign = StringHelper.buildQueryString(TAG, map);
            sign = StringHelper.md5(sign);
            sign = StringHelper.sha256(sign);
            // Puts sign into the caller's own map after hashing, so the call changes that map and
            // the signature does not cover itself.
            map.put("sign", sign);
            HttpRequest request = new HttpRequest(TAG, System.getProperty("zjsdk.event.url", "http://events.adsdk.example/api/app/event"), new HttpRequest.SimpleCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.logChunked(TAG, label + " posted");
                }
            });

            request.httpPost(map);
        } catch (Throwable th) {
        }
    }

}
