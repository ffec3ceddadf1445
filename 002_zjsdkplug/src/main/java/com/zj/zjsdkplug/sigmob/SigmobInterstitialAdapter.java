/*
 * Adapts the Sigmob interstitial SDK, reached through reflection, to the plugin's SplashAd2
 * contract. loadAd builds a request with the placement id and an empty user id, creates the ad,
 * attaches a proxy listener and starts the load. The proxy reports load results to adData, and
 * reports show, click, error and close events to options as banner events. isShown is cleared on
 * each load and set on load success, and show needs both it and the SDK's isReady before it plays
 * the ad. The SDK ad is destroyed after its close callback.
 */
package com.zj.zjsdkplug.sigmob;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.config.LevelParams;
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

public class SigmobInterstitialAdapter extends SplashAd2 {
    public SigmobInterstitialAdapter(AdLoader loader, Activity activity, AdItem adInfo,
                                     AdBannerListener options, ViewGroup container, LevelParams adData) {
        super(loader, activity, adInfo, options, container, adData);
    }

    /**
     * The WindInterstitialAd from the latest loadAd; each load replaces it, and the close callback
     * destroys it but does not clear this field.
     */
    private Object interstitialAd;

    @Override
    public void loadAd() {
        // Cleared first so show rejects the ad until this load reports success.
        isShown = false;
        try {
            Class<?> WindInterstitialAdRequestClass = Class.forName("com.sigmob.windad.interstitial.WindInterstitialAdRequest");
            Constructor<?> c1 = WindInterstitialAdRequestClass.getConstructor(String.class,String.class,Map.class);
            // Unlike the rewarded adapter, this passes an empty string as the user id argument.
            Object interstitialAdRequest = c1.newInstance(adInfo.posId,"",null);
            Class<?> WindInterstitialAdClass = Class.forName("com.sigmob.windad.interstitial.WindInterstitialAd");
            c1 = WindInterstitialAdClass.getConstructor(Activity.class,WindInterstitialAdRequestClass);
            interstitialAd = c1.newInstance(activity,interstitialAdRequest);
            final Class<?> WindInterstitialAdListener = Class.forName("com.sigmob.windad.interstitial.WindInterstitialAdListener");
            // Runtime proxy for the SDK listener interface; callbacks are matched by method name,
            // and any other name is ignored.
            Object callback = Proxy.newProxyInstance(WindInterstitialAdListener.getClassLoader(), new Class[]{
                    WindInterstitialAdListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] paramArgs) {
                    if (method != null) {
                        switch (method.getName()) {
                            case "onInterstitialAdPreLoadSuccess":
                                break;
                            case "onInterstitialAdPreLoadFail":
                                break;
                            case "onInterstitialAdLoadSuccess":
                                //加载成功
                                isShown = true;
                                if (adData != null) {
                                    adData.onAdLoaded(adInfo,SigmobInterstitialAdapter.this);
                                }
                                break;
                            case "onInterstitialAdLoadError":
                                //加载失败
                                if (adData != null) {
                                    // Reporting and recording both sit inside the adData check, so
                                    // nothing is recorded when adData is null.
                                    Pair<Integer, String> error = SigmobSdkInit.toErrorPair(paramArgs);
                                    adData.onAdError(adInfo, error.first, error.second);
                                    com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, error.first, error.second);
                                }
                                break;
                            case "onInterstitialAdPlayStart":
                                //广告开始展示
                                if (options != null) {
                                    options.onBannerShow(adInfo);
                                }
                                break;
                            case "onInterstitialAdPlayError":
                                //广告播放错误
                                if (options != null) {
                                    // Playback errors go to options with the same code and message
                                    // pair used for load errors.
                                    Pair<Integer, String> error = SigmobSdkInit.toErrorPair(paramArgs);
                                    options.onAdFailed(adInfo, error.first, error.second, true);
                                    com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, error.first, error.second);
                                }
                                break;
                            // The end of playback raises no listener event; the close callback
                            // below is what reports the end of the ad.
                            case "onInterstitialAdPlayEnd":
                                //播放完成
                                break;
                            case "onInterstitialAdClicked":
                                //点击按钮
                                if (options != null) {
                                    options.onBannerClick(adInfo);
                                }
                                break;
                            case "onInterstitialAdClosed":
                                //广告被关闭
                                if (options != null) {
                                    // A close is reported as onBannerExpose followed by
                                    // onBannerRefresh, in that order.
                                    options.onBannerExpose(adInfo);
                                    options.onBannerRefresh(adInfo);
                                }
                                // destroy runs after the listener calls whether or not options
                                // exists; a failure there is only logged.
                                if(interstitialAd!=null){
                                    try {
                                        interstitialAd.getClass().getMethod("destroy").invoke(interstitialAd);
                                    }catch (Throwable e) {
                                        Logger.logErrorWithTrace("SplashAd", "destroy error", e);
                                    }
                                }
                                break;
                        }
                    }
                    return proxy;
                }
            });

            // The listener is set on the ad before loadAd is invoked.
            WindInterstitialAdClass.getMethod("setWindInterstitialAdListener", WindInterstitialAdListener).invoke(interstitialAd, callback);
            WindInterstitialAdClass.getMethod("loadAd").invoke(interstitialAd);
        } catch (Throwable e) {
            // Failures while building or loading are reported as 999000 with a "-134_" prefix.
            Logger.logErrorWithTrace("SplashAd", "loadAd error", e);
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-134_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void show(ViewGroup container) {
        try {
            // Three outcomes: an ad that was never loaded gives 999001, and a loaded ad whose
            // isReady is not Boolean true gives 999002. Otherwise show runs.
            if (interstitialAd != null && isShown) {
                final Class<?> WindInterstitialAdClass = Class.forName("com.sigmob.windad.interstitial.WindInterstitialAd");
                Object ready = WindInterstitialAdClass.getMethod("isReady").invoke(interstitialAd);
                if (ready instanceof Boolean && (boolean) ready) {
                    // The container argument is not used; the interstitial is shown on the
                    // adapter's activity with a null options map.
                    WindInterstitialAdClass.getMethod("show", Activity.class, HashMap.class)
                            .invoke(interstitialAd, activity, null);
                } else {
                    if (options != null) {
                        options.onAdFailed(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                    }
                }
            } else {
                if (options != null) {
                    options.onAdFailed(adInfo, 999001, "广告尚未加载成功", true);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "show error", e);
            if (options != null) {
                // A throw from isReady or show is reported as 999000 with a "-135_" prefix.
                options.onAdFailed(adInfo, 999000, "-135_" + ThrowableFormatter.describe(e), true);
            }
        }
    }
}
