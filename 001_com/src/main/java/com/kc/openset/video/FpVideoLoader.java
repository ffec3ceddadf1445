/*
 * Requests one video material with the app key, keeps the answer in material and the listener in
 * listener, and makes every callback on the UI thread. On success it asks VideoCacheProxyProvider
 * for the URL's proxy before calling onLoad. showAd hands the listener over through the static
 * MATVideoListenerHolder and the material through intent extras, then clears material. Each load
 * can therefore be shown once, and a second showAd does nothing.
 */
package com.kc.openset.video;

import android.app.Activity;
import android.content.Intent;

import com.kc.openset.core.AdConfig;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.listener.MATVideoListenerHolder;
import com.kc.openset.sdk.mat.MATRewardListener;
import com.kc.openset.sdk.mat.MATVideoActivity;
import com.kc.openset.videocache.VideoCacheProxyProvider;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The fp (house) reward video: loadAd asks the server for one video material and starts caching
 * it; showAd plays it in MATVideoActivity, which reports to the listener.
 */
public class FpVideoLoader {
    public JSONObject material;
    public MATRewardListener listener;

    public void loadAd(final Activity activity, final MATRewardListener listener) {
        // Stored before the request so both success and errors reach it; showAd hands this same
        // listener on.
        this.listener = listener;
        Map<String, Object> params = new HashMap<>();
        params.put("app\u212aey", AdConfig.appKey);
        HttpClient2.post(activity, "https://api.adplatform.example/ad/fp/video", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on its own thread. Listener calls are moved to the UI thread
                // because the splash and feed build views inside them.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError("70001", "网络请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                response.close();
                JSONObject data = null;
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Only code 1 counts as success. Bad JSON, any other code or a missing data
                    // object leave data null.
                    if (jsonObject.optInt("code") == 1) {
                        data = jsonObject.optJSONObject("data");
                    }
                } catch (Exception ignored) {
                }
                final JSONObject result = data;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Missing data and an empty url both give 70002; a network failure gives
                        // 70001 instead.
                        if (result == null || result.optString("url").equals("")) {
                            listener.onError("70002", "没有可展示的视频");
                            return;
                        }
                        // material is set before onLoad so the listener can read it there.
                        material = result;
                        VideoCacheProxyProvider.getProxy(activity).getProxyUrl(result.optString("url"));
                        listener.onLoad();
                    }
                });
            }
        });
    }

    public void showAd(Activity activity) {
        if (material == null) {
            return;
        }
        // The holder is static and holds one listener, so a later showAd replaces the one for an
        // earlier video.
        MATVideoListenerHolder.listener = listener;
        Intent intent = new Intent(activity, MATVideoActivity.class);
        intent.putExtra("url", material.optString("url"));
        intent.putExtra("mat_id", material.optString("mat_id"));
        intent.putExtra("title", material.optString("title"));
        intent.putExtra("desc", material.optString("desc"));
        intent.putExtra("landing_page", material.optString("landing_page"));
        activity.startActivity(intent);
        // Cleared once the page is started, so the same material cannot be shown twice.
        material = null;
    }
}
