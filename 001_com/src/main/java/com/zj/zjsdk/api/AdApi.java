/*
 * Declares the single interface through which the SDK's public classes reach its implementation. A
 * few setup calls cover initialization, user id, debug mode, HTTPS-only and personalization; the
 * rest are factories, one per ad format. Each factory takes the host Activity, an id or key and a
 * listener, and returns a handle from the api.i package that the caller then uses to load and
 * show. The three newJS methods return the bridge objects that the js wrappers obtain from
 * PlugManager's API and forward to.
 */
package com.zj.zjsdk.api;

import android.app.Activity;
import android.content.Context;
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

public interface AdApi {
    /**
     * Returns nothing, so the outcome of initialization reaches the caller only through the
     * listener.
     */
    void init(Context context, String appId, ZjSdk.ZjSdkInitListener initListener);

    void setUserId(Context context, String userId);

    void isDebug(boolean isDebug);

    void isHttpsOnly(boolean httpsOnly);

    /**
     * The only setup call here that returns a value; the int state is passed through as given.
     */
    boolean setPersonalizedState(int personalizedState);

    IBanner banner(Activity activity, String adId, ZjBannerAdListener listener);

    ISplash splash(Activity activity, String adId, int maxAdShowTime, ZjSplashAdListener listener);

    IFullScreenVideo fullScreenVideo(Activity activity, String adId, ZjFullScreenVideoAdListener listener);

    INative nativeAd(Activity activity, String adId, ZjNativeAdListener listener);

    IInterstitial interstitial(Activity activity, String adId, ZjInterstitialAdListener listener);

    /**
     * Here the load-only choice is fixed when the handle is created, whereas fullScreenVideo,
     * interstitial and nativeAd receive it later through their handle's loadAd.
     */
    IRewardVideo rewardVideo(Activity activity, String adId, boolean isLoadOnly, ZjRewardVideoAdListener listener);

    /**
     * Unlike most factories, this one also takes the container to draw in and the user up front.
     */
    ISuspend suspend(Activity activity, String adId, ViewGroup container, ZjUser user, ZjAdListener listener);

    /**
     * Identified by an app id and a path instead of an ad id.
     */
    IMiniProgram miniProgram(Activity activity, String appId, String path, ZjMiniListener listener);

    IDy dy(Activity activity, String adId, ZjDouYinAdListener listener);

    /**
     * Content and news are looked up by a key rather than an ad id.
     */
    IContent content(Activity activity, String key, ZjContentAdListener listener);

    IExpressFeedFullVideo expressFeedFullVideo(Activity activity, String adId, ZjExpressFeedFullVideoListener listener);

    IH5 h5(Activity activity, String customId, ZjUser user, ZjH5ContentListener listener);

    /**
     * The parent view is bound at creation, so loading later needs no container argument.
     */
    INativeExpress nativeExpress(Activity activity, String adId, ViewGroup parent, ZjNativeExpressAdListener listener);

    INativeMovie nativeMovie(Activity activity, String adId, ViewGroup parent, ZjNativeMovieAdListener listener);

    ITask task(Activity activity, String adId, ZjAdListener listener);

    IYw yw(Activity activity, String adId, ZjYwTaskListener listener);

    IRed red(Activity activity, String adId, ZjRedAdListener listener);

    INews news(Activity activity, String key, ZjNewsListener listener);

    /**
     * Each call returns the bridge object for one wrapper, and the js wrappers each make exactly
     * one such call, in their field initializer.
     */
    IJsSdk newJSSdk();

    IJsAdSdk newJSAdSdk();

    IJSAppSdk newJSAppSdk();
}
