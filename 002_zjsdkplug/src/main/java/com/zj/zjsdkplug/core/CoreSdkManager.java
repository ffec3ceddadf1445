/*
 * Runs SDK start-up. It asks AdManager for the ad configuration, and on the first delivery it
 * builds one initializer per platform entry, calls isEnabled on each, records the platform names
 * in AdSdkRegistry, and reports success. A missing configuration reports failure instead. The
 * result reaches the init listener on the main thread. The singleton keeps the context and
 * listener from the latest init call, so a second init replaces the listener that notifyResult
 * uses.
 */
package com.zj.zjsdkplug.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.a.speech.VoiceReadInit;
import com.zj.zjsdkplug.a.speech.YwInit;
import com.zj.zjsdkplug.a.wap.WapInit;
import com.zj.zjsdkplug.ad.SdkInitializer;
import com.zj.zjsdkplug.ad.adapter.TTSdkInitializer;
import com.zj.zjsdkplug.adapter.SdkInitAdapter;
import com.zj.zjsdkplug.baidu.BaiduSdkInitializer;
import com.zj.zjsdkplug.base.AdBase;
import com.zj.zjsdkplug.core.ad.AdManager;
import com.zj.zjsdkplug.mintegral.MBridgeInitializer;
import com.zj.zjsdkplug.reward.YmInitializer;
import com.zj.zjsdkplug.sigmob.SigmobSdkInit;
import com.zj.zjsdkplug.taskad.TaskInitAdapter;
import com.zj.zjsdkplug.util.AdSdkRegistry;
import com.zj.zjsdkplug.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 初始化：拉取广告配置，按配置中的平台初始化各平台 SDK，再回调初始化结果
 */
public class CoreSdkManager {
    private static final String TAG = "init";
    private static CoreSdkManager instance;
    public Context context;
    private ZjSdk.ZjSdkInitListener listener;

    public static CoreSdkManager getInstance() {
        // Created on the first call and shared after that. The check is not synchronized.
        if (instance == null) {
            instance = new CoreSdkManager();
        }
        return instance;
    }

    public void init(final Context context, String appId, String[] variants, ZjSdk.ZjSdkInitListener listener) {
        this.context = context;
        this.listener = listener;
        AdManager.getInstance().init(context, appId, new AdManager.ConfigListener() {
            // AdManager may deliver more than once (a retry after a failure); the first delivery decides.
            private boolean done = false;

            @Override
            public void onLoaded(JSONArray platforms) {
                if (done) {
                    return;
                }
                done = true;
                // A null array ends init as a failure, while an empty array still succeeds with no
                // platforms.
                if (platforms == null) {
                    Logger.logError(TAG, "config is empty");
                    notifyResult(false);
                    return;
                }
                ArrayList<String> plats = new ArrayList<>();
                for (int i = 0; i < platforms.length(); i++) {
                    JSONObject obj = platforms.optJSONObject(i);
                    // Entries that are not objects are skipped and left out of the platform list.
                    if (obj == null) {
                        continue;
                    }
                    // A missing "platform" key gives an empty string. It is still added to the
                    // list but matches no initializer.
                    String platform = obj.optString("platform");
                    plats.add(platform);
                    AdBase initializer = createInitializer(platform, context, obj);
                    if (initializer != null) {
                        try {
                            // The call's result is ignored. A throw is logged and the loop goes on
                            // to the remaining entries.
                            initializer.isEnabled();
                        } catch (Throwable error) {
                            Logger.logErrorWithTrace(TAG, "init " + platform + " error", error);
                        }
                    }
                }
                // Runs after the loop, so the registry holds every named entry, including names
                // that had no initializer.
                AdSdkRegistry.INSTANCE.update(plats);
                // Success is reported even when some platform's initializer threw.
                notifyResult(true);
            }
        });
    }

    private AdBase createInitializer(String platform, Context context, JSONObject params) {
        // gdt and GDT2 share one initializer. Any name not listed gives null, and that entry is
        // skipped.
        switch (platform) {
            case "gdt":
            case "GDT2":
                return new SdkInitializer(context, params);
            case "TT":
                return new TTSdkInitializer(context, params);
            case "ks":
                return new com.zj.zjsdkplug.adapter.kuaishou.SdkInitializer(context, params);
            case "BD":
                return new BaiduSdkInitializer(context, params);
            case "MTG":
                return new MBridgeInitializer(context, params);
            case "sig":
                return new SigmobSdkInit(context, params);
            case "volice":
                return new VoiceReadInit(context, params);
            case "yw":
                return new YwInit(context, params);
            case "wap":
                return new WapInit(context, params);
            case "jlym":
                return new YmInitializer(context, params);
            case "zj_task":
                return new TaskInitAdapter(context, params);
            case "ZJ":
                return new SdkInitAdapter(context, params);
            default:
                return null;
        }
    }

    private void notifyResult(final boolean success) {
        // The listener is captured now, so a later init that changes the field does not redirect
        // this post.
        final ZjSdk.ZjSdkInitListener l = listener;
        if (l == null) {
            return;
        }
        // Posting to the main looper means the listener runs on the UI thread whichever thread
        // delivered the config.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    l.initSuccess();
                } else {
                    l.initFail();
                }
            }
        });
    }
}
