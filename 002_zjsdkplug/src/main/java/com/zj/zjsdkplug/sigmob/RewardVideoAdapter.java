/*
 * Adapts the Sigmob rewarded video SDK, reached only through reflection, to the plugin's
 * RewardVideoAd2 contract. loadAd builds a request and an ad object, attaches a dynamic proxy as
 * the SDK listener and starts the load. The proxy sends the load result to adData and sends show,
 * click, completion, reward and close events to options. The isClosed flag is set false on each
 * load and true on load success, and together with the SDK's own isReady it gates show2. loadVideo
 * and show2 both play the loaded ad, so loadAd must succeed first; otherwise 999001 is reported.
 */
package com.zj.zjsdkplug.sigmob;

import android.app.Activity;
import android.util.Pair;

import com.zj.zjsdkplug.base.ad.RewardVideoAd2;
import com.zj.zjsdkplug.base.callback.AdStateListener;
import com.zj.zjsdkplug.base.config.RewardParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class RewardVideoAdapter extends RewardVideoAd2 {
    public RewardVideoAdapter(AdLoader loader, Activity activity, AdItem adInfo,
                              AdStateListener options, RewardParams adData) {
        super(loader, activity, adInfo, options, adData);
    }

    /**
     * Holds the WindRewardedVideoAd created by the latest loadAd; it stays null until a load
     * reaches that constructor, and each later load replaces it.
     */
    private Object rewardAd;

    /**
     * Returns true only when an ad object exists, the load-success callback has set isClosed, and
     * the SDK's isReady returns Boolean true. Any other non-exception outcome reports 999001
     * through options.onAdFailed. A reflection failure is only logged and yields false, with no
     * failure callback.
     */
    private boolean isRewardReady() {
        boolean ready = false;
        try {
            // isReady is invoked only when an ad object exists; with none, callback stays null and
            // the check below fails.
            Object callback = rewardAd == null ? null : Class.forName("com.sigmob.windad.rewardedVideo.WindRewardedVideoAd").getMethod("isReady")
                    .invoke(rewardAd);
            if (rewardAd != null && isClosed && callback instanceof Boolean && (boolean) callback) {
                ready = true;
            } else {
                if (options != null) {
                    options.onAdFailed(adInfo, 999001, "成功加载广告后再进行广告展示！", true);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("RewardVideo", "isReady error", e);
        }
        return ready;
    }

    @Override
    public void loadAd() {
        // Cleared first so an ad from an earlier load cannot pass the ready check while this one
        // is loading or after it fails.
        isClosed = false;
        try {
            final Class<?> WindRewardAdRequest = Class.forName("com.sigmob.windad.rewardedVideo.WindRewardAdRequest");
            Constructor<?> callbackConstructor = WindRewardAdRequest.getConstructor(String.class,String.class,Map.class);
            // The request carries the placement id and the user id as its two string arguments,
            // with no extra options map.
            Object window = callbackConstructor.newInstance(adInfo.posId,loader.userId,null);

            // The ad object is bound to the adapter's activity and to the request built above.
            Class<?>  myappClasss = Class.forName("com.sigmob.windad.rewardedVideo.WindRewardedVideoAd");
            callbackConstructor = myappClasss.getConstructor(Activity.class,WindRewardAdRequest);
            rewardAd = callbackConstructor.newInstance(activity,window);

            final Class<?> WindRewardedVideoAdListener = Class.forName("com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener");
            // The proxy implements the SDK listener interface at runtime, so this class compiles
            // without the SDK. Each callback is dispatched by method name, and names not listed
            // below fall through with no effect.
            Object callback = Proxy.newProxyInstance(WindRewardedVideoAdListener.getClassLoader(), new Class[]{
                    WindRewardedVideoAdListener}, new InvocationHandler() {
                //InvocationHandler 做proxy执行的代理
                @Override
                public Object invoke(Object proxy, Method method, Object[] paramArgs) {
                    if (method != null) {
                        switch (method.getName()) {
                            // Preload results are ignored; only the load callbacks below change
                            // state.
                            case "onVideoAdPreLoadSuccess":
                                break;
                            case "onVideoAdPreLoadFail":
                                break;
                            case "onVideoAdLoadSuccess":
                                // Marks the ad loaded before notifying adData, so a show2 made
                                // from inside onAdLoaded already passes the ready check.
                                isClosed = true;
                                //加载成功
                                if (adData != null) {
                                    adData.onAdLoaded(adInfo,RewardVideoAdapter.this);
                                }
                                break;
                            case "onVideoAdLoadError":
                                if (adData != null) {
                                    // The error is recorded only inside this adData null check, so
                                    // without adData a load failure is neither reported nor
                                    // recorded.
                                    Pair<Integer, String> error = SigmobSdkInit.toErrorPair(paramArgs);
                                    adData.onAdError(adInfo, error.first, error.second);
                                    com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, error.first, error.second);
                                }
                                break;
                            case "onVideoAdPlayStart":
                                if (options != null) {
                                    options.onAdShow(adInfo);
                                }
                                break;
                            case "onVideoAdPlayEnd":
                                //播放完成
                                if (options != null) {
                                    options.onVideoComplete(adInfo);
                                }
                                break;
                            case "onVideoAdClicked":
                                //点击按钮
                                if (options != null) {
                                    options.onAdClicked(adInfo);
                                }
                                break;
                            case "onVideoAdPlayError":
                                if (options != null) {
                                    // toErrorPair falls back to (20000, "unknown error") when the
                                    // SDK error can't be read, so onAdFailed still gets a code and
                                    // a message.
                                    Pair<Integer, String> error = SigmobSdkInit.toErrorPair(paramArgs);
                                    options.onAdFailed(adInfo, error.first, error.second, true);
                                    com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, error.first, error.second);
                                }
                                break;
                            case "onVideoAdClosed":
                                //广告被关闭
                                if (options != null) {
                                    try {
                                        // The close callback's first argument is read through
                                        // isComplete. onReward fires only when it returns
                                        // Boolean true; an exception is logged and the close still
                                        // goes through.
                                        Object success = paramArgs[0].getClass().getMethod("isComplete").invoke(paramArgs[0]);
                                        if (success instanceof Boolean && (Boolean) success) {
                                            options.onReward(adInfo);
                                        }
                                    } catch (Throwable e) {
                                        Logger.logErrorWithTrace("RewardVideo", "isComplete error", e);
                                    }
                                    // onAdClose runs after the reward check whatever it found, so
                                    // a reward, when given, comes before the close.
                                    options.onAdClose(adInfo);
                                }
                                break;
                        }
                    }
                    return proxy;
                }
            });
            // The listener is attached before loadAd is invoked, so it is in place for the load
            // callbacks.
            myappClasss.getMethod("setWindRewardedVideoAdListener", WindRewardedVideoAdListener)
                    .invoke(rewardAd, callback);
            myappClasss.getMethod("loadAd").invoke(rewardAd);
        } catch (Throwable e) {
            // Any reflection or SDK failure while building or loading ends here and is reported as
            // 999000 with a "-99_" prefix before the described throwable.
            Logger.logErrorWithTrace("RewardVideo", "loadAd error", e);
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-99_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void show2(Activity activity) {
        // When the check fails it has already reported the failure, so nothing more happens here.
        if (isRewardReady()) {
            if (options != null) {
                // onAdPrepared fires before show is invoked, even if the show call then throws.
                options.onAdPrepared(adInfo);
            }
            // 调用此方法播放视频
            try {
                final Class<?> myappClasss = Class.forName("com.sigmob.windad.rewardedVideo.WindRewardedVideoAd");
                // The extra options map is passed as null.
                myappClasss.getMethod("show", Activity.class, HashMap.class)
                        .invoke(rewardAd, activity, null);
            } catch (Throwable e) {
                Logger.logErrorWithTrace("RewardVideo","show error",e);
                if (options != null) {
                    // A failed show reports 999000 with a "-100_" prefix; isClosed is left set.
                    options.onAdFailed(adInfo, 999000, "-100_" + ThrowableFormatter.describe(e), true);
                }
            }
        }
    }

    @Override
    public void loadVideo() {
        // Plays with the activity given at construction, not one passed in.
        show2(activity);
    }
}
