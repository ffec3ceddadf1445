/*
 * Loads and shows a Sigmob interstitial ad as a full-screen video without compiling against the
 * SDK: each SDK class is found by name at run time and called through reflection. loadAd resets
 * the two state flags, builds the request and ad object, attaches a dynamic-proxy listener, and
 * starts loading. The proxy routes SDK callbacks to adData for load results and to options for
 * playback events. isClosed is set true only by the load-success callback and isPlaying only after
 * a show, and loadAd2 checks both, so it shows only after a successful load and once per load.
 */
package com.zj.zjsdkplug.sigmob;

import android.app.Activity;
import android.util.Pair;

import com.zj.zjsdkplug.base.ad.FullScreenVideoAd2;
import com.zj.zjsdkplug.base.callback.AdRewardListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ReflectiveFullScreenVideoAd extends FullScreenVideoAd2 {

    /**
     * Holds the reflected WindInterstitialAd instance; it is replaced on each loadAd and read by
     * loadAd2 and by the close callback, which destroys it.
     */
    private Object adObject;

    public ReflectiveFullScreenVideoAd(AdLoader loader, Activity activity, AdItem adInfo, AdRewardListener options, AdCallbackHolder adData) {
        super(loader, activity, adInfo, options, adData);
    }

    @Override
    public void loadAd() {
        // Resetting both flags here means a new load always starts unshowable until the success
        // callback sets isClosed again.
        isClosed = false;
        isPlaying = false;
        try {
            Class<?> windInterstitialAdRequestClass = Class.forName("com.sigmob.windad.interstitial.WindInterstitialAdRequest");
            // The request is built with the placement id, an empty second string and a null map;
            // if this three-argument constructor is absent the call throws and the catch reports a
            // load failure.
            Object request = windInterstitialAdRequestClass.getConstructor(String.class, String.class, Map.class).newInstance(adInfo.placementId, "", null);
            Class<?> windInterstitialAdClass = Class.forName("com.sigmob.windad.interstitial.WindInterstitialAd");
            // adObject is assigned before the listener is set, so the close callback, which reads
            // this field, sees the current ad.
            adObject = windInterstitialAdClass.getConstructor(Activity.class, windInterstitialAdRequestClass).newInstance(activity, request);
            // The SDK listener is implemented through a dynamic proxy so the SDK classes are only resolved at runtime
            Class<?> windInterstitialAdListenerClass = Class.forName("com.sigmob.windad.interstitial.WindInterstitialAdListener");
            // The handler dispatches on method name only, so any listener method not named below
            // falls through and gets the proxy itself as its return value.
            Object proxyinstance = Proxy.newProxyInstance(windInterstitialAdListenerClass.getClassLoader(), new Class<?>[]{windInterstitialAdListenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method != null) {
                        switch (method.getName()) {
                            case "onInterstitialAdLoadSuccess": {
                                // Marks the ad as loaded; loadAd2 refuses to show while this is
                                // false.
                                isClosed = true;
                                if (adData != null) {
                                    adData.onLoadSuccess(adInfo, ReflectiveFullScreenVideoAd.this);
                                }
                                break;
                            }
                            case "onInterstitialAdLoadError": {
                                if (adData != null) {
                                    // toErrorPair turns the raw callback arguments into a code and
                                    // message pair; the same pair goes to the caller and to the
                                    // error record.
                                    Pair<Integer, String> err = SigmobSdkInit.toErrorPair(args);
                                    adData.onLoadFailed(adInfo, err.first, err.second);
                                    com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, err.first, err.second);
                                }
                                break;
                            }
                            case "onInterstitialAdPlayStart": {
                                if (options != null) {
                                    options.onAdShow(adInfo);
                                }
                                break;
                            }
                            case "onInterstitialAdPlayError": {
                                if (options != null) {
                                    Pair<Integer, String> err = SigmobSdkInit.toErrorPair(args);
                                    options.onAdError(adInfo, err.first, err.second, true);
                                    com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, err.first, err.second);
                                }
                                break;
                            }
                            case "onInterstitialAdPlayEnd": {
                                if (options != null) {
                                    options.onVideoComplete(adInfo);
                                }
                                break;
                            }
                            case "onInterstitialAdClicked": {
                                if (options != null) {
                                    options.onAdClick(adInfo);
                                }
                                break;
                            }
                            case "onInterstitialAdClosed": {
                                if (options != null) {
                                    options.onAdClose(adInfo);
                                }
                                if (adObject != null) {
                                    try {
                                        // destroy is looked up on the runtime class by name; a
                                        // failure here is only logged, and the close event has
                                        // already reached options.
                                        adObject.getClass().getMethod("destroy").invoke(adObject);
                                    } catch (Throwable e) {
                                        Logger.logErrorWithTrace("FullScreenVideoAd", "destroy error", e);
                                    }
                                }
                                break;
                            }
                        }
                    }
                    return proxy;
                }
            });
            // The listener is attached before loadAd so no load callback can be missed.
            windInterstitialAdClass.getMethod("setWindInterstitialAdListener", windInterstitialAdListenerClass).invoke(adObject, proxyinstance);
            windInterstitialAdClass.getMethod("loadAd").invoke(adObject);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "loadAd error", e);
            if (adData != null) {
                // Any throwable from the reflective steps, such as a missing class, constructor or
                // method, ends here as code 999000 with the "-97_" prefix and a description of the
                // exception.
                adData.onLoadFailed(adInfo, 999000, "-97_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void loadAd2() {
        try {
            // Showing requires both an ad object and a completed load; otherwise the caller gets
            // 999001 with the not-loaded message.
            if (adObject != null && isClosed) {
                Class<?> windInterstitialAdClass = Class.forName("com.sigmob.windad.interstitial.WindInterstitialAd");
                Object isReady = windInterstitialAdClass.getMethod("isReady").invoke(adObject);
                // isReady counts only when the reflective call returns a Boolean true; a null or
                // other result, or a previous show (isPlaying), gives 999002 with the
                // already-shown message.
                if (!isPlaying && isReady instanceof Boolean && (boolean) isReady) {
                    // The HashMap parameter of show is passed null.
                    windInterstitialAdClass.getMethod("show", Activity.class, HashMap.class).invoke(adObject, activity, null);
                    // Set only after show returns without throwing, so a failing show leaves the
                    // ad open to another attempt.
                    isPlaying = true;
                } else {
                    if (options != null) {
                        options.onAdError(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                    }
                }
            } else {
                if (options != null) {
                    options.onAdError(adInfo, 999001, "广告尚未加载成功", true);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("FullScreenVideoAd", "show error", e);
            if (options != null) {
                // Errors during show carry the "-98_" prefix, so they can be told apart from load
                // errors.
                options.onAdError(adInfo, 999000, "-98_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

}
