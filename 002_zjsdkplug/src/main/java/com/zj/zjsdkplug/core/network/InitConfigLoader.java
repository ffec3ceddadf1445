/*
 * Fetches a per-package encrypted config with one GET without parameters and decrypts it through
 * StringCrypto with the key "sdk.json". The resulting JSONObject, or null on any failure, is
 * passed to InitCallback on the main thread.
 */
package com.zj.zjsdkplug.core.network;

import android.support.annotation.Nullable;

import com.zj.zjsdkplug.util.StringCrypto;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import org.json.JSONObject;

public class InitConfigLoader
{
    public interface InitCallback {
        void onResult(@Nullable JSONObject initObject);
    }

    private static final String TAG = "init";
    private final String url;
    private final InitCallback callback;

    public InitConfigLoader(String packageName, InitCallback callback) {
        // If the zjsdk.config.url system property is set, it replaces the default template; its %s
        // is filled with packageName.
        String servName = String.format(System.getProperty("zjsdk.config.url", "https://sdk.adnetwork.example/sdk-json-encrypt/%s.json"), packageName);
        url = servName;
        this.callback = callback;
    }

    /**
     * Returns null for a blank body, or when the decrypted text is not valid JSON.
     */
    private JSONObject parseInit(String jsonStr) {

        JSONObject json = null;
        if (StringHelper.isNotBlank(jsonStr)) {
            String initRes = StringCrypto.decryptWithKey(jsonStr, "sdk.json");
            try {
                json = new JSONObject(initRes);
            } catch (Throwable e) {
                Logger.logErrorWithTrace(TAG, "parse init res error", e);
            }
        }

        return json;
    }

    public void load() {
        new HttpRequest(TAG, url, new HttpRequest.SimpleCallback() { @Override public void onSuccess(String result) {

            if (callback != null) {
                callback.onResult(parseInit(result));
            }

        } @Override public void onError(int code, String message, @Nullable Throwable err) {

            // HTTP errors and exceptions both give null, so callers cannot tell them apart from a
            // body that failed to parse.
            if (callback != null) {
                callback.onResult(null);
            }

        }}).httpGet(null);
    }
}
