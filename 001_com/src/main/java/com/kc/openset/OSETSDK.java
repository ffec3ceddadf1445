/*
 * Sets up an advertising SDK aggregator. init first checks the file-provider setup of each partner
 * SDK found on the classpath, then resolves a device identifier and stores the screen size and app
 * key in AdConfig. It then asks the server for the app's partner list. Each partner entry in the
 * response is posted to adapterHandler, which sets up the matching adapter when that SDK's marker
 * class loads and raises the OSETLoadCommon flag that splash loading checks later. trackHandler
 * reports the stored device id to collection endpoints, and dspKeyHandler sets up the fallback DSP
 * key. The handlers read the application field, which init assigns only after the file-provider
 * check passes.
 */
package com.kc.openset;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.kc.openset.core.AdConfig;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.ad.ChuanshanjiaLoader;
import com.kc.openset.ad.GdtAdapter;
import com.kc.openset.ad.KuaishouAdapter;
import com.kc.openset.ad.OpenDspAdapter;
import com.kc.openset.ad.SdkInitializer;
import com.kc.openset.ad.SigmobAdManager;
import com.kc.openset.ad.TuiaAdapter;
import com.kc.openset.ad.XimalayaInitHelper;
import com.kc.openset.ad.XunfeiAdapter;
import com.kc.openset.ad.YmRewardAdManager;
import com.kc.openset.listener.OSETInitListener;
import com.kc.openset.n.AdLog;
import com.kc.openset.n.OaidLoader;
import com.kc.openset.n.PrefsStore;
import com.kc.openset.util.OSETLoadCommon;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSETSDK {
    /**
     * Assigned near the end of init, before any handler message is sent; it stays null if init
     * returns early on a failed provider check.
     */
    public Application application;
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    public static OSETSDK instance;
    /**
     * 设备信息上报
     */
    public Handler trackHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 2 is sent as soon as init has stored the key, and what 1 only after a
            // successful init response; both send the same deviceId/deviceIdType pair and differ
            // only in endpoint. Other what values are ignored.
            switch (msg.what){
                case 1: {
                    Map<String, String> map = new HashMap<>();
                    map.put("deviceId", PrefsStore.getDeviceId(application));
                    map.put("deviceIdType", PrefsStore.getDeviceType(application));
                    HttpClient2.report(application, "https://collect.vendor.example/track/init", map);
                    break;
                }
                case 2: {
                    Map<String, String> map = new HashMap<>();
                    map.put("deviceId", PrefsStore.getDeviceId(application));
                    map.put("deviceIdType", PrefsStore.getDeviceType(application));
                    HttpClient2.report(application, "https://collect.vendor.example/track/user", map);
                    break;
                }
            }
        }
    };

    public OSETSDK() {
    }

    public static OSETSDK getInstance() {
        if (instance == null) {
            instance = new OSETSDK();
        }
        return instance;
    }

    /**
     * 初始化SDK
     * @param application 上下文
     * @param key 后台申请的key
     */
    public void init(final Application application, final String key, final OSETInitListener initListener) {
        // key must be non-null: calling equals on a null key throws before any other step runs.
        if (key.equals("YOUR_TEST_APP_KEY")) {
            Toast.makeText(application, "您现在正在使用测试ID测试，请在正式上线发版前替换成正式ID", Toast.LENGTH_SHORT).show();
        }
        // Stored adx preferences are cleared here and filled again by adapterHandler with the keys
        // from this init's response.
        PrefsStore.clearAdxPrefs(application);
        AdLog.logInfo("osetInit", "当前版本为4.7.3.1");
        // 检查各平台的fileprovider配置
        boolean b = true;
        try {
            // The file is only a path under the app's external files directory, passed to each
            // adapter's provider check.
            String filename = application.getExternalFilesDir("OD")+"/";
            File file = new File(filename + "111.apk");
             try {
                 Class.forName("com.qq.e.ads.splash.SplashAD");
                 b = b&new GdtAdapter().isFileProviderValid(application, file);
             } catch (Exception ignored) {}

             try {
                 Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                 b = b&new ChuanshanjiaLoader().isFileProviderValid(application, file);
             } catch (Exception ignored) {}

             try {
                 Class.forName("com.sigmob.windad.WindAds");
                 b = b&new SigmobAdManager().isFileProviderValid(application, file);
             } catch (Exception ignored) {}

             try {
                 Class.forName("com.od.OpenDsp");
                 b = b&new OpenDspAdapter().isFileProviderValid(application, file);
             } catch (Exception ignored) {}

             try {
                 Class.forName("com.iflytek.voiceads.IFLYAdSDK");
                 b = b&new XunfeiAdapter().isFileProviderValid(application, file);
             } catch (Exception ignored) {}
        } catch (Exception ignored) {

        }
        // On failure init returns before AdConfig.notInitialized is cleared, so OSETSplash.loadAds
        // keeps reporting S70004.
        if (!b) {
            initListener.onError("fileprovider配置有问题，请查看log日志关键词“initerror” 进行相应的配置");
            AdLog.logError("initError","初始化失败");
            return;
        }
        // Cleared as soon as the provider checks pass, even if the network request below fails
        // later.
        AdConfig.notInitialized = false;

         // This optional module is set up only when its SDK class is present; any exception is
         // swallowed.
         try{
             Class.forName("com.aiyingli.ibxmodule.IBXSdk");
             SdkInitializer sdkInitializer = new SdkInitializer();
             sdkInitializer.initSdk(application);
         } catch(Exception ignored){}

        // On API 29 and above the OAID route runs only when no device id is stored yet. If any of
        // the four OAID helper classes is missing, the fallback id is used instead.
        if (Build.VERSION.SDK_INT >= 29) {
            if (!AdConfig.hasDeviceId(application)) {
                try {
                    Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
                    Class.forName("com.bun.miitmdid.core.ErrorCode");
                    Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
                    Class.forName("com.bun.miitmdid.interfaces.IdSupplier");

                    // 对接OAID逻辑
                    OaidLoader.requestOaid(application);
                } catch (Exception e) {
                    // 缺少oaid类时使用备用设备标识
                    AdConfig.useFallbackDeviceId(application);
                }
            }
        } else if (Build.VERSION.SDK_INT < 29) {
            // Below API 29 the IMEI is read only if the stored type is not already "imei". A
            // missing permission, a null IMEI or an empty IMEI all lead to the fallback id. A
            // found IMEI is saved with type "imei", so later inits skip this block.
            if (!PrefsStore.getDeviceType(application).equals("imei")) {
                int permission = ContextCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 没有权限时使用备用设备标识
                    AdConfig.useFallbackDeviceId(application);
                } else {
                    TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
                    String imei = tm.getDeviceId();
                    if (imei != null && !imei.equals("")) {
                        PrefsStore.saveDeviceId(application, imei);
                        PrefsStore.saveDeviceType(application, "imei");
                    }   else {
                        // 获取不到 imei 时使用备用设备标识
                        AdConfig.useFallbackDeviceId(application);
                    }
                }
            }
        }
        // Screen size in pixels, taken from the application's resources.
        DisplayMetrics dm = application.getApplicationContext().getResources().getDisplayMetrics();
        AdConfig.screenWidth = dm.widthPixels;
        AdConfig.screenHeight = dm.heightPixels;
        AdConfig.appKey = key;
        // Must be assigned before the message below is queued, because the handler reads
        // application when it runs.
        this.application = application;
        // The message is only queued, so the user report runs later on trackHandler's thread.
        trackHandler.sendEmptyMessage(2);

        // Key and package name are joined into the URL without encoding.
        String urlStr = "https://service.vendor.example/app/init/"+key+"?package="+application.getPackageName();
        // For a response that parses, initListener gets either onError or onSuccess, never both:
        // onSuccess is the last call in the code == 1 branch.
        HttpClient2.get(urlStr, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                AdLog.logError("initError","初始化网络请求失败，请检查网络。");
                initListener.onError("初始化网络请求失败,信息如下:"+e.getMessage());
                // On network failure the fallback DSP is still set up, so a fallback key exists
                // even without server config.
                dspKeyHandler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    response.close();
                    AdLog.logDebug("httpresponse", body);
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    // onSuccess fires only when code is 1; other codes and JSON or read errors
                    // report onError.
                    if (code != 1) {
                        initListener.onError("初始化失败,code:" + code);
                    }
                    if (code == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // The init report is sent only when the response code is 1.
                        trackHandler.sendEmptyMessage(1);
                        int fullPadding = jsonObject.optInt("full_padding");
                        if (jsonArray!=null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Entries with an empty key are skipped. Each remaining entry is
                                // posted as its own message, so adapters are set up when
                                // adapterHandler processes it, which may be after onSuccess has
                                // fired.
                                if (!TextUtils.isEmpty(jsonArray.getJSONObject(i).optString("key"))) {
                                    Message message = new Message();
                                    message.obj = jsonArray.get(i);
                                    adapterHandler.sendMessage(message);
                                }
                            }
                        }
                        // Only full_padding 1 sets up the fallback DSP; any other value, including
                        // a missing field (optInt gives 0), skips it.
                        if (fullPadding == 1) {
                            dspKeyHandler.sendEmptyMessage(1);
                        }
                        initListener.onSuccess();
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    initListener.onError("初始化数据解析失败,信息如下:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Each message carries one partner entry. For a known agency whose marker class loads, the
     * adapter is set up, its flag is raised and the key is saved as "<agency>_appkey". For
     * example, sigmob with key "k" calls initSigmob, sets isLoadSIG and saves "sigmob_appkey" =
     * "k". If the class is missing, the catch returns before the key is saved. Unknown agencies
     * fall through the switch and still have their key saved.
     */
    public Handler adapterHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jb = (JSONObject) msg.obj;
            String advertisingAgency = jb.optString("advertisingAgency");
            String appKey = jb.optString("key");
            String appSecret = jb.optString("token");
            switch (advertisingAgency) {
                case "guangdiantong":
                    try {
                        Class.forName("com.qq.e.comm.managers.GDTAdSdk");
                        new GdtAdapter().init(application, appKey);
                        OSETLoadCommon.isLoadGDT = true;
                    } catch (Exception ignored) { return; }
                    break;
                case "chuanshanjia":
                    try {
                        Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                        new ChuanshanjiaLoader().init(application, appKey);
                        OSETLoadCommon.isLoadCSJ = true;
                    } catch (Exception ignored) { return; }
                    break;
                case "sigmob":
                    try {
                        Class.forName("com.sigmob.windad.WindAds");
                        new SigmobAdManager().initSigmob(application, appKey, appSecret);
                        OSETLoadCommon.isLoadSIG = true;
                    } catch (Exception ignored) { return; }
                    break;
                case "opendsp":
                    try {
                        Class.forName("com.od.OpenDsp");
                        // For opendsp only the key is stored here; the adapter itself is not set
                        // up in this handler.
                        AdConfig.openDspKey = appKey;
                        OSETLoadCommon.isLoadDSP = true;
                    } catch (Exception ignored) { return; }
                    break;
                case "kuaishou":
                    try {
                        Class.forName("com.kwad.sdk.api.KsAdSDK");
                        new KuaishouAdapter().init(application, appKey, appSecret);
                        OSETLoadCommon.isLoadKS = true;
                    } catch (Exception ignored) { return; }
                    break;
                case "xinyi":
                    try {
                        Class.forName("com.shenshi.sdk.Controller");
                        // xinyi only raises its flag once the class loads; no adapter init or key
                        // is passed on here.
                        OSETLoadCommon.isLoadXY = true;
                    } catch (Exception ignored) { return; }
                    break;
                case "xuefei":
                    try {
                        Class.forName("com.iflytek.voiceads.IFLYAdSDK");
                        new XunfeiAdapter().init(application, appKey);
                        OSETLoadCommon.isLoadXF = true;
                    } catch (Exception ignored) { return; }
                    break;
                case "feima":
                    try {
                        Class.forName("com.mob68.ad.RewardVideoAd");
                        // feima keeps its key and token in AdConfig instead of setting up an
                        // adapter.
                        AdConfig.feimaKey = appKey;
                        AdConfig.feimaToken = appSecret;
                        OSETLoadCommon.isLoadFM = true;
                    } catch (Exception ignored) { return; }
                    break;
                case "xmly":
                    try {
                        Class.forName("com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest");
                        XimalayaInitHelper.init(application, appKey, appSecret);
                        OSETLoadCommon.isLoadXMLY = true;
                    } catch (Exception ignored) { return; }
                    break;
                case "tuia":
                    try {
                        Class.forName("com.alibaba.sdk.android.cloudcode.CloudCodeInitializer");
                        new TuiaAdapter().init(application, appKey, appSecret);
                        OSETLoadCommon.isLoadALI = true;
                    } catch (Exception ignored) { return; }
                    break;

            }
            String adxKey = advertisingAgency + "_appkey";
            PrefsStore.putAdxString(application, adxKey, appKey);
        }
    };

    /**
     * Turns AdLog output on or off.
     */
    public void setIsDebug(boolean isdebug) {
        AdLog.setEnabled(isdebug);
    }

    // dsp兜底广告
    public Handler dspKeyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdConfig.dspFallbackKey = "YOUR_DSP_APP_KEY";
            try {
                Class.forName("com.od.OpenDsp");
                new OpenDspAdapter().init(application, "YOUR_DSP_APP_KEY");
            } catch (Exception ignored) {}
        }
    };

    /**
     * Works separately from init and uses its own application argument. The id is saved under
     * "juliym_appkey" and the flag is raised only if the class loads and the adapter init does not
     * throw.
     */
    public void setYMID(Application application, String id) {
        try {
            Class.forName("com.iBookStar.views.YmConfig");
            new YmRewardAdManager().init(application, id);
            PrefsStore.putAdxString(application, "juliym_appkey", id);
            OSETLoadCommon.isLoadYM = true;
        } catch (Exception ignored) {}
    }
}
