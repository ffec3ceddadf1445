/*
 * Adapts the Sigmob splash SDK, reached through reflection, to the plugin's SplashAd2 contract
 * with separate load and show steps. loadAd configures a request and wraps a proxy listener that
 * sends load results to adData and show, click and close events to options. It then creates the
 * splash ad with that listener and calls loadAdOnly. show hands the container to showAd on that
 * same ad object, so loadAd must come first.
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
import java.util.Map;

public class SigmobSplashAdapter extends SplashAd2 {
    public SigmobSplashAdapter(AdLoader loader, Activity activity, AdItem adInfo,
                               AdBannerListener options, ViewGroup container, LevelParams adData) {
        super(loader, activity, adInfo, options, container, adData);
    }

    /**
     * The WindSplashAD from the latest loadAd; null until a load gets past its constructor.
     */
    private Object splashAd;

    @Override
    public void loadAd() {
        try {
            Class<?> WindSplashAdRequestClazz = Class.forName("com.sigmob.windad.Splash.WindSplashAdRequest");
            Constructor<?> c1 = WindSplashAdRequestClazz.getConstructor(String.class,String.class,Map.class);
            // The user id is passed as an empty string and the options map as null.
            Object splash = c1.newInstance(adInfo.posId,"",null);
            WindSplashAdRequestClazz.getMethod("setDisableAutoHideAd", boolean.class).invoke(splash, false);
            // The load timeout comes from the loader's fetchDelay, as in SigmobSplashAd.
            WindSplashAdRequestClazz.getMethod("setFetchDelay", int.class).invoke(splash, this.loader.fetchDelay);
            final Class<?> WindSplashADListener = Class.forName("com.sigmob.windad.Splash.WindSplashADListener");
            // The proxy implements the listener interface at runtime and matches callbacks by
            // name; any name not listed is ignored.
            Object callback = Proxy.newProxyInstance(WindSplashADListener.getClassLoader(), new Class[]{
                    WindSplashADListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] paramArgs) {
                    if (method != null) {
                        switch (method.getName()) {
                            case "onSplashAdSuccessLoad":
                                //加载成功
                                if (adData != null) {
                                    adData.onAdLoaded(adInfo,SigmobSplashAdapter.this);
                                }
                                break;
                            case "onSplashAdFailToLoad":
                                //加载失败
                                if (adData != null) {
                                    // The error pair is reported and recorded only when adData
                                    // exists.
                                    Pair<Integer, String> error = SigmobSdkInit.toErrorPair(paramArgs);
                                    adData.onAdError(adInfo, error.first, error.second);
                                    com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, error.first, error.second);
                                }
                                break;
                            case "onSplashAdSuccessPresent":
                                //广告开始展示
                                if (options != null) {
                                    options.onBannerShow(adInfo);
                                }
                                break;
                            case "onSplashAdClicked":
                                //用户点击了广告
                                if (options != null) {
                                    options.onBannerClick(adInfo);
                                }
                                break;
                            // A closed splash is reported to the listener as onBannerClose.
                            case "onSplashClosed":
                                //广告被关闭
                                if (options != null) {
                                    options.onBannerClose(adInfo);
                                }
                                break;
                        }
                    }
                    return proxy;
                }
            });
            Class<?> splashAdClazz = Class.forName("com.sigmob.windad.Splash.WindSplashAD");
            // Unlike the other adapters, this one passes the listener into the constructor, so it
            // is in place before loadAdOnly is invoked.
            splashAd = splashAdClazz.getConstructor(Activity.class,WindSplashAdRequestClazz,WindSplashADListener).newInstance(activity,splash,callback);
            splashAdClazz.getMethod("loadAdOnly").invoke(splashAd);
        } catch (Throwable e) {
            // Failures before or during loading are reported as 999000 with a "-101_" prefix.
            Logger.logErrorWithTrace("SplashAd", "loadAdOnly error", e);
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-101_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void show(ViewGroup container) {
        // The container is stored on the adapter before the show call.
        this.container = container;
        try {
            Class<?> splashAdClazz = Class.forName("com.sigmob.windad.Splash.WindSplashAD");
            // No loaded check is made here. If loadAd never created splashAd, invoke on a null
            // target throws NullPointerException, which the catch reports as 999000 with a "-102_"
            // prefix.
            splashAdClazz.getMethod("showAd",ViewGroup.class).invoke(splashAd,container);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "showAd error", e);
            if (options != null) {
                options.onAdFailed(adInfo, 999000, "-102_" + ThrowableFormatter.describe(e), true);
            }
        }
    }
}
