/*
 * Implements AdApi as a thin factory over the plugin. Global settings (https-only, debug, init,
 * personalized state and user id) go straight to SdkConfig2, whose static fields hold them. Those
 * settings therefore apply to every loader created afterwards, whichever Api instance set them.
 * Each ad-format method builds a new loader from the plugin's ad2/base packages and returns it as
 * the matching interface. The Api object keeps no state of its own, so the caller owns each
 * returned object and its lifecycle.
 */
package com.zj.zjsdkplug;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.zj.zjsdk.ZjH5ContentListener;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdListener;
import com.zj.zjsdk.ad.ZjBannerAdListener;
import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdk.ad.ZjDouYinAdListener;
import com.zj.zjsdk.ad.ZjFullScreenVideoAdListener;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.ad.ZjMiniListener;
import com.zj.zjsdk.ad.ZjNativeExpressAdListener;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;
import com.zj.zjsdk.ad.ZjSplashAdListener;
import com.zj.zjsdk.ad.ZjYwTaskListener;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdListener;
import com.zj.zjsdk.ad.natives.ZjNativeMovieAdListener;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IBanner;
import com.zj.zjsdk.api.i.IContent;
import com.zj.zjsdk.api.i.IDy;
import com.zj.zjsdk.api.i.IExpressFeedFullVideo;
import com.zj.zjsdk.api.i.IFullScreenVideo;
import com.zj.zjsdk.api.i.IH5;
import com.zj.zjsdk.api.i.IInterstitial;
import com.zj.zjsdk.api.i.IJSAppSdk;
import com.zj.zjsdk.api.i.IJsAdSdk;
import com.zj.zjsdk.api.i.IJsSdk;
import com.zj.zjsdk.api.i.IMiniProgram;
import com.zj.zjsdk.api.i.INative;
import com.zj.zjsdk.api.i.INativeExpress;
import com.zj.zjsdk.api.i.INativeMovie;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdk.api.i.IRed;
import com.zj.zjsdk.api.i.IRewardVideo;
import com.zj.zjsdk.api.i.ISplash;
import com.zj.zjsdk.api.i.ISuspend;
import com.zj.zjsdk.api.i.ITask;
import com.zj.zjsdk.api.i.IYw;
import com.zj.zjsdkplug.base.loader.BannerAd;
import com.zj.zjsdkplug.ad2.ContentAdLoader;
import com.zj.zjsdkplug.ad2.DouyinAdLoader;
import com.zj.zjsdkplug.ad2.ExpressFullVideoFeedAdLoader;
import com.zj.zjsdkplug.ad2.FullScreenVideoAdLoader;
import com.zj.zjsdkplug.ad2.H5AdLoader;
import com.zj.zjsdkplug.ad2.InterstitialAd;
import com.zj.zjsdkplug.ad2.MiniProgramAd;
import com.zj.zjsdkplug.ad2.NativeAd;
import com.zj.zjsdkplug.base.api.NativeExpressAd;
import com.zj.zjsdkplug.base.api.NativeMovieAd;
import com.zj.zjsdkplug.ad2.NewsAd;
import com.zj.zjsdkplug.base.ad2.RewardVideoAd2;
import com.zj.zjsdkplug.base.ad2.SplashAd2;
import com.zj.zjsdkplug.ad2.SuspendAd;
import com.zj.zjsdkplug.ad2.TaskAd;
import com.zj.zjsdkplug.ad2.VoiceRedAd;
import com.zj.zjsdkplug.ad2.YuWanAd;
import com.zj.zjsdkplug.js.ZjJSAdSdk;
import com.zj.zjsdkplug.js.ZjJSAppSdk;
import com.zj.zjsdkplug.js.ZjJSSdk;

public class Api implements AdApi {
    @Override
    public void isHttpsOnly(boolean httpsOnly) {
        SdkConfig2.setHttpsOnly(httpsOnly);
    }

    @Override
    public void isDebug(boolean debug) {
        // SdkConfig2.setDebug also re-initialises Logger with the new flag, so the logging level
        // changes at once rather than at the next init.
        SdkConfig2.setDebug(debug);
    }

    @Override
    public void init(@NonNull Context context, @NonNull String appId, ZjSdk.ZjSdkInitListener events) {
        // Forwards with no user id and no variants. Detection, device ids and core setup run only
        // in the app's main process; see SdkConfig2.initSdk.
        SdkConfig2.init(context, appId, events);
    }

    @Override
    public boolean setPersonalizedState(int state) {
        // Returns true whenever the call completes, because errors inside each network's setter
        // are only logged. State 1 turns personalization off in every detected network, and any
        // other value turns it on.
        return SdkConfig2.setPersonalizedState(state);
    }

    @Override
    public void setUserId(Context context, String userId) {
        // A blank userId is not stored, but SdkConfig2.setUserId still runs its reflective second
        // step with the given context.
        SdkConfig2.setUserId(context, userId);
    }

    @Override
    public ITask task(@NonNull Activity activity, @NonNull String userId, ZjAdListener listener) {
        // None of these factory methods caches anything. Two calls with the same userId give two
        // independent loaders.
        return new TaskAd(activity, userId, listener);
    }

    @Override
    public IContent content(@NonNull Activity activity, @NonNull String userId, ZjContentAdListener listener) {
        return new ContentAdLoader(activity, userId, listener);
    }

    @Override
    public IH5 h5(@NonNull Activity activity, @NonNull String userId, ZjUser user, ZjH5ContentListener listener) {
        return new H5AdLoader(activity, userId, user, listener);
    }

    @Override
    public IRewardVideo rewardVideo(@NonNull Activity activity, @NonNull String userId, boolean vertical, @NonNull ZjRewardVideoAdListener listener) {
        return new RewardVideoAd2(activity, userId, vertical, listener);
    }

    @Override
    public ISuspend suspend(@NonNull Activity activity, @NonNull String userId, ViewGroup container, ZjUser user, @NonNull ZjAdListener listener) {
        return new SuspendAd(activity, userId, container, user, listener);
    }

    @Override
    public IExpressFeedFullVideo expressFeedFullVideo(@NonNull Activity activity, @NonNull String userId, ZjExpressFeedFullVideoListener listener) {
        return new ExpressFullVideoFeedAdLoader(activity, userId, listener);
    }

    @Override
    public INativeExpress nativeExpress(@NonNull Activity activity, @NonNull String userId, ViewGroup adLayout, ZjNativeExpressAdListener listener) {
        return new NativeExpressAd(activity, userId, adLayout, listener);
    }

    @Override
    public IFullScreenVideo fullScreenVideo(@NonNull Activity activity, @NonNull String userId, ZjFullScreenVideoAdListener listener) {
        return new FullScreenVideoAdLoader(activity, userId, listener);
    }

    @Override
    public IYw yw(@NonNull Activity activity, @NonNull String userId, ZjYwTaskListener listener) {
        return new YuWanAd(activity, userId, listener);
    }

    @Override
    public IDy dy(@NonNull Activity activity, @NonNull String userId, ZjDouYinAdListener listener) {
        return new DouyinAdLoader(activity, userId, listener);
    }

    @Override
    public ISplash splash(@NonNull Activity activity, @NonNull String userId, int skip, ZjSplashAdListener listener) {
        return new SplashAd2(activity, userId, skip, listener);
    }

    @Override
    public IInterstitial interstitial(@NonNull Activity activity, @NonNull String userId, ZjInterstitialAdListener listener) {
        return new InterstitialAd(activity, userId, listener);
    }

    @Override
    public INative nativeAd(@NonNull Activity activity, @NonNull String userId, ZjNativeAdListener listener) {
        return new NativeAd(activity, userId, listener);
    }

    @Override
    public INativeMovie nativeMovie(@NonNull Activity activity, @NonNull String userId, ViewGroup adLayout, ZjNativeMovieAdListener listener) {
        return new NativeMovieAd(activity, userId, adLayout, listener);
    }

    @Override
    public IBanner banner(@NonNull Activity activity, @NonNull String userId, ZjBannerAdListener listener) {
        return new BannerAd(activity, userId, listener);
    }

    @Override
    public IRed red(@NonNull Activity activity, @NonNull String userId, ZjRedAdListener listener) {
        return new VoiceRedAd(activity, userId, listener);
    }

    @Override
    public INews news(@NonNull Activity activity, @NonNull String userId, ZjNewsListener listener) {
        return new NewsAd(activity, userId, listener);
    }

    @Override
    public IMiniProgram miniProgram(@NonNull Activity activity, @NonNull String userName, @NonNull String appPage, ZjMiniListener listener) {
        // Unlike the other factories, the second argument here is a user name rather than a user
        // id, and it is paired with the page to open.
        return new MiniProgramAd(activity, userName, appPage, listener);
    }

    @Override
    public IJSAppSdk newJSAppSdk() {
        // The three JS factories return objects not yet bound to any WebView. ZjGameActivity shows
        // the binding step: it calls setJSSDKCallBack(activity, webView, user) and registers the
        // result with addJavascriptInterface.
        return new ZjJSAppSdk();
    }

    @Override
    public IJsSdk newJSSdk() {
        return new ZjJSSdk();
    }

    @Override
    public IJsAdSdk newJSAdSdk() {
        return new ZjJSAdSdk();
    }

}
