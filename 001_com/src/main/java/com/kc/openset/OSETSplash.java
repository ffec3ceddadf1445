/*
 * Runs a splash ad waterfall. show fetches an ordered list of partner entries for an advert id,
 * then loadAds walks it from a start index and hands the first entry with an enabled partner to
 * that partner's adapter. When an adapter reports failure through itemLoadListener.onerror,
 * loopHandler calls loadAds again from the saved index, so the walk resumes after the last entry
 * tried. When the list runs out it tries the fallback DSP once if full_padding was 1, then reports
 * S70002. All state lives in fields of a shared singleton, so a second show call overwrites the
 * first one's state.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kc.openset.core.AdConfig;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.ad.ChuanshanjiaLoader;
import com.kc.openset.ad.GdtAdapter;
import com.kc.openset.ad.JyrtaAdapter;
import com.kc.openset.ad.KuaishouAdapter;
import com.kc.openset.ad.OpenDspAdapter;
import com.kc.openset.ad.SigmobAdManager;
import com.kc.openset.ad.TuiaAdapter;
import com.kc.openset.ad.XunfeiAdapter;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.n.AdLog;
import com.kc.openset.n.PrefsStore;
import com.kc.openset.util.OSETLoadCommon;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSETSplash {
    public Activity activity;
    public ViewGroup container;
    /**
     * requestId from the sequence response is passed to every adapter and to event tracking.
     */
    public String responseBody, advertId, requestId;
    public OSETListener listener;
    public JSONArray adSequence;
    /**
     * index is the next entry to try and may go past the list length, because it is taken modulo
     * the length. offset is where this show call started, and the loop stops at length + offset.
     * fullPadding comes from the response.
     */
    public int index = 0, offset = 0, fullPadding;
    public static OSETSplash instance;
    public GdtAdapter gdtAdapter;
    public ChuanshanjiaLoader csjAdapter;
    public SigmobAdManager sigmobAdapter;
    public KuaishouAdapter kuaishouAdapter;
    public OpenDspAdapter opendspAdapter;
    public XunfeiAdapter xunfeiAdapter;
    public JyrtaAdapter jyrtaAdapter;
    public TuiaAdapter tuiaAdapter;
    /**
     * Makes sure the fallback DSP is tried at most once per show call.
     */
    public boolean fallbackShown;

    /**
     * Resumes the waterfall only while the activity is alive. isDestroyed exists only from API 17,
     * hence the version check. Messages that arrive with no listener are dropped.
     */
    public Handler loopHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener == null) return;

            if (activity != null
                    && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())
                    && !activity.isFinishing()) {
                loadAds(adSequence, index);
            } else {
                listener.onError("S70070","activity已经被关闭");
            }
        }
    };

    /**
     * Returns one shared instance, created on first use or after destroy has cleared it.
     */
    public static OSETSplash getInstance() {
        if (instance == null) {
            instance = new OSETSplash();
        }
        return instance;
    }

    /**
     * Only the xunfei adapter gets a destroy call; the others are just dropped. The listener stays
     * set, so a message still queued on loopHandler finds activity null and reports S70070.
     */
    public void destroy(){
        if (xunfeiAdapter != null) {
            xunfeiAdapter.destroy();
        }
        gdtAdapter = null;
        csjAdapter = null;
        sigmobAdapter = null;
        kuaishouAdapter = null;
        opendspAdapter = null;
        xunfeiAdapter = null;
        container = null;
        activity = null;
        instance = null;
        jyrtaAdapter = null;
    }
    /**
     * Resets index and fallbackShown for each call. With isSort on, the start index is restored
     * per advertId; for example, a saved 2 with a 4-entry list tries entries 2, 3, 0, 1.
     */
    public void show(final Activity activity, final ViewGroup container, final String advertId, final OSETListener listener) {
        this.listener = listener;
        this.activity = activity;
        this.container = container;
        this.advertId = advertId;
        this.index = 0;
        this.fallbackShown = false;
        if (OSETLoadCommon.isSort) {
            this.index = PrefsStore.getAdxIndex(activity, advertId);
        }
        this.offset = this.index;
        AdLog.logDebug("httpresponse", "调用开屏广告:"+advertId);
        Map<String, Object> map = new HashMap<>();
        map.put("app\u212aey", AdConfig.appKey);
        map.put("advertId", advertId);
        HttpClient2.post(activity, "https://service.vendor.example/ad/sdk/sequence", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Listener errors are posted to the activity's UI thread, not raised from the
                // network callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError("S70001","网络请求失败");
                    }
                });
                AdLog.logDebug("httpresponse", "网络错误:"+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    responseBody = response.body().string();
                    response.close();
                    AdLog.logDebug("httpresponse", responseBody);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    final int code = jsonObject.optInt("code");
                    final String message = jsonObject.optString("message");
                    // Code 1 with a non-empty data list starts the waterfall. Code 1 with an empty
                    // or missing list, and any other code, report "S" + code with the server
                    // message; code 0, for example, gives "S0".
                    if (code == 1) {
                        adSequence = jsonObject.optJSONArray("data");
                        fullPadding = jsonObject.optInt("full_padding");
                        requestId = jsonObject.optString("requestId");
                        // request_all is tracked before the list is checked for emptiness, so
                        // empty responses are tracked too.
                        HttpClient2.trackEvent("https://collect.vendor.example/track/event/request_all", activity, requestId, advertId, 0, "");
                        if (adSequence == null || adSequence.length() == 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError("S"+code,message);
                                }
                            });
                        } else {
                            // Going through loopHandler runs loadAds on the handler's thread,
                            // after its activity-alive check.
                            loopHandler.sendEmptyMessage(1);
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError("S"+code,message);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError("S71000","解析失败");
                        }
                    });
                }
            }
        });
    }

    // 从start开始依次尝试各平台，加载失败时由itemLoadListener继续下一个
    public final void loadAds(JSONArray adSequence, int start) {
        if (AdConfig.notInitialized) {
            listener.onError("S70004", "未成功初始化,请在log日志内搜索“initerror”关键词，确定是否配置无误。");
            return;
        }
        // Loop ends at length+offset and indexes modulo length; offset is the start index of the
        // show call, so entries before it are tried after wrapping around.
        int length = adSequence.length();
        for (int i = start; i < length+offset; i++) {
            JSONObject jsonObject = adSequence.optJSONObject(i % length);
            // index is set before the dispatch so a retry starts at the next entry. With isSort
            // on, it is saved modulo length so the next show starts after the last entry tried;
            // for example, i = 2 with length 3 saves 0.
            index = i + 1;
            if (OSETLoadCommon.isSort) {
                PrefsStore.saveAdxIndex(activity, advertId, index % length);
            }
            String advertisingAgency = jsonObject.optString("advertisingAgency");
            String appKey = jsonObject.optString("key");
            String appSecret = jsonObject.optString("token");
            switch (advertisingAgency) {
                case "guangdiantong":
                    if (!TextUtils.isEmpty(appKey)) {
                        if (OSETLoadCommon.isLoadGDT) {
                            loadGdt(activity, appKey);
                            return;
                        }
                    }
                    break;
                case "chuanshanjia":
                    if (!TextUtils.isEmpty(appKey)) {
                        if (OSETLoadCommon.isLoadCSJ) {
                            loadCsj(activity, container, appKey);
                            return;
                        }
                    }
                    break;
                case "sigmob":
                    if (!TextUtils.isEmpty(appKey)) {
                        if (OSETLoadCommon.isLoadSIG) {
                            loadSigmob(appKey);
                            return;
                        }
                    }
                    break;
                case "opendsp":
                    if (!TextUtils.isEmpty(appKey)) {
                        if (OSETLoadCommon.isLoadDSP) {
                            loadOpenDsp(appKey, "opendsp");
                            return;
                        }
                    }
                    break;
                case "kuaishou":
                    if (!TextUtils.isEmpty(appKey)) {
                        if (OSETLoadCommon.isLoadKS) {
                            loadKuaishou(appKey, appSecret);
                            return;
                        }
                    }
                    break;
                case "xuefei":
                    if (!TextUtils.isEmpty(appKey)) {
                        if (OSETLoadCommon.isLoadXF) {
                            loadXunfei(appKey);
                            return;
                        }
                    }
                    break;
                case "jyrta":
                    if (!TextUtils.isEmpty(appKey)) {
                        // No loaded flag is checked here.
                        loadJyrta(appKey);
                        return;
                    }
                    break;
                case "tuia":
                    if (!TextUtils.isEmpty(appKey)) {
                        if (OSETLoadCommon.isLoadALI) {
                            loadTuia(appKey);
                            return;
                        }
                    }
                    break;
            }
        }

        // Reached when no entry in the remaining range was dispatched. If the fallback also fails,
        // onerror calls loadAds with index at or past length + offset, so the loop body does not
        // run, fallbackShown is already true, and S70002 is reported.
        if (fullPadding == 1 && !fallbackShown) {
            fallbackShown = true;
            loadOpenDsp("YOUR_FALLBACK_ADVERT_ID", "fp");
            return;
        }

        listener.onError( "S70002 ", "未能匹配到合适的广告");
    }

    /**
     * Each adapter is created on first use and reused for later retries within this instance.
     */
    public final void loadJyrta(String appKey) {
        if (jyrtaAdapter == null) {
            jyrtaAdapter = new JyrtaAdapter();
        }
        jyrtaAdapter.loadSplash(activity, advertId, requestId, container, appKey, listener, itemLoadListener);
    }

    public final void loadXunfei(String appKey) {
        if (xunfeiAdapter == null) {
            xunfeiAdapter = new XunfeiAdapter();
        }
        xunfeiAdapter.loadSplash(activity, advertId, requestId, appKey, container, listener, itemLoadListener);
    }

    public final void loadGdt(Activity activity, String appKey) {
        if (gdtAdapter == null) {
            gdtAdapter = new GdtAdapter();
        }
        gdtAdapter.loadSplash(activity, advertId, requestId, container, appKey, listener, itemLoadListener);
    }

    public final void loadCsj(final Activity activity, final ViewGroup container, final String appKey) {
        if (csjAdapter == null) {
            csjAdapter = new ChuanshanjiaLoader();
        }
        // A width of 0 means the container has not been laid out yet, so the load is posted to run
        // from the container's message queue later.
        if (container.getWidth() == 0) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    csjAdapter.loadSplash(activity, advertId, requestId, appKey, container, listener, itemLoadListener);
                }
            });
        } else {
            csjAdapter.loadSplash(activity, advertId, requestId, appKey, container, listener, itemLoadListener);
        }
    }

    public final void loadTuia(String key) {
        if (tuiaAdapter == null) {
            tuiaAdapter = new TuiaAdapter();
        }
        tuiaAdapter.loadSplash(activity, advertId, requestId, container, key, listener, itemLoadListener);
    }

    public final void loadKuaishou(String appKey, String appSecret) {
        if (kuaishouAdapter == null) {
            kuaishouAdapter = new KuaishouAdapter();
        }
        // The token is set before every load because each entry can carry its own secret.
        kuaishouAdapter.setToken(appSecret);
        kuaishouAdapter.loadSplash(activity, advertId, requestId, container, appKey, listener, itemLoadListener);
    }

    public final void loadSigmob(String appKey) {
        if (sigmobAdapter == null)
            sigmobAdapter = new SigmobAdManager();
        sigmobAdapter.loadSplashAd(activity, advertId, requestId, container, appKey, listener, itemLoadListener);
    }

    public final void loadOpenDsp(String appKey, String agency) {
        if (opendspAdapter == null) {
            opendspAdapter = new OpenDspAdapter();
        }
        // The agency label is "opendsp" for list entries and "fp" for the fallback DSP.
        opendspAdapter.setAgency(agency).loadSplash(activity, advertId, requestId, container, appKey, listener, itemLoadListener);
    }

    /**
     * onLoad does nothing. onerror resumes the waterfall through loopHandler, which checks the
     * activity again before the next try.
     */
    public SDKItemLoadListener itemLoadListener = new SDKItemLoadListener() {
        @Override
        public void onLoad(String agency) {

        }

        @Override
        public void onerror() {
            loopHandler.sendEmptyMessage(1);
        }
    };
}
