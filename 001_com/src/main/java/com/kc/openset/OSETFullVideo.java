/*
 * Loads and shows one full-screen video ad. It fetches an ordered list of ad sources for an
 * advertId and tries them in turn until one loader accepts the request. startLoad posts the
 * request, and a code-1 reply with a non-empty list messages the handler, which runs loadFromArray
 * on the handler's thread. Each loader reports back through loadListener: onLoad records the tag
 * of the source that succeeded in state, and onerror posts the handler again so the walk resumes
 * at the saved index. showAd dispatches on that tag and then clears it, so every show needs a
 * successful load first.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kc.openset.ad.ChuanshanjiaLoader;
import com.kc.openset.ad.GdtAdapter;
import com.kc.openset.ad.KuaishouAdapter;
import com.kc.openset.ad.OpenDspAdapter;
import com.kc.openset.ad.SigmobAdManager;
import com.kc.openset.n.AdLog;
import com.kc.openset.n.PrefsStore;
import com.kc.openset.core.AdConfig;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.util.OSETLoadCommon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSETFullVideo {

    /**
     * Shared object returned by getInstance; destory sets it back to null, so the next getInstance
     * builds a fresh object.
     */
    public static OSETFullVideo instance;

    /**
     * Source list from the last successful sequence reply; each element is an object whose
     * advertisingAgency, key and token fields are read by loadFromArray.
     */
    public JSONArray ads;
    public List<Integer> positions = new ArrayList<Integer>();
    public Activity activity;
    public String advertId;
    public String requestId;
    /**
     * index is the next absolute position to try and can grow past the list length; offset is
     * where this load's lap began, so the lap ends once index reaches offset + length.
     */
    public int index = 0;
    public int offset = 0;
    public OSETVideoListener listener;
    /**
     * Tag of the source whose load succeeded; empty means nothing is ready, and "destory" marks a
     * destroyed object that blocks later updates and shows.
     */
    public String state = "";

    public ChuanshanjiaLoader chuanshanjiaLoader;

    public OpenDspAdapter opendspLoader;

    public GdtAdapter gdtLoader;

    public SigmobAdManager sigmobLoader;

    public KuaishouAdapter kuaishouLoader;

    /**
     * Copied from the reply's full_padding; only the value 1 allows one padding-ad attempt after
     * the listed sources fail.
     */
    public int fullPadding;
    public String responseBody;
    /**
     * Keeps the padding attempt to at most once per startLoad.
     */
    public boolean requested;
    /**
     * Built with no Looper argument, so it binds to the thread that constructs this object; every
     * message, whatever its what value, resumes the source walk from index.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener == null) {
                return;
            }

            // These checks run before any loader is touched and report S70070 instead; isDestroyed
            // is only queried on API 17 and up, and because && binds tighter than ||, isFinishing
            // is checked on every version.
            if (activity == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed() || activity.isFinishing()) {
                listener.onError("S70070", "activity已经被关闭");
                return;
            }
            loadFromArray(ads, index);
        }
    };
    public SDKItemLoadListener loadListener = new SDKItemLoadListener() {

        @Override
        public void onLoad(String s) {
            // Once the object is destroyed, a late success callback must not set state again, or
            // showAd would dispatch to a loader that has been released.
            if ("destory".equals(state)) {
                return;
            }
            state = s;
        }

        @Override
        public void onerror() {
            // A failed source posts a message instead of calling loadFromArray directly, so the
            // next attempt runs on the handler's thread after the failing callback has returned.
            handler.sendEmptyMessage(1);
        }

    };

    public static OSETFullVideo getInstance() {
        if (instance == null)
            instance = new OSETFullVideo();
        return instance;
    }

    /**
     * Each loader is released through its own destroy call and its reference dropped; callers that
     * still hold this object then see state "destory", while getInstance hands out a new one.
     */
    public void destory() {
        if (sigmobLoader != null) {
            sigmobLoader.destroyInterstitial();
        }
        if (chuanshanjiaLoader != null) {
            chuanshanjiaLoader.destroyFullVideo();
        }
        if (gdtLoader != null) {
            gdtLoader.destroyFullVideo();
        }
        if (kuaishouLoader != null) {
            kuaishouLoader.destroyFullVideo();
        }
        sigmobLoader = null;
        kuaishouLoader = null;
        chuanshanjiaLoader = null;
        instance = null;
        gdtLoader = null;
        state = "destory";
    }

    public void load(Activity activity, String advertId, OSETVideoListener listener) {
        startLoad(activity, advertId, listener);
    }

    /**
     * "fp" and "opendsp" both go to the open-DSP loader, because the padding ad is loaded through
     * that loader with agency "fp". Leaving the switch clears state, so a second show needs a new
     * load; an unknown tag also clears state without showing anything.
     */
    public void showAd(Activity activity) {
        if ("destory".equals(state)) {
            AdLog.logError("showRewardError", "该广告对象已经销毁");
            return;
        }
        if (!"".equals(state)) {
            switch (state) {
                case "fp":
                case "opendsp":
                    if (opendspLoader != null) {
                        opendspLoader.show(activity);
                    }
                    break;
                case "sigmob":
                    if (sigmobLoader != null) {
                        sigmobLoader.showInterstitialAd(activity);
                    }
                    break;
                case "chuanshanjia":
                    if (chuanshanjiaLoader != null) {
                        chuanshanjiaLoader.show(activity);
                    }
                    break;
                case "guangdiantong":
                    if (gdtLoader != null) {
                        gdtLoader.show(activity);
                    }
                    break;
                case "kuaishou":
                    if (kuaishouLoader != null) {
                        kuaishouLoader.show(activity);
                    }
                    break;

            }
        } else {
            AdLog.logError("showFullError", "请先保证load成功");
            return;
        }
        state = "";
    }

    /**
     * Resets the per-load fields, picks the start index, then requests the source sequence
     * asynchronously; every listener error raised from the network callbacks is posted to the
     * activity's UI thread.
     */
    public final void startLoad(Activity activity, String advertId, OSETVideoListener listener) {
        this.listener = listener;
        this.activity = activity;
        this.advertId = advertId;
        positions.clear();
        requested = false;
        // With sorting on, the start position comes from the last saved rotation point; otherwise
        // each load starts again at the first source.
        if (OSETLoadCommon.isSort) {
            index = PrefsStore.getAdxIndex(activity, advertId);
        } else {
            index = 0;
        }
        // offset keeps the starting point, so loadFromArray's bound covers exactly one lap of the
        // list from here.
        offset = index;
        AdLog.logDebug("httpresponse", "调用全屏视频广告:" + advertId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app\u212aey", AdConfig.appKey);
        params.put("advertId", advertId);
        // The callback runs off the main thread; work is handed back only through the handler and
        // runOnUiThread.
        HttpClient2.sendRequest(activity, "https://api.adserver.example/ad/sdk/sequence", params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError("S70001", "网络请求失败");
                    }
                });
                AdLog.logDebug("httpresponse", "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read once into responseBody before the response is closed; an
                    // IOException from this read leaves onResponse uncaught.
                    responseBody = response.body().string();
                    response.close();
                    AdLog.logDebug("httpresponse", responseBody);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    final int code = jsonObject.optInt("code");
                    final String message = jsonObject.optString("message");
                    // Only code 1 counts as success; any other code reaches the listener as "S"
                    // plus the code, for example code 0 gives "S0" with the server's message.
                    if (code == 1) {
                        ads = jsonObject.optJSONArray("data");
                        requestId = jsonObject.optString("requestId");
                        fullPadding = jsonObject.optInt("full_padding");
                        // The tracking call fires before the empty-list check, so it runs even
                        // when no sources follow.
                        HttpClient2.trackEvent("http://track.adserver.example/track/event/request_all", activity, requestId, advertId, 3, "");
                        if (ads == null || ads.length() == 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError("S" + code, message);
                                }
                            });
                        } else {
                            // Because startLoad posts only for a non-empty list, loadFromArray's i
                            // % length never divides by zero on this path.
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError("S" + code, message);
                            }
                        });
                    }

                } catch (JSONException e) {
                    // Malformed JSON is reported as S71000.
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError("S71000", "解析失败");
                        }

                    });
                }

            }
        });

    }

    /**
     * Tries sources from index until one agency branch accepts. A branch accepts only when its key
     * is non-empty and its OSETLoadCommon load flag is on; it then starts that loader and returns.
     * Unknown agencies and rejected entries fall through to the next slot.
     */
    public final void loadFromArray(JSONArray jsonArray, int index) {
        if (AdConfig.notInitialized) {
            listener.onError("S70004", "未成功初始化,请在log日志内搜索“initerror”关键词，确定是否配置无误。");
            return;
        }

        int length = jsonArray.length();
        // The loop walks the list as a ring starting at index: with offset 2 and length 4,
        // starting at 2 tries slots 2, 3, 0 and 1, since i stops below offset + length; each
        // slot is tried once in this pass.
        for (int i = index; i < offset + length; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i % length);
            // index moves past this slot before the load starts, so a later onerror resumes with
            // the following slot instead of retrying this one.
            this.index = i + 1;
            if (OSETLoadCommon.isSort) {
                // Saving index modulo length stores the slot after the current one for the next
                // sorted load; with length 4 and i = 3 the saved value is 0.
                PrefsStore.saveAdxIndex(activity, advertId, this.index % length);
            }
            String advertisingAgency = jsonObject.optString("advertisingAgency");
            String key = jsonObject.optString("key");
            String token = jsonObject.optString("token");
            switch (advertisingAgency) {
                case "sigmob":
                    if (!TextUtils.isEmpty(key) && OSETLoadCommon.isLoadSIG) {
                        loadSigmob(key);
                        return;
                    }
                    break;
                case "chuanshanjia":
                    if (!TextUtils.isEmpty(key) && OSETLoadCommon.isLoadCSJ) {
                        loadChuanshanjia(activity, key);
                        return;
                    }
                    break;
                case "guangdiantong":
                    if (!TextUtils.isEmpty(key) && OSETLoadCommon.isLoadGDT) {
                        loadGdt(activity, key);
                        return;
                    }
                    break;
                case "opendsp":
                    if (!TextUtils.isEmpty(key) && OSETLoadCommon.isLoadDSP) {
                        loadOpenDsp(key, "opendsp");
                        return;
                    }
                    break;
                case "kuaishou":
                    if (!TextUtils.isEmpty(key) && OSETLoadCommon.isLoadKS) {
                        loadKuaishou(key, token);
                        return;
                    }
                    break;
            }

        }
        // no source could be loaded: try the padding ad once before reporting failure
        if (fullPadding == 1 && !requested) {
            requested = true;
            // If the padding ad also fails, onerror re-enters loadFromArray with index already at
            // offset + length, so the loop is skipped and, with requested set, S70002 is reported.
            loadOpenDsp("LVJYAULFSOQAQQNM", "fp");
        } else {
            listener.onError("S70002", "未能匹配到合适的广告");
        }

    }

    /**
     * Each load helper creates its loader on first use and reuses it across loads, passing
     * requestId, advertId, the caller's listener and loadListener.
     */
    public final void loadOpenDsp(String key, String advertisingAgency) {
        if (opendspLoader == null) {
            opendspLoader = new OpenDspAdapter();
        }
        opendspLoader.setAgency(advertisingAgency).loadFullVideo(activity,requestId, key, advertId, listener, loadListener);
    }

    public final void loadSigmob(String key) {
        if (sigmobLoader == null) {
            sigmobLoader = new SigmobAdManager();
        }
        sigmobLoader.loadInterstitialAd(activity,requestId, key, advertId, listener, loadListener);
    }

    public final void loadChuanshanjia(Activity activity, String key) {
        if (chuanshanjiaLoader == null) {
            chuanshanjiaLoader = new ChuanshanjiaLoader();
        }
        chuanshanjiaLoader.loadFullVideo(activity,requestId, key, advertId, listener, loadListener);
    }

    public final void loadGdt(Activity activity, String key) {
        if (gdtLoader == null) {
            gdtLoader = new GdtAdapter();
        }
        gdtLoader.loadFullVideo(activity,requestId, key, advertId, listener, loadListener);
    }

    /**
     * The entry's token is set on the loader before the load request is made.
     */
    public final void loadKuaishou(String key, String token) {
        if (kuaishouLoader == null) {
            kuaishouLoader = new KuaishouAdapter();
        }
        kuaishouLoader.setToken(token);
        kuaishouLoader.loadFullVideo(activity,requestId, key, advertId, listener, loadListener);
    }

}
