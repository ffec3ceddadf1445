/*
 * Loads and shows a rewarded video ad by trying a server-ordered list of ad networks, and keeps
 * one shared instance. requestAds posts the app key and ad id, stores the returned entry list,
 * then posts to the handler, whose loadAds walks the list from a saved position and gives the
 * first usable entry to that network's adapter. Each adapter reports back through loadListener:
 * onLoad records which network is ready, and onerror posts to the handler again so the walk
 * resumes at the next entry. showRewardAd must come after a successful load, because it shows
 * through whichever adapter status names and then clears status.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kc.openset.ad.ChuanshanjiaLoader;
import com.kc.openset.ad.FpAdManager;
import com.kc.openset.ad.GdtAdapter;
import com.kc.openset.ad.KuaishouAdapter;
import com.kc.openset.ad.OpenDspAdapter;
import com.kc.openset.ad.RewardVideoHelper;
import com.kc.openset.ad.SigmobAdManager;
import com.kc.openset.ad.YmRewardAdManager;
import com.kc.openset.core.AdConfig;
import com.kc.openset.core.HttpClient2;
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

/**
 * @Description 激励视频广告
 */
public class OSETRewardVideo {
    /**
     * Shared object handed out by getInstance; destory sets it back to null so the next
     * getInstance builds a fresh one.
     */
    public static OSETRewardVideo instance;
    public Activity activity;
    public String responseBody;
    /**
     * Entry list from the server's "data" array; each entry carries advertisingAgency, key and
     * token, and is read by loadAds.
     */
    public JSONArray adList;
    public ChuanshanjiaLoader chuanshanjiaAd;
    public GdtAdapter guangdiantongAd;
    public RewardVideoHelper feimaAd;
    public FpAdManager fpAd;
    public YmRewardAdManager juliymAd;
    public OpenDspAdapter opendspAd;
    public SigmobAdManager sigmobAd;
    public KuaishouAdapter kuaishouAd;
    /**
     * Next ring position to try; it can grow past the list length, so it is always reduced mod
     * length before indexing or saving.
     */
    public int sortIndex = 0;
    /**
     * Set once the fp fallback has been tried for the current request, so loadAds gives up instead
     * of looping; requestAds clears it.
     */
    public boolean retried;
    public String requestId;
    public String advertId;
    // 是否服务端验证激励
    public boolean serviceReward;
    // 用户标识(应用内用户唯一标识)
    public String userId;
    public OSETVideoListener videoListener;
    /**
     * Name of the network whose ad has loaded, "" when none is ready, or "destory" after destory;
     * showRewardAd switches on it.
     */
    public String status = "";//渠道
    /**
     * Starting position of the current walk, so the loop bound length + paddingCount covers every
     * entry exactly once.
     */
    public int paddingCount = 0;
    public boolean verify = true;
    /**
     * Taken from the server's full_padding field; only the value 1 enables the fp fallback in
     * loadAds.
     */
    public int fullPadding;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so each
     * posted message runs loadAds on that thread, resuming from the field sortIndex.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no listener there is nowhere to report a result, so the walk stops quietly.
            if (videoListener == null) {
                return;
            }
            // isDestroyed exists only from API 17, hence the version guard; a closed activity ends
            // the walk with S70070 instead of loading into it.
            if (activity == null || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) || (activity.isFinishing())) {
                videoListener.onError("S70070", "activity已经被关闭");
                return;
            }
            loadAds(adList, sortIndex);
        }
    };

    /**
     * Passed to every adapter; it is how a network tells this class that it loaded or failed.
     */
    public SDKItemLoadListener loadListener = new SDKItemLoadListener() {
        @Override
        public void onLoad(String status) {
            // Once destroyed, a late success from an adapter must not revive status, or
            // showRewardAd would try to show.
            if (OSETRewardVideo.this.status.equals("destory")){
                return;
            }
            OSETRewardVideo.this.status = status;//SDKItemLoadListener分别回调当前成功加载的渠道
        }

        @Override
        public void onerror() {
            // sortIndex was already advanced past the failed entry, so the handler resumes with
            // the next one.
            handler.sendEmptyMessage(1);
        }
    };

    public static OSETRewardVideo getInstance() {
        if (instance == null) {
            instance = new OSETRewardVideo();
        }
        return instance;
    }

    /**
     * 销毁广告对象,建议在Activity的onDestroy的时候调用destory()方法
     */
    public void destory() {
        // Releases the adapters that have a release call, drops several references, and marks the
        // object destroyed so later shows and load callbacks are ignored.
        if (kuaishouAd != null) {
            kuaishouAd.destroy();
        }
        if (sigmobAd != null) {
            sigmobAd.destroyRewardedVideo();
        }
        if (chuanshanjiaAd != null) {
            chuanshanjiaAd.destroy();
        }
        if (guangdiantongAd != null) {
            guangdiantongAd.destroy();
        }
        chuanshanjiaAd = null;
        sigmobAd = null;
        guangdiantongAd = null;
        opendspAd = null;
        instance = null;
        status = "destory";
    }

    /**
     * 广告加载方法
     *
     * @param activity  安卓android.app.Activity
     * @param advertId  广告ID
     * @param onSDKItemLoadListener 广告事件回调
     */
    public void load(Activity activity, String advertId, OSETVideoListener onSDKItemLoadListener) {
        requestAds(activity, advertId, onSDKItemLoadListener);
    }

    /**
     * 广告展示方法（注意,展示方法必须得在广告加载成功并返回状态后调用）
     *
     * @param activity android.app.Activity
     */
    public void showRewardAd(Activity activity) {
        // A destroyed object only logs and returns; nothing is shown.
        if ("destory".equals(status)){
            AdLog.logError("showRewardError","该广告对象已经销毁");
            return;
        }
        // An empty status means no adapter has reported onLoad since the last show.
        if (!"".equals(status)){
            switch (status){
                case "feima":
                    if (feimaAd!=null){
                        feimaAd.showAd2();
                    }
                    break;
                case  "chuanshanjia":
                    if (chuanshanjiaAd!=null){
                        chuanshanjiaAd.showAd(activity);
                    }
                    break;
                case "guangdiantong":
                    if (guangdiantongAd!=null){
                        guangdiantongAd.showAd(activity);
                    }
                    break;
                case "opendsp":
                    if (opendspAd!=null){
                        opendspAd.showAd(activity);
                    }
                    break;
                case "juliym":
                    if (juliymAd!=null){
                        juliymAd.showRewardAd(activity);
                    }
                    break;
                case "fp":
                    if (fpAd!=null){
                        fpAd.showRewardVideo(activity);
                    }
                    break;
                case "kuaishou":
                    if (kuaishouAd!=null){
                        kuaishouAd.showAd(activity);
                    }
                    break;
                case "sigmob":{
                    if (sigmobAd!=null){
                        sigmobAd.showRewardedVideo(activity);
                    }
                    break;
                }
            }
            // Cleared even when the named adapter is null or the name matches no case, so each
            // show needs its own successful load.
            status = "";
        }else {
            AdLog.logError("showRewardError","请先保证load成功");
        }
    }

    /**
     * Returns this so setUserId and load can be chained; the flag and userId are passed to each
     * adapter when it loads.
     */
    public OSETRewardVideo setServiceReward(boolean serviceReward) {
        this.serviceReward = serviceReward;
        return this;
    }

    public OSETRewardVideo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * 设置加载时传给各渠道的校验标志
     *
     * @param verify 默认true
     */
    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    /*************分割线，以下是SDK内部实现*************************************************************************************************/

    public final void requestAds(final Activity activity, String advertId, final OSETVideoListener listener) {
        // Each call restarts the state: listener, activity, ad id and the fp retry flag are
        // replaced.
        this.videoListener = listener;
        this.activity = activity;
        this.advertId = advertId;
        this.retried = false;
        // Resets the stored "_load" value for this ad id to an empty string.
        PrefsStore.putAdxString(activity, advertId + "_load", "");
        // With sorting on, the walk starts where the previous request for this ad id stopped;
        // otherwise it starts at entry 0.
        if (OSETLoadCommon.isSort) {
            sortIndex = PrefsStore.getAdxIndex(activity, advertId);//读取排序位置
        } else {
            sortIndex = 0;
        }
        paddingCount = sortIndex;
        AdLog.logDebug("httpresponse", "调用激励视频广告:" + advertId);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("app\u212aey", AdConfig.appKey);
        paramsMap.put("advertId", advertId);
        // Asks the server for the ordered list of networks to try for this ad id.
        HttpClient2.post(activity, "https://api.adserver.example/ad/sdk/sequence", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Errors here reach the listener through runOnUiThread, so the listener always
                // runs on the UI thread for request failures.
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
                    // The body can be read only once, so it is kept in responseBody before the
                    // response is closed and parsed.
                    responseBody = response.body().string();
                    response.close();
                    AdLog.logDebug("httpresponse", responseBody);
                    final JSONObject jsonObject = new JSONObject(responseBody);
                    final int code = jsonObject.optInt("code");
                    final String codeMessage = jsonObject.optString("message");
                    // Only code 1 means success; any other code is passed on as "S" plus the code
                    // with the server's message, for example code 0 with message "x" gives
                    // onError("S0", "x").
                    if (code == 1) {
                        adList = jsonObject.getJSONArray("data");
                        requestId = jsonObject.optString("requestId");
                        fullPadding = jsonObject.optInt("full_padding");//为1时各渠道均未匹配后再尝试fp渠道
                        HttpClient2.trackEvent("http://track.adserver.example/track/event/request_all", activity, requestId, OSETRewardVideo.this.advertId, 4, "");
                        // A successful reply with no entries is reported with the server's own
                        // code and message, since there is nothing to try.
                        if (adList == null || adList.length() == 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError("S" + code, codeMessage);
                                }
                            });
                            return;
                        }
                        // Hands the walk to the handler's thread instead of running loadAds on
                        // this callback.
                        handler.sendEmptyMessage(1);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError("S" + code, codeMessage);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Any malformed JSON, including a missing "data" array, ends in S71000.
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

    public final void loadAds(JSONArray adList, int sortIndex) {
        // Checked on every pass, so a walk resumed after a failure also stops here if setup did
        // not succeed.
        if (AdConfig.notInitialized){
            videoListener.onError("S70004","未能成功初始化,请在log日志内搜索“initerror”关键词，确定是否配置无误。");
            return;
        }
        int length = adList.length();//adlist长度
        // Entries are tried in a ring starting at the saved position: with 3 entries and a saved
        // sortIndex of 1, paddingCount is 1 and entries 1, 2 and 0 are tried.
        for (int i = sortIndex; i < length + paddingCount; i++) {
            // The modulo wraps the ring back to the start of the list.
            JSONObject itemObject = adList.optJSONObject(i % length);
            // Both the local copy and the field move forward before the entry is used, so a
            // failure or a skipped entry resumes after it.
            sortIndex = sortIndex + 1;
            this.sortIndex = sortIndex;
            if (OSETLoadCommon.isSort) {
                // Saves the position after this entry: with 3 entries and entry 1 being tried,
                // sortIndex becomes 2 and 2 % 3 = 2 is stored, so the next request begins at entry
                // 2.
                PrefsStore.saveAdxIndex(activity, advertId, sortIndex % length);
            }
            String advertisingAgency = itemObject.optString("advertisingAgency");

            String key = itemObject.optString("key");
            String canal = itemObject.optString("token");
            // An unknown agency, or a known one whose load flag is off, falls through to the next
            // entry; an empty key skips the entry too.
            switch (advertisingAgency) {
                case "chuanshanjia":
                    if (OSETLoadCommon.isLoadCSJ) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        // Hands off and returns; the outcome arrives later through loadListener.
                        loadChuanshanjia(key);
                        return;
                    }
                    break;
                case "guangdiantong":
                    if (OSETLoadCommon.isLoadGDT) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        loadGuangdiantong(key);
                        return;
                    }
                    break;
                case "opendsp":
                    if (OSETLoadCommon.isLoadDSP) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        loadOpenDsp(key, advertisingAgency);
                        return;
                    }
                    break;
                case "sigmob":
                    if (OSETLoadCommon.isLoadSIG) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        loadSigmob(key);
                        return;
                    }
                    break;
                case "kuaishou":
                    if (OSETLoadCommon.isLoadKS) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        loadKuaishou(key, canal);
                        return;
                    }
                    break;


                case "feima":
                    if (OSETLoadCommon.isLoadFM) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        loadFeima(key);
                        return;
                    }
                    break;
                case "juliym":
                    if (OSETLoadCommon.isLoadYM) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        loadJuliym(key);
                        return;
                    }
                    break;
            }
        }
        // Reached when every entry was skipped or has failed. The fp fallback is tried at most
        // once per request: if it fails, onerror resumes loadAds with sortIndex past the bound,
        // the loop body never runs, retried is already true, and S70002 is reported.
        if (fullPadding == 1) {
            if (!retried) {
                retried = true;
                loadFp();
                return;
            }
        }
        videoListener.onError("S70002", "未能匹配到合适的广告");
    }

    /**
     * The loader is created on first use and reused for later loads; serviceReward, userId,
     * requestId and verify go with each load.
     */
    public final void loadChuanshanjia(String key) {
        if (chuanshanjiaAd == null) {
            chuanshanjiaAd = new ChuanshanjiaLoader();
        }
        chuanshanjiaAd.setServiceReward(serviceReward).setUserId(userId).loadAd(activity, verify, requestId, key, advertId, videoListener, loadListener);
    }

    public final void loadGuangdiantong(String key) {
        if (guangdiantongAd == null) {
            guangdiantongAd = new GdtAdapter();
        }
        guangdiantongAd.setServiceReward(serviceReward).setUserId(userId).loadAd(activity, verify, requestId, key, advertId, videoListener, loadListener);
    }

    public final void loadJuliym(String key) {
        if (juliymAd == null) {
            juliymAd = new YmRewardAdManager();
        }
        juliymAd.setUserId(userId).setReportVerify(serviceReward).loadRewardAd2(activity, verify, requestId, key, advertId, videoListener, loadListener);
    }


    public final void loadFeima(String key) {
        if (feimaAd == null) {
            feimaAd = new RewardVideoHelper();
        }
        feimaAd.setUserId(userId).loadRewardVideo(activity, verify, requestId, key, advertId, videoListener, loadListener);
    }

    public final void loadKuaishou(String key, String canal) {
        if (kuaishouAd == null) {
            kuaishouAd = new KuaishouAdapter();
        }
        // Only this network takes the entry's "token" value.
        kuaishouAd.setToken(canal);
        kuaishouAd.setServiceReward(serviceReward).setUserId(userId).loadAd(activity, verify, requestId, key, advertId, videoListener, loadListener);
    }

    public final void loadSigmob(String key) {
        if (sigmobAd == null) {
            sigmobAd = new SigmobAdManager();
        }
        sigmobAd.setReportEnabled(serviceReward).setUserId(userId).loadRewardAd(activity, verify, requestId, key, advertId, videoListener, loadListener);
    }

    /**
     * Only this adapter is told the agency name it was picked for.
     */
    public final void loadOpenDsp(String key, String agency) {
        if (opendspAd == null) {
            opendspAd = new OpenDspAdapter();
        }
        opendspAd.setServiceReward(serviceReward).setUserId(userId).setAdvertisingAgency(agency).loadAd(activity, verify, requestId, key, advertId, videoListener, loadListener);
    }

    /**
     * The fallback load has no key from the list; it uses only the request and ad ids.
     */
    public final void loadFp() {
        if (fpAd == null) {
            fpAd = new FpAdManager();
        }
        fpAd.setUserId(userId).setRewardTracking(serviceReward).loadRewardVideo(activity, verify, requestId, advertId, videoListener, loadListener);
    }
}
