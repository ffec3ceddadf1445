/*
 * Wraps the Baidu ads SDK behind the app's own CJ listener interfaces for splash, full-screen
 * video, interstitial and template native ads. Each load method first re-runs init2 with the id
 * cached in DeviceInfo.cachedUserId, then builds the SDK ad object with a callback listener and
 * calls its load. The splash, full-screen and interstitial loaders also report a request start to
 * ApiService. SDK callbacks are then forwarded: a successful load reports success, calls
 * loadCallback.onResult("bd") and then the CJ listener's onLoad; a failure reports the error and
 * calls loadCallback.onClose; shows, clicks and closes go to the CJ listener. The most recent
 * splash, full-screen and interstitial ad objects are kept in public fields, so each new load
 * replaces the previous one.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.net.ApiService;
import cj.mobile.net.DeviceInfo;
import cj.mobile.net.Logger;
import cj.mobile.net.ResultListener;
import cj.mobile.net.Utils2;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

public class BaiduAdLoader {

    /**
     * Read by RewardAdListener and sent as-is in its reward report.
     */
    public String adPosId;
    /**
     * RewardAdListener sends a reward report only when this is neither null nor empty.
     */
    public String userId;
    /**
     * Each load call overwrites these references with the newly created SDK object.
     */
    public SplashAd splashAd;
    public RewardVideoAd rewardAd;
    public FullScreenVideoAd fullScreenAd;
    public ExpressInterstitialAd interstitialAd;
    /**
     * Picks when RewardAdListener sends its reward report: true on the ad's onAdShow, false on a
     * verified onRewardVerify.
     */
    public boolean rewardOnShow;

    /**
     * Enables device-ID reading, builds the SDK config with the given app id and dialog type and
     * animation style 0, and initialises the SDK. It then stores the id in
     * DeviceInfo.cachedUserId. Every load method calls init2 again with that stored value, so it
     * must hold the app id before any load runs.
     */
    public void init2(Context activity, String appId) {
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        //百度sdk初始化
        BDAdConfig config = new BDAdConfig.Builder()
                .setAppsid(appId)
                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0) //设置跳转样式
                        .setDlDialogAnimStyle(0) //设置跳转动画样式
                        .build()) //确认框参数配置
                .build(activity);
        config.init();
        DeviceInfo.cachedUserId = appId;
        Logger.logVerbose("init-bd", "version-" + AdSettings.getSDKVersion());
    }

    /**
     * posId and sourceId are used only for ApiService reports, while slotId is the SDK placement
     * id. Width and height arrive in pixels and are converted to dp before they reach the request.
     */
    public void loadSplash(final Activity activity, final String sourceId, final String posId, String slotId, final int w,
                           final int h,
                           final CJSplashListener listener,
                           final ResultListener loadCallback) {
        init2(activity, DeviceInfo.cachedUserId);
        RequestParameters.Builder builder = new RequestParameters.Builder()
                .setWidth(Utils2.pxToDp(activity, w))//自定义宽度
                .setHeight(Utils2.pxToDp(activity, h))//自定义高度
                .addExtra("timeout", "3000")//3秒超时
                .addExtra("fetchAd", "false")
                .addExtra("use_dialog_frame", "true");//跳转落地页为弹出式
        ApiService.reportRequestStart(activity, 1, "bd", posId, sourceId);
        // The splash ad is built on the application context, while reports still use the activity.
        splashAd = new SplashAd(activity.getApplicationContext(), slotId, builder.build(), new SplashInteractionListener() {
            @Override
            public void onAdDismissed() { //广告关闭回调
                listener.onClose();
            }

            //当开屏广告播出后回调此函数
            @Override
            public void onAdPresent() {
                listener.onShow();
                ApiService.reportShow(activity, 1, "bd", posId, sourceId);
            }

            @Override
            public void onAdClick() {
                listener.onClick();
            }

            @Override
            public void onLpClosed() {
                //广告落地页关闭时回调
            }

            @Override
            public void onADLoaded() { //广告数据加载回调
                ApiService.reportRequestSuccess(activity, 1, "bd", posId, sourceId);
                // loadCallback is told before the CJ listener, so the caller learns which network
                // filled before onLoad runs.
                loadCallback.onResult("bd");
                listener.onLoad();
            }

            @Override
            public void onAdFailed(String s) { //广告数据获取失败回调
                // A failed splash ends the request through loadCallback alone; the CJ listener
                // gets no callback for it.
                ApiService.reportError(activity, 1, "bd", posId, sourceId, s);
                loadCallback.onClose();
                Logger.logInfo("splash", "bd---" + s);
            }

            @Override
            public void onAdCacheSuccess() { //开屏素材缓存成功回调
                Logger.logInfo("splash", "bd---onAdCacheSuccess");
            }

            @Override
            public void onAdCacheFailed() { //开屏素材缓存失败回调
                Logger.logInfo("splash", "bd---onAdCacheFailed");
            }
        });
        splashAd.load();
    }

    /**
     * The parameter order here is posId, slotId, sourceId, which differs from loadSplash; callers
     * must match it.
     */
    public void loadFullScreen(final Activity activity, String posId, String slotId, final String sourceId,
                               final CJFullListener listener,
                               final ResultListener
                                       loadCallback) {
        init2(activity, DeviceInfo.cachedUserId);
        ApiService.reportRequestStart(activity, 4, "bd", posId, sourceId);
        fullScreenAd = new FullScreenVideoAd(activity, slotId,
                new FullScreenVideoAd.FullScreenVideoAdListener() {

                    @Override
                    public void onAdShow() {
                        ApiService.reportShow(activity, 4, "bd", posId, sourceId);
                        listener.onShow();
                    }

                    @Override
                    public void onAdLoaded() {
                        ApiService.reportRequestSuccess(activity, 4, "bd", posId, sourceId);
                        loadCallback.onResult("bd");
                        listener.onLoad();
                    }

                    @Override
                    public void onAdSkip(float v) {
                    }

                    @Override
                    public void onAdFailed(String s) {
                        ApiService.reportError(activity, 4, "bd", posId, sourceId, s);
                        loadCallback.onClose();
                        Logger.logInfo("full", "bd---" + s);
                    }

                    // The float passed to onAdClose is ignored, and the close is forwarded
                    // unchanged.
                    @Override
                    public void onAdClose(float v) {
                        listener.onClose();
                    }

                    @Override
                    public void onAdClick() {
                        listener.onClick();
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                    }

                    // The end of playback is reported to the CJ listener as onVideoEnd.
                    @Override
                    public void playCompletion() {
                        listener.onVideoEnd();
                    }
                });
        fullScreenAd.load();
    }

    /**
     * The parameter order here is slotId, posId, sourceId. Errors are reported with the SDK's
     * integer code rather than its message.
     */
    public void loadInterstitial(final Activity activity, String slotId, final String posId, final String sourceId,
                                 final CJInterstitialListener listener,
                                 final ResultListener
                                         loadCallback) {
        init2(activity, DeviceInfo.cachedUserId);
        interstitialAd = new ExpressInterstitialAd(activity, slotId);
        ApiService.reportRequestStart(activity, 3, "bd", posId, sourceId);
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {

            @Override
            public void onNoAd(int errorCode, String s) {
                // onNoAd and onAdFailed both report the code and end the request through
                // loadCallback.
                ApiService.reportError(activity, 3, "bd", posId, sourceId, errorCode);
                loadCallback.onClose();
                Logger.logInfo("interstitial", "bd" + errorCode + "---" + s);
            }

            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onVideoDownloadSuccess() {
                // 视频下载成功回调
            }

            @Override
            public void onVideoDownloadFailed() {
                // 视频下载失败回调
            }

            @Override
            public void onADLoaded() {
                ApiService.reportRequestSuccess(activity, 3, "bd", posId, sourceId);
                loadCallback.onResult("bd");
                listener.onLoad();
            }

            @Override
            public void onADExposed() {
                ApiService.reportShow(activity, 3, "bd", posId, sourceId);
                listener.onShow();
            }


            @Override
            public void onAdFailed(int i, String s) {
                ApiService.reportError(activity, 3, "bd", posId, sourceId, i);
                loadCallback.onClose();
                // Only the onAdFailed path passes the failure message to the ad's biddingFail.
                interstitialAd.biddingFail(s);
                Logger.logInfo("interstitial", "bd" + i + "---" + s);
            }


            @Override
            public void onAdClick() {
                listener.onClick();
            }


            @Override
            public void onLpClosed() {
            }


            @Override
            public void onADExposureFailed() {
            }


            @Override
            public void onAdClose() {
                listener.onClose();
            }
        });
        interstitialAd.load();
    }

    /**
     * No request start is reported for this format. Loaded ads go to NativeExpressLoadListener,
     * which calls renderExpress for each response. downloadAppConfirmPolicy(1) sets how the SDK
     * confirms app downloads.
     */
    public void loadNativeExpress(final Activity activity, final String posId, final String sourceId, String slotId,
                                  final CJNativeExpressListener nativeListener, final ResultListener loadCallback) {
        init2(activity, DeviceInfo.cachedUserId);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        // 初始化百度 native ad manager
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(activity, slotId);
        // The listener keeps this loader so that it can call renderExpress on each response it
        // receives.
        BaiduNativeManager.ExpressAdListener listener = new NativeExpressLoadListener(this, activity, posId, sourceId, nativeListener, loadCallback);
        mBaiduNativeManager.loadExpressAd(requestParameters, listener);
    }

    /**
     * 信息流模版渲染
     */
    public final void renderExpress(final Activity activity, final String posId, final String sourceId,
                               final CJNativeExpressListener listener, final ExpressResponse
                                       response) {
        // Clicks and exposures are forwarded with the response's express view, so the CJ listener
        // can tell which ad they came from. Only an exposure is reported, using code 6. Render
        // success, render failure and union clicks are ignored.
        response.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {
                listener.onClick(response.getExpressAdView());
            }

            // 广告曝光回调
            @Override
            public void onAdExposed() {
                ApiService.reportShow(activity, 6, "bd", posId, sourceId);
                listener.onShow(response.getExpressAdView());
            }

            // 广告渲染成功
            @Override
            public void onAdRenderSuccess(View view, float v, float v1) {

            }

            @Override
            public void onAdRenderFail(View view, String s, int i) {
            }

            @Override
            public void onAdUnionClick() {
            }
        });
        // 监听流模版广告关闭
        response.setAdDislikeListener(new DislikeListener(this, activity, listener, response));
        // Both listeners are attached before render, so any callback that render triggers already
        // reaches them.
        response.render();
    }
}
