/*
 * Holds the Sigmob SDK entry points and the state the ad listeners share. initSigmob starts the
 * SDK. The load methods each send a request tracking event, create the ad with a listener that
 * reports back to the caller, and start loading; rewarded and interstitial ads are kept in fields
 * so the matching show and destroy methods can act on them later. userId and reportEnabled are
 * read by RewardListener and RewardPlayStartTask through the static getters at event time.
 * isFileProviderValid checks that the Sigmob file provider authority resolves.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.core.HttpClient2;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.n.AdLog;
import com.sigmob.sdk.SigmobFileProvider;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import java.io.File;
import java.util.HashMap;

/*
Sigmob广告加载
 */
public class SigmobAdManager {
    /**
     * Optional user id; when non-empty, RewardPlayStartTask appends it as a userId query parameter
     * to the reward input request.
     */
    public String userId;

    /**
     * These static accessors let the listeners and tasks in this package read the manager's
     * settings through the owner reference they hold.
     */
    public static String getUserId(SigmobAdManager manager) {
        return manager.userId;
    }

    public static boolean isReportEnabled(SigmobAdManager manager) {
        return manager.reportEnabled;
    }

    /**
     * Both setters return this, so calls can be chained, for example
     * setUserId("u1").setReportEnabled(true).
     */
    public SigmobAdManager setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SigmobAdManager setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
        return this;
    }

    /**
     * When true, RewardListener sends HttpClient2.reportReward with the userId and sdkType at
     * playback end.
     */
    public boolean reportEnabled;

    //Sigmob 激励视频
    public WindRewardedVideoAd rewardedVideoAd;
    //Sigmob 插屏
    public WindInterstitialAd interstitialAd;


    /**
     * 初始化Sigmob模块
     *
     * @param appId  appID，sigmob平台申请
     * @param appKey appKey，sigmob平台申请
     */
    public void initSigmob(Application application, String appId, String appKey) {
        // Starts the shared WindAds instance with the app id and key, then logs the SDK version.
        WindAds sdkAdInstance = WindAds.sharedAds();
        sdkAdInstance.startWithOptions(application, new WindAdOptions(appId, appKey, false));
        AdLog.logDebug("osetInit", "初始化sigmob完成:" + WindAds.getVersion());
    }


    /**
     * 展示Sigmob的激励视频
     *
     * @param ctx 上下文,必须为Activity
     */
    public void showRewardedVideo(Activity ctx) {
        // Does nothing unless loadRewardAd has stored an ad and destroyRewardedVideo has not
        // cleared it since.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show(ctx, (HashMap) null);
        }
    }

    /*
    销毁激励视频广告
     */
    public void destroyRewardedVideo() {
        // The field is nulled after destroy, so a later show call becomes a no-op until the next
        // load.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    /*
    插屏
     */

    /**
     * 展示Sigmob插屏视频广告
     *
     * @param ctx 上下文,必须为Activity
     */
    public void showInterstitialAd(Activity ctx) {
        // Acts on the most recent interstitial created by loadInterstitialAd; does nothing when
        // none is stored.
        if (interstitialAd != null) {
            interstitialAd.show(ctx, null);
        }
    }

    /*
    销毁插屏广告
     */
    public void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
    /*
    通过获取文件Uri检查sigprovider是否配置正确
     */
    public boolean isFileProviderValid(Context ctx,File file){
        // Resolving a Uri only succeeds when a provider with authority package name plus
        // ".sigprovider" is declared; for package com.example.app that is
        // com.example.app.sigprovider. Any exception is logged and returns false.
        try {
            SigmobFileProvider.getUriForFile(ctx,ctx.getPackageName() + ".sigprovider", file);
            return true;
        }catch (Exception e){
            AdLog.logError("initError","请检查sigmob需要配置的sigprovider是否正确");
            return false;
        }
    }

    /**
     * 加载Sigmob的splash
     *
     * @param ctx           上下文,必须为Activity
     * @param placementId   广告位ID
     * @param listener      广告回调
     * @param loadListener  加载结果回调
     */
    public void loadSplashAd(Activity ctx, String sdkType, String autoIdentify,
                             ViewGroup viewContainer, String placementId,
                             OSETListener listener, SDKItemLoadListener loadListener) {

        // Builds a splash request that keeps auto-hide enabled and uses a fetch delay of 2. The
        // request event is sent before the splash view is created.
        WindSplashAdRequest request = new WindSplashAdRequest(placementId, "", null);
        request.setDisableAutoHideAd(false);
        request.setFetchDelay(2);

        // Splash events use the constant 0 and pass autoIdentify then sdkType, the same order
        // SplashListener stores as sourceId and groupId.
        HttpClient2.sendEvent("http://track.adserver.example/track/event/request", ctx, autoIdentify, sdkType, 0, "sigmob");
        // Unlike the other formats, the splash ad is not kept in a field; loadAdAndShow both loads
        // it and shows it in viewContainer.
        WindSplashAD windSplashAd = new WindSplashAD(ctx, request, new SplashListener(this, ctx, autoIdentify, sdkType, listener, loadListener));
        windSplashAd.loadAdAndShow(viewContainer);
    }

    /**
     * 加载Sigmob的插屏视频
     *
     * @param ctx          上下文,必须为Activity
     * @param placementId  广告位ID
     * @param listener     广告回调
     * @param loadListener 加载结果回调
     */
    public void loadInterstitialAd(Activity ctx, String sdkType, String placementId, String adId,
                                   OSETVideoListener listener, SDKItemLoadListener loadListener) {
        WindInterstitialAdRequest request = new WindInterstitialAdRequest(placementId, "", null);
        // Each call replaces the stored interstitial, so showInterstitialAd and
        // destroyInterstitial act on the latest one. The listener is attached before loadAd so
        // that no callback is missed.
        interstitialAd = new WindInterstitialAd(ctx, request);
        interstitialAd.setWindInterstitialAdListener(new InterstitialListener(this, ctx, loadListener, sdkType, adId, listener));
        HttpClient2.sendEvent("http://track.adserver.example/track/event/request", ctx, sdkType, adId, 3, "sigmob");
        interstitialAd.loadAd();
    }

    /**
     * 加载Sigmob的激励视频
     *
     * @param ctx          上下文,必须为Activity
     * @param placementId  广告位ID
     * @param listener     广告回调
     * @param loadListener 加载结果回调
     */
    public void loadRewardAd(Activity ctx, boolean isRewardBack, String sdkType, String placementId, String adId,
                             OSETVideoListener listener, SDKItemLoadListener loadListener) {
        WindRewardAdRequest request = new WindRewardAdRequest(placementId, "", null);
        // Same pattern as the interstitial: the listener is set and the request event (tagged 4)
        // is sent before loadAd starts.
        rewardedVideoAd = new WindRewardedVideoAd(ctx, request);
        rewardedVideoAd.setWindRewardedVideoAdListener(new RewardListener(this, ctx, loadListener, sdkType, adId, listener, isRewardBack));
        HttpClient2.sendEvent("http://track.adserver.example/track/event/request", ctx, sdkType, adId, 4, "sigmob");
        rewardedVideoAd.loadAd();
    }

}
