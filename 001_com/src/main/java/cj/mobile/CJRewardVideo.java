/*
 * Loads a reward video ad by asking a mapping endpoint for an ordered list of ad sources, then
 * trying them one at a time until one fills, and later shows whichever source filled. loadAd
 * resets state and posts the mapping request, and each result becomes a handler message. Message 2
 * runs loadAds from the saved index, and message 1 passes errorCode and errorMessage to the
 * listener. loadAds starts one source request and returns; the shared adCallback then either
 * records the filled channel or posts message 2 to resume with the next entry. When no entry is
 * left, one fallback page request may run before an error is reported, and showAd plays the ad for
 * channel and clears it, so each fill backs one show.
 */
package cj.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cj.mobile.ad.supply.SupplyVideoActivity;
import cj.mobile.ad.supply.WebActivity;
import cj.mobile.dialog.ConfirmDialogs;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.net.ApiService;
import cj.mobile.net.DeviceInfo;
import cj.mobile.net.ListJoiner;
import cj.mobile.net.Logger;
import cj.mobile.net.ReportState;
import cj.mobile.net.ResponseCallback;
import cj.mobile.net.ResultListener;
import cj.mobile.net.Utils2;
import cj.mobile.page.PageLoader;
import cj.mobile.ad.AdSpot;
import cj.mobile.ad.BaiduAdLoader;
import cj.mobile.ad.CsjAdConfig;
import cj.mobile.ad.CsjCallback;
import cj.mobile.ad.GdtCallback;
import cj.mobile.ad.GdtHolder;
import cj.mobile.ad.KsCallback;
import cj.mobile.ad.KsHolder;
import cj.mobile.ad.RewardAdListener;
import cj.mobile.ad.SigCallback;
import cj.mobile.ad.SigHolder;
import cj.mobile.ad.SupplyHolder;
import cj.mobile.ad.YmCallback;
import cj.mobile.ad.YmHolder;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.iBookStar.YmRewardAd;
import com.iBookStar.YmScene;
import com.iBookStar.views.YmConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJRewardVideo {

    /**
     * Set by loadAd and handed to every source request and to the fallback.
     */
    public Activity activity;
    public String advertId;
    public CJRewardListener listener;
    public String channel;//已加载成功的广告源，"destory" 表示已销毁

    /**
     * Source list from the mapping response; each entry has advertisingAgency, key and token, and
     * is read as ads[i % size] so a pass can wrap past the end.
     */
    public JSONArray ads;
    /**
     * Passed with advertId to every request-start report and to every source callback.
     */
    public String requestId;
    public int fullPadding;//大于等于1时启用兜底，等于2时兜底使用视频页
    /**
     * Set once the fallback request goes out, so a failing fallback ends in CJ-10004 rather than a
     * second fallback; loadAd clears it for the next load.
     */
    public boolean supplyStarted;
    /**
     * errorCode and errorMessage must be filled before message 1 is posted, because the handler
     * reads them when it reports the error.
     */
    public String errorCode;
    public String errorMessage;
    public CsjAdConfig csjAd;
    public GdtHolder gdtAd;
    public KsHolder ksAd;
    public SigHolder sigAd;
    public SupplyHolder supplyAd;
    public BaiduAdLoader baiduAd;
    public int index;//下一个待加载广告的索引
    /**
     * A value of 1 makes the position persist per advertId, so the next load starts after the last
     * entry tried.
     */
    public int loop;
    public int startIndex;//当前开始展示广告的索引
    /**
     * serviceShow, userId and extend are copied into a holder only when loadAds reaches that
     * source, under each holder's own field names.
     */
    public boolean serviceShow;
    public String userId;
    public String extend;
    public YmHolder ymAd;


    /**
     * The setters return this for chaining; their values are read when loadAds runs, so they are
     * best set before loadAd.
     */
    public CJRewardVideo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public CJRewardVideo setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public CJRewardVideo setIsServiceShow(boolean serviceShow) {
        this.serviceShow = serviceShow;
        return this;
    }

    // 1：回调错误；2：加载下一个广告源
    public Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that built this object, so
        // network callbacks reach the listener and loadAds through that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    listener.onError(errorCode, errorMessage);

                    break;
                case 2:
                    // Resumes from the index field, which loadAds has already moved past the entry
                    // that failed.
                    loadAds(ads, index);
                    break;
            }
        }
    };

    /**
     * Clears channel so isValid stays false until a new source fills, then posts the mapping
     * request; every outcome is routed through the handler rather than handled in the callback.
     */
    public void loadAd(final Activity activity, String advertId, CJRewardListener listener) {
        supplyStarted = false;

        this.activity = activity;
        this.advertId = advertId;
        this.listener = listener;
        channel = "";
        startIndex = 0;
        index = 0;

        final ReportState reportState = new ReportState();

        DeviceInfo.threadPool.execute(new ListJoiner(reportState));

        Logger.logInfo("开始调用RewardVideo", advertId);
        Map<String, Object> params = new HashMap<>();
        params.put("app\u212aey", DeviceInfo.appId);
        params.put("advertId", advertId);
        // The callbacks below only set fields and post a message; error paths use CJ-10001 for
        // network failure, CJ-code for a refused request and CJ-10002 for bad JSON.
        ApiService.postJson(activity, "https://api.adplatform.example/ad/mapping", params, new ResponseCallback() {
            @Override
            public void onError(IOException e) {
                errorCode = "CJ-10001";
                errorMessage = e.getMessage();
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(String jsonStr) {

                Logger.logVerbose("rewardvideo-http", jsonStr);


                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // optInt gives 0 when code is missing, so such a reply counts as a failure and
                    // is reported as CJ-0.
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 1) {
                        ads = jsonObject.optJSONArray("data");
                        requestId = jsonObject.optString("requestId");
                        fullPadding = jsonObject.optInt("full_padding");
                        loop = jsonObject.optInt("loop");


                        // With loop 1 the stored position becomes both startIndex and index, so
                        // the pass begins where the last load stopped; otherwise both stay 0 from
                        // the reset above.
                        if (loop == 1) {
                            startIndex = Utils2.getIndex(activity, CJRewardVideo.this.advertId);
                            index = startIndex;
                        }
                        Logger.logVerbose("rewardvideo-index", String.valueOf(startIndex));

                        // Message 2 starts the source search from the index set just above.
                        handler.sendEmptyMessage(2);
                    } else {
                        errorCode = "CJ-" + code;
                        errorMessage = message;
                        handler.sendEmptyMessage(1);
                    }


                } catch (JSONException e) {
                    // A parse failure reports CJ-10002 and no source is tried.
                    e.printStackTrace();
                    errorCode = "CJ-10002";
                    errorMessage = "数据解析失败";
                    handler.sendEmptyMessage(1);
                }
            }
        });

    }

    /**
     * Walks entries from index up to startIndex + size, wrapping with i % size; for example
     * startIndex 2 and size 4 visits entries 2, 3, 0, 1. The first entry with a non-empty key and
     * its DeviceInfo flag set starts a request and returns. Skipped entries continue in the same
     * call, and an empty list or a pass with no usable entry drops to the fallback block.
     */
    public final void loadAds(final JSONArray ads, int index) {
        int size = ads.length();

        for (int i = index; i < startIndex + size; i++) {
            JSONObject object = ads.optJSONObject(i % size);

            // The index is advanced before the request goes out, so when a source fails,
            // adCallback.onClose resumes at the next entry instead of retrying this one.
            this.index = i + 1;

            // Persisting at each step means a later load with loop 1 starts after this entry even
            // when this one fills.
            if (loop == 1) {
                Utils2.putIndex(activity, advertId, this.index);
            }


            String advertisingAgency = object.optString("advertisingAgency");
            String key = object.optString("key");
            String token = object.optString("token");

            // Only a suffix after a hyphen is dropped, so gdt-2 becomes gdt; a hyphen at position
            // 0 leaves the name unchanged, and a name matching no case is passed over.
            if (advertisingAgency.indexOf("-") > 0) {
                advertisingAgency = advertisingAgency.substring(0, advertisingAgency.indexOf("-"));
            }
            switch (advertisingAgency) {
                case "bd": {

                    // Each source case skips its entry when the key is empty or its DeviceInfo
                    // flag is false, then tries the next entry.
                    if (TextUtils.isEmpty(key)) {

                        continue;
                    }
                    if (!DeviceInfo.isDownloading) {
                        continue;
                    }
                    key = key.trim();
                    // Holders are created once and reused across loads, and each request replaces
                    // the ad object held inside them.
                    if (baiduAd == null) {
                        baiduAd = new BaiduAdLoader();
                    }
                    BaiduAdLoader baiduAdHold = baiduAd;
                    baiduAdHold.rewardOnShow = serviceShow;
                    baiduAdHold.userId = userId;
                    baiduAdHold.adPosId = extend;

                    Activity activity = this.activity;
                    String advertId = this.advertId;
                    String requestId = this.requestId;
                    CJRewardListener listener = this.listener;
                    ResultListener resultListener = adCallback;

                    baiduAdHold.init2(activity, DeviceInfo.cachedUserId);

                    // Each source reports its request start with type 5 and its short name before
                    // loading; the fallback reports sup.
                    ApiService.reportRequestStart(activity, 5, "bd", requestId, advertId);
                    // Success or failure comes back through resultListener. onClose posts message
                    // 2, and onResult marks this source as ready to show.
                    baiduAdHold.rewardAd = new RewardVideoAd(activity, key, new RewardAdListener(baiduAdHold, activity, requestId, advertId, listener, resultListener));
                    baiduAdHold.rewardAd.setDownloadAppConfirmPolicy(3);
                    baiduAdHold.rewardAd.load();
                    return;
                }
                case "gdt": {

                    if (TextUtils.isEmpty(key)) {

                        continue;
                    }
                    if (!DeviceInfo.isInitialized) {
                        continue;
                    }
                    key = key.trim();
                    // Same pattern as bd: reuse the holder, copy the per-user settings, report,
                    // then load with a callback wired to adCallback and the caller's listener.
                    if (gdtAd == null) {
                        gdtAd = new GdtHolder();
                    }
                    GdtHolder gdtAdHold = gdtAd;
                    gdtAdHold.rewardOnShow = serviceShow;
                    gdtAdHold.rewardExtra = userId;
                    gdtAdHold.rewardUserId = extend;

                    Activity activity = this.activity;
                    String advertId = this.advertId;
                    String requestId = this.requestId;
                    CJRewardListener listener = this.listener;
                    ResultListener resultListener = adCallback;
                    ApiService.reportRequestStart(activity, 5, "gdt", requestId, advertId);
                    gdtAdHold.rewardAd = new RewardVideoAD(activity, key, new GdtCallback(gdtAdHold, activity, requestId, advertId, resultListener, listener));
                    gdtAdHold.rewardAd.setDownloadConfirmListener(ConfirmDialogs.confirmListener);
                    gdtAdHold.rewardAd.loadAD();
                    return;
                }
                case "csj": {
                    if (TextUtils.isEmpty(key)) {

                        continue;
                    }
                    if (!DeviceInfo.isLoading) {
                        continue;
                    }
                    key = key.trim();

                    if (csjAd == null) {
                        csjAd = new CsjAdConfig();
                    }
                    CsjAdConfig csjAdHold = csjAd;
                    csjAdHold.serviceShow = serviceShow;
                    csjAdHold.userId = userId;
                    csjAdHold.extend = extend;

                    Activity activity = this.activity;
                    String advertId = this.advertId;
                    String requestId = this.requestId;
                    CJRewardListener listener = this.listener;
                    ResultListener resultListener = adCallback;

                    // Prepared before the slot is built so the reused holder is ready for this
                    // request.
                    csjAdHold.prepare();

                    // 创建广告请求参数
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(key)
                            .setExpressViewAcceptedSize(Utils2.pxToDp(activity, DeviceInfo.screenWidth), Utils2.pxToDp(activity, DeviceInfo.retryCount))
                            .setOrientation(1)
                            .build();
                    ApiService.reportRequestStart(activity, 5, "csj", requestId, advertId);
                    // 创建TT广告加载对象
                    TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
                    adNativeLoader.loadRewardVideoAd(adSlot, new CsjCallback(csjAdHold, activity, requestId, advertId, resultListener, listener));

                    return;
                }
                case "ks": {
                    if (TextUtils.isEmpty(key)) {

                        continue;
                    }
                    if (!DeviceInfo.isShowing) {
                        continue;
                    }
                    key = key.trim();

                    if (ksAd == null) {
                        ksAd = new KsHolder();
                    }
                    KsHolder ksAdHold = ksAd;
                    ksAdHold.rewardReported = serviceShow;
                    ksAdHold.userId = userId;
                    ksAdHold.sessionId = extend;

                    Activity activity = this.activity;
                    String advertId = this.advertId;
                    String requestId = this.requestId;
                    CJRewardListener listener = this.listener;
                    ResultListener resultListener = adCallback;
                    ksAdHold.init(activity, DeviceInfo.cachedDeviceId);
                    // The key is read as a numeric scene id for this source.
                    KsScene scene = new KsScene.Builder(Long.valueOf(key)).build();
                    ApiService.reportRequestStart(activity, 5, "ks", requestId, advertId);
                    KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsCallback(ksAdHold, activity, requestId, advertId, resultListener, listener));

                    return;
                }
                case "ym": {
                    if (TextUtils.isEmpty(key)) {

                        continue;
                    }
                    if (!DeviceInfo.isFinished) {
                        continue;
                    }
                    key = key.trim();

                    if (ymAd == null) {
                        ymAd = new YmHolder();
                    }
                    YmHolder ymAdHold = ymAd;
                    ymAdHold.rewardOnShow = serviceShow;
                    ymAdHold.rewardExtra = userId;
                    ymAdHold.rewardUserId = extend;

                    Activity activity = this.activity;
                    String advertId = this.advertId;
                    String requestId = this.requestId;
                    CJRewardListener listener = this.listener;
                    ResultListener resultListener = adCallback;

                    // Once the daily count reaches 2, this source fails right away. onClose posts
                    // message 2, so the search continues asynchronously and this call returns.
                    if (Utils2.getDailyCount(activity) >= 2) {
                        Logger.logInfo("reward", "ym每日最多调用两次该上游广告");

                        resultListener.onClose();
                        return;
                    }

                    ApiService.reportRequestStart(activity, 5, "ym", requestId, advertId);
                    YmScene adScene = new YmScene.Builder().setPosId(key).build();
                    YmConfig.getLoadManager().loadRewardAd(adScene, new YmCallback(ymAdHold, activity, requestId, advertId, resultListener, listener));

                    return;
                }
                case "sig": {
                    if (TextUtils.isEmpty(key)) {

                        continue;
                    }
                    if (!DeviceInfo.isReady) {
                        continue;
                    }
                    key = key.trim();
                    if (sigAd == null) {
                        sigAd = new SigHolder();
                    }
                    SigHolder sigAdHold = sigAd;
                    sigAdHold.loaded = serviceShow;
                    sigAdHold.userId = userId;
                    sigAdHold.sessionId = extend;

                    Activity activity = this.activity;
                    String requestId = this.requestId;
                    String advertId = this.advertId;
                    CJRewardListener listener = this.listener;
                    ResultListener resultListener = adCallback;
                    // The request carries only the key; the ad object it builds is kept in the
                    // holder so showAd and destory can reach it.
                    WindRewardAdRequest windRewardAdRequest = new WindRewardAdRequest(key, "", null);
                    sigAdHold.rewardVideoAd = new WindRewardVideoAd(windRewardAdRequest);


                    ApiService.reportRequestStart(activity, 5, "sig", requestId, advertId);
                    sigAdHold.rewardVideoAd.setWindRewardVideoAdListener(new SigCallback(sigAdHold, activity, requestId, advertId, resultListener, listener));
                    sigAdHold.rewardVideoAd.loadAd();

                    return;
                }
            }
        }

        // Reached after a full pass with no request started. When the fallback fails, onClose runs
        // loadAds again with index already at startIndex + size, so the loop is skipped and this
        // branch reports CJ-10004.
        if (fullPadding < 1 || supplyStarted) {//不支持兜底或兜底已请求过
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            handler.sendEmptyMessage(1);
            return;
        }
        supplyStarted = true;

        Logger.logVerbose("rewardvideo-Supply", "Supply");

        // This local shadows the int field; it is true only for 2, which selects the video page
        // over the web page in showAd.
        boolean fullPadding = this.fullPadding == 2;

        if (supplyAd == null) {
            this.supplyAd = new SupplyHolder();
        }
        SupplyHolder supplyAdHold = supplyAd;
        supplyAdHold.serviceShow = serviceShow;
        supplyAdHold.fullPadding = fullPadding;
        supplyAdHold.userId = userId;
        supplyAdHold.extend = extend;

        Activity activity = this.activity;
        String advertId = this.advertId;
        String requestId = this.requestId;
        CJRewardListener listener = this.listener;
        ResultListener resultListener = adCallback;
        ApiService.reportRequestStart(activity, 5, "sup", requestId, advertId);

        // A new PageLoader per fallback; its currentUrl is what showAd later opens.
        supplyAdHold.pageLoader = new PageLoader();
        supplyAdHold.pageLoader.useVideo = supplyAdHold.fullPadding;
        supplyAdHold.pageLoader.loadAd(activity, new AdSpot(supplyAdHold, activity, requestId, advertId, listener, resultListener));

    }

    /**
     * Every source callback shares this listener. onClose always moves on to the next source.
     * onResult records which holder to use in showAd.
     */
    public ResultListener adCallback = new ResultListener() {
        @Override
        public void onClose() {
            // Posting defers the next loadAds to the handler, so it runs after the failing
            // source's callback has returned.
            handler.sendEmptyMessage(2);
        }


        @Override
        public void onResult(String channel) {
            // The channel name picks the holder whose ad showAd plays.
            CJRewardVideo.this.channel = channel;
        }
    };

    /**
     * Marks the instance destroyed, so isValid is false and showAd returns without error, then
     * drops the holders. Only the sig ad gets an explicit destroy call; the others are released by
     * clearing references. A later loadAd resets channel and can start again.
     */
    public void destory() {

        channel = "destory";

        if (gdtAd != null) {
            if (gdtAd.rewardAd != null) {
                gdtAd.rewardAd = null;
            }
            gdtAd = null;
        }

        if (csjAd != null) {
            if (csjAd.rewardVideoAd != null) {
                csjAd.rewardVideoAd = null;
            }
            csjAd = null;
        }

        if (ksAd != null) {
            if (ksAd.rewardVideoAd != null) {
                ksAd.rewardVideoAd = null;
            }

            ksAd = null;
        }

        if (sigAd != null) {
            if (sigAd.rewardVideoAd != null) {
                sigAd.rewardVideoAd.destroy();
                sigAd.rewardVideoAd = null;
            }
            sigAd = null;

        }
        if (supplyAd != null) {
            supplyAd = null;
        }

        if (baiduAd != null) {
            if (baiduAd.rewardAd != null) {
                baiduAd.rewardAd = null;
            }
            baiduAd = null;
        }

    }

    /**
     * True only between a source's onResult and the next showAd, loadAd or destory, since each of
     * those sets channel to another value.
     */
    public boolean isValid() {
        return channel != null && !channel.equals("") && !channel.equals("destory");
    }

    public void showAd(Activity activity) {
        // The "destory" check comes before the null check and also accepts a null channel, which
        // is what it holds when loadAd has never run.
        if ("destory".equals(channel)) {
            return;
        }

        // Null or empty means no source has filled yet or the last fill was already shown.
        if (channel == null || channel.equals("")) {
            if (listener != null) {
                listener.onError("CJ-10005", "请先确认load成功，再进行展示");
            }
            return;
        }
        // Each case plays the ad object from the holder named by channel and does nothing when
        // that object is null.
        switch (channel) {
            case "bd": {
                RewardVideoAd rewardAd = baiduAd.rewardAd;
                if (rewardAd != null) {
                    rewardAd.setUseRewardCountdown(true);
                    rewardAd.show();
                }
                break;
            }
            case "gdt": {
                RewardVideoAD rewardVideoAD = gdtAd.rewardAd;
                if (rewardVideoAD != null) {
                    rewardVideoAD.showAD();
                }
                break;
            }
            case "csj": {
                TTRewardVideoAd rVideoAd = csjAd.rewardVideoAd;
                if (rVideoAd != null) {
                    rVideoAd.showRewardVideoAd(activity);
                }
                break;
            }
            case "ks": {
                KsRewardVideoAd rewardVideoAd = ksAd.rewardVideoAd;
                if (rewardVideoAd != null) {
                    rewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().build());
                }
                break;
            }
            case "ym": {
                YmRewardAd rewardAd = ymAd.rewardAd;
                if (rewardAd != null) {
                    rewardAd.showRewardAd(activity);
                }
                break;
            }
            case "sig": {
                WindRewardVideoAd windRewardVideoAd = sigAd.rewardVideoAd;
                if (windRewardVideoAd != null) {
                    windRewardVideoAd.show(null);
                }
                break;
            }
            case "sup": {
                // The fallback is shown by opening an activity with the loaded URL; it is skipped
                // when the loader or its URL is missing.
                PageLoader pageLoader = supplyAd.pageLoader;
                if (pageLoader == null) {
                    break;
                }
                String currentUrl = pageLoader.currentUrl;
                if (currentUrl == null || currentUrl.equals("")) {
                    break;
                }
                Intent intent = new Intent();
                // useVideo comes from full_padding 2, so 2 opens SupplyVideoActivity and 1 opens
                // WebActivity.
                Class<?> demoActivityClass = pageLoader.useVideo ? SupplyVideoActivity.class : WebActivity.class;
                intent.setClass(activity, demoActivityClass);
                intent.putExtra("url", pageLoader.currentUrl);
                activity.startActivity(intent);
                break;
            }
        }

        // Cleared in every case, even when nothing was shown, so a second showAd reports CJ-10005
        // until another load fills.
        channel = "";
    }
}
