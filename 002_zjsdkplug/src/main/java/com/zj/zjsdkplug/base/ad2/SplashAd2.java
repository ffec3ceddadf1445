/*
 * Loads a splash ad for one placement, either to show at once in a given container or to hold for
 * a later showAd. requestAd stores the mode and container, fetches the slot and starts a
 * ParallelAdLoader with this object as factory. create then picks a platform adapter and layout
 * variant from the item's config. Adapters report through one shared AdBannerListener, which posts
 * to a main-looper Handler that calls the ZjSplashAdListener, and in show-at-once mode also posts
 * a message that calls showAd(container). Banner expose events are delivered as rewards to an
 * optional ZjAdRewardListener.
 */
package com.zj.zjsdkplug.base.ad2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdRewardListener;
import com.zj.zjsdk.ad.ZjSplashAd;
import com.zj.zjsdk.ad.ZjSplashAdListener;
import com.zj.zjsdk.api.i.ISplash;
import com.zj.zjsdkplug.baidu.FullScreenVideoAdapter;
import com.zj.zjsdkplug.baidu.SplashAdapter;
import com.zj.zjsdkplug.ad.GdtSplashNoContainerAdapter;
import com.zj.zjsdkplug.ad.SplashAdHolder;
import com.zj.zjsdkplug.adapter.kuaishou.KsSplashAdapter;
import com.zj.zjsdkplug.adapter.kuaishou.KsSplashNativeAdapter;
import com.zj.zjsdkplug.adapter.kuaishou.KsSplashNoContainerAdapter;
import com.zj.zjsdkplug.mintegral.InterstitialVideoAd;
import com.zj.zjsdkplug.sigmob.SigmobInterstitialAdapter;
import com.zj.zjsdkplug.sigmob.SigmobSdkInit;
import com.zj.zjsdkplug.sigmob.SigmobSplashAd;
import com.zj.zjsdkplug.sigmob.SigmobSplashAdapter;
import com.zj.zjsdkplug.sigmob.SigmobSplashInterstitialAd;
import com.zj.zjsdkplug.ad.adapter.TTFullScreenVideoAdapter;
import com.zj.zjsdkplug.ad.adapter.TTSplashAdapter;
import com.zj.zjsdkplug.adapter.FullVideoAdAdapter;
import com.zj.zjsdkplug.adapter.SplashAdAdapter;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.base.loader.AdLoader;
import com.zj.zjsdkplug.base.session.ParallelAdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 开屏广告<br/>
 * 通过ZjSplashAdListener回调广告生命周期事件
 */
public class SplashAd2 extends AdLoader implements ISplash, com.zj.zjsdkplug.base.session.AdLoader.LoaderFactory
{
    /**
     * Slot type key passed with posId to fetchAdConfig.
     */
    private static final String SPLASH_TYPE = "SplashAD";

    /**
     * Handler codes. MSG_SHOW_IN_CONTAINER triggers showAd instead of a listener call, and
     * MSG_AD_REWARD goes to rewardListener.
     */
    private static final int MSG_AD_LOADED = 1;
    private static final int MSG_AD_ERROR = 2;
    private static final int MSG_AD_SHOW = 3;
    private static final int MSG_AD_CLICK = 4;
    private static final int MSG_AD_DISMISS = 5;
    private static final int MSG_AD_TICK_OVER = 6;
    private static final int MSG_SHOW_IN_CONTAINER = 7;
    private static final int MSG_AD_REWARD = 8;

    /**
     * Main looper, so listener callbacks and the automatic show run on the UI thread.
     */
    private final Handler handler;
    private final AdBannerListener callback;
    private final ZjSplashAdListener listener;
    /**
     * Adapter accepted by the latest successful load. It is cleared at every requestAd, so an
     * earlier ad is never shown for a new request.
     */
    private com.zj.zjsdkplug.base.ad.SplashAd2 adapter;
    /**
     * Optional and set through setRewardListener; while it is null, reward messages are dropped.
     */
    private ZjAdRewardListener rewardListener;

    private final String posId;
    /**
     * Built from myLevel and passed to every adapter; fetchOnly is rewritten by each requestAd.
     */
    private final LevelParams params;

    /**
     * Container of the latest requestAd, null for fetchAdOnly. It is read by create for
     * container-based adapters and by the MSG_SHOW_IN_CONTAINER handler.
     */
    private ViewGroup container;
    /**
     * True while a request runs; later requestAd calls return without any callback.
     */
    private boolean loading;

    public SplashAd2(Activity activity, String posId,
                    int myLevel, ZjSplashAdListener listener)
    {
        stats = new AdParams(posId, "Splash");
        activityRef = new WeakReference<>(activity);

        this.posId = posId;
        this.params = new LevelParams(myLevel);
        this.listener = listener;

        handler = new Handler(Looper.getMainLooper(), new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case MSG_AD_LOADED:
                        listener.onZjAdLoaded();
                        break;

                    case MSG_AD_ERROR:
                    {
                        listener.onZjAdError((ZjAdError) msg.obj);
                        break;
                    }

                    case MSG_AD_SHOW:
                    {
                        listener.onZjAdShow();
                        break;
                    }

                    case MSG_AD_CLICK:
                    {
                        SplashAd2.this.listener.onZjAdClicked();
                        break;
                    }

                    case MSG_AD_DISMISS:
                    {
                        SplashAd2.this.listener.onZjAdDismissed();
                        break;
                    }

                    case MSG_AD_TICK_OVER:
                    {
                        SplashAd2.this.listener.onZjAdTickOver();
                        break;
                    }

                    case MSG_SHOW_IN_CONTAINER:
                    {
                        // Automatic show for fetchAndShowIn, using the container stored by
                        // requestAd.
                        showAd(SplashAd2.this.container);
                        break;
                    }
                    case MSG_AD_REWARD:
                    {
                        // Posted on banner expose; ignored when no reward listener is set.
                        if (rewardListener != null){
                            rewardListener.onZjAdReward();
                        }
                    }
                }
                return false;
            }
        });

        // Shared by all adapters. It maps their banner-style events to splash events: show to
        // onZjAdShow, click to clicked, close to dismissed, refresh to tick over, and expose to
        // reward.
        callback = new AdBannerListener()
        {
            @Override
            public void onAdStart(AdItem adItem)
            {
                notifyStart(adItem);
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 0);
            }

            @Override
            public void onAdFailed(AdItem adItem, int aderr, String msg, boolean isMainThread)
            {
                // Cleared on every failure, including those requestAd and showAd report
                // themselves.
                loading = false;
                ZjAdError error = new ZjAdError(aderr, BrandNameSanitizer.sanitize(msg));
                // notifyError runs directly only on the main thread; the listener gets the error
                // through the handler either way.
                if (isMainThread) notifyError(adItem, error);
                sendMessage(handler, MSG_AD_ERROR, error);
            }

            @Override
            public void onAdLoaded(AdItem adItem, AdCommon adCommon)
            {
                // Cleared on success here and on failure in onAdFailed, so a new requestAd can start.
                loading = false;
                if (adCommon instanceof com.zj.zjsdkplug.base.ad.SplashAd2)
                {
                    stats.placement = adItem.platform;
                    stats.placementId = adItem.adId;
                    adapter = (com.zj.zjsdkplug.base.ad.SplashAd2) adCommon;

                    // The loaded message is posted before the show message, so the handler runs
                    // onZjAdLoaded first.
                    sendMessage(handler, MSG_AD_LOADED);
                    Logger.logInfo("SplashAd", "fetchOnly="+params.fetchOnly);
                    // fetchAdOnly leaves the ad in adapter for a later showAd(viewGroup).
                    if (!params.fetchOnly) sendMessage(handler, MSG_SHOW_IN_CONTAINER);
                }
                else sendMessage(handler, MSG_AD_ERROR, new ZjAdError(999993, "cast to spadapter error"));
            }

            @Override
            public void onBannerShow(AdItem adItem)
            {
                notifyShow(adItem);
                sendMessage(handler, MSG_AD_SHOW);
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 2);
                // One show records both stage codes 2 and 3.
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 3);
            }

            @Override
            public void onBannerClick(AdItem adItem)
            {
                notifyClicked(adItem);
                sendMessage(handler, MSG_AD_CLICK);

            }

            @Override
            public void onBannerClose(AdItem adItem)
            {
                sendMessage(handler, MSG_AD_DISMISS);
            }

            @Override
            public void onBannerRefresh(AdItem adItem)
            {
                sendMessage(handler, MSG_AD_TICK_OVER);
            }

            // Expose events reach the app only as rewards through rewardListener.
            @Override
            public void onBannerExpose(AdItem adItem) {
                Logger.logInfo(ZjSplashAd.class.getSimpleName(), "onSplashAdReward");
                sendMessage(handler, MSG_AD_REWARD);
            }
        };
    }

    @Override
    public boolean checkAndRequestPermission()
    {
        // Always true; no permission is requested here.
        return true;
    }

    /**
     * 广告预加载
     */
    public void fetchAdOnly()
    {
        // The container stays null; the ad is only loaded and must be shown later with showAd.
        requestAd(true, null);
    }

    /**
     * 广告预加载并显示
     */
    public void fetchAndShowIn(ViewGroup viewGroup)
    {
        // A null viewGroup fails at once with 999998.
        requestAd(false, viewGroup);
    }

    /**
     * @return 获取所需要的权限是否全部被授权
     */
    @Override
    public boolean hasAllPermissionsGranted(int requestCode, final int[] grantResult)
    {
        // Reports all permissions granted whatever requestCode and grantResult hold.
        return true;
    }

    @Override
    public AdCommon create(AdItem adItem, com.zj.zjsdkplug.base.session.AdLoader adLoader)
    {
        // onAdStart fires before the platform switch, so an unknown platform, which yields null,
        // still counts as started.
        callback.onAdStart(adItem);

        com.zj.zjsdkplug.base.ad.SplashAd2 adapter = null;
        switch (adItem.platform)
        {
            case "gdt":
            case "GDT2":
                initGdt(activityRef.get(), adItem);
                // A splash_type of 2 picks the GDT adapter built without a container; any other
                // value uses the container.
                if (adItem.config.getInt("splash_type") == 2)
                    adapter = new GdtSplashNoContainerAdapter(adLoader, activityRef.get(), adItem, callback, null, params);
                else adapter = new SplashAdHolder(adLoader, activityRef.get(), adItem, callback, container, params);
                break;

            case "TT":
            {
                reInitTt(activityRef.get(), adItem);
                // For TT, BD, ZJ, MTG and sig, a splash_type of 1 picks a full-screen or
                // interstitial adapter built with a null container; any other value picks the
                // container-based splash adapter.
                if (adItem.config.getInt("splash_type") == 1)
                    adapter = new TTFullScreenVideoAdapter(adLoader, activityRef.get(), adItem, callback, null, params);
                else adapter = new TTSplashAdapter(adLoader, activityRef.get(), adItem, callback, container, params);
                break;
            }

            case "BD":
                initBaidu(activityRef.get(), adItem);
                if (adItem.config.getInt("splash_type") == 1)
                    adapter = new FullScreenVideoAdapter(adLoader, activityRef.get(), adItem, callback, null, params);
                else adapter = new SplashAdapter(adLoader, activityRef.get(), adItem, callback, container, params);
                break;

            case "sig":
            {
                // Presence is checked before initSigmob. A null result leaves the adapter null,
                // true picks the Sigmob*Adapter classes, and false picks the SigmobSplash* ones,
                // each split again by splash_type 1.
                Boolean checkRet = SigmobSdkInit.checkSdkPresent();
                initSigmob(activityRef.get(), adItem);
                int type = adItem.config.getInt("splash_type");

                if (checkRet == null) {
                    // 检测结果为空时不创建适配器
                } else if (checkRet) {
                    if (type == 1) {
                        adapter = new SigmobInterstitialAdapter(adLoader, activityRef.get(), adItem, callback, null, params);
                    } else {
                        adapter = new SigmobSplashAdapter(adLoader, activityRef.get(), adItem, callback, container, params);
                    }
                } else {
                    if (type == 1) {
                        adapter = new SigmobSplashInterstitialAd(adLoader, activityRef.get(), adItem, callback, null, params);
                    } else {
                        adapter = new SigmobSplashAd(adLoader, activityRef.get(), adItem, callback, container, params);
                    }
                }

                break;
            }

            case "ZJ":
            {
                if (adItem.config.getInt("splash_type") == 1)
                    adapter = new FullVideoAdAdapter(adLoader, activityRef.get(), adItem, callback, null, params);
                else adapter = new SplashAdAdapter(adLoader, activityRef.get(), adItem, callback, container, params);
                break;
            }

            case "MTG":
            {
                if (adItem.config.getInt("splash_type") == 1)
                    adapter = new InterstitialVideoAd(adLoader, activityRef.get(), adItem, callback, null, params);
                else adapter = new com.zj.zjsdkplug.mintegral.SplashAd2(adLoader, activityRef.get(), adItem, callback, container, params);
                break;
            }

            case "ks":
            {
                initKs(activityRef.get(), adItem);
                // Kuaishou uses splash_native instead: 1 gives the native adapter in the
                // container, 2 the no-container adapter, and anything else the standard splash in
                // the container.
                int pageType = adItem.config.getInt("splash_native");
                if (pageType == 1)
                    adapter = new KsSplashNativeAdapter(adLoader, activityRef.get(), adItem, callback, container, params);
                else if (pageType == 2)
                    adapter = new KsSplashNoContainerAdapter(adLoader, activityRef.get(), adItem, callback, null, params);
                else adapter = new KsSplashAdapter(adLoader, activityRef.get(), adItem, callback, container, params);
                break;
            }
        }

        return adapter;
    }

    @Override
    public void setRewardListener(ZjAdRewardListener listener) {
        // May be set at any time, because the handler reads the field when each reward message
        // arrives.
        this.rewardListener = listener;
    }

    @Override
    public void showAd(ViewGroup viewGroup)
    {
        // With no loaded ad, the failure goes through callback, so it also clears loading and
        // reaches onZjAdError through the handler.
        if (adapter != null) adapter.show(viewGroup);
        else if (callback != null) callback.onAdFailed(null, 999005, "未知错误", true);
    }

    /**
     * @param fetchOnly 是否仅加载广告而不展示
     */
    private void requestAd(boolean fetchOnly, ViewGroup viewGroup)
    {
        // Runs before the loading guard, so this error is reported even while another request is
        // in flight.
        if (!fetchOnly && viewGroup == null)
        {
            callback.onAdFailed(null, 999998, "container must not be null", true);
            return;
        }
        if (loading) return;

        markRequestTime();
        loading = true;
        // Reset so that showAd before the new load finishes fails with 999005 instead of showing
        // the previous ad.
        adapter = null;

        // Set before fetching so that create and onAdLoaded see this request's mode and container.
        params.fetchOnly = fetchOnly;
        container = viewGroup;

        AdSlot2 adSlot = fetchAdConfig(posId, SPLASH_TYPE);
        if (adSlot != null)
        {
            // A null or empty list counts as empty; if both are empty, the request fails with
            // 888888 when hitLimit is set, else 999999.
            boolean hbEmpty = adSlot.hbItems == null || adSlot.hbItems.size() == 0;
            boolean pdEmpty = adSlot.pdItems == null || adSlot.pdItems.size() == 0;

            if (hbEmpty && pdEmpty)
            {
                if (adSlot.hitLimit) callback.onAdFailed(null, 888888, "广告数据为空", false);
                else callback.onAdFailed(null, 999999, "未找到广告位", false);
            }
            else
            {
                ParallelAdLoader parallelAdLoader = new ParallelAdLoader(posId, callback);
                parallelAdLoader.setListener(new com.zj.zjsdkplug.base.session.AdLoader.AdResultListener()
                {
                    @Override
                    public void onAdSuccess(AdItem adItem)
                    {
                        com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 1);
                    }

                    @Override
                    public void onAdScored(AdItem adItem, int code)
                    {
                        // Scored items also pass their code to notifyLoadedCode before being
                        // recorded.
                        notifyLoadedCode(adItem, code);
                        com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 1);
                    }

                    @Override
                    public void onAdFailed(AdItem adItem, ZjAdError error)
                    {
                        notifyError(adItem, error);
                    }
                });

                // Adapters for these items come from this object's create.
                parallelAdLoader.loadAll(adSlot.hbItems, adSlot.pdItems, this);
            }
        }
        else callback.onAdFailed(null, 999999, "未找到广告位", false);
    }
}
