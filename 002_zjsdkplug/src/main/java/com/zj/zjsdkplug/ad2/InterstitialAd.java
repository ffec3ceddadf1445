/*
 * Loads one interstitial ad for a placement and then shows it through whichever channel adapter
 * wins. A ParallelAdLoader runs the configured items and uses this object's create to build a
 * channel adapter for each item. Channel callbacks arrive on adCallback, which updates stats,
 * keeps the loaded adapter and posts MSG_* codes to a main-looper Handler, so the developer
 * listener runs on the main thread. isLoading blocks overlapping loadAd calls until a load
 * succeeds or fails. Call loadAd first; the show methods do nothing until onAdLoaded has stored an
 * adapter.
 */
package com.zj.zjsdkplug.ad2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.api.i.IInterstitial;
import com.zj.zjsdkplug.adapter.baidu.BaiduInterstitialAdapter1;
import com.zj.zjsdkplug.adapter.baidu.BaiduInterstitialAdapter2;
import com.zj.zjsdkplug.adapter.baidu.BaiduInterstitialAdapter3;
import com.zj.zjsdkplug.adapter.baidu.BaiduInterstitialAdapter4;
import com.zj.zjsdkplug.mintegral.NativeInterstitialAd;
import com.zj.zjsdkplug.mintegral.NewInterstitialAd;
import com.zj.zjsdkplug.ad.adapter.FullScreenVideoAd2;
import com.zj.zjsdkplug.ad.adapter.InterstitialExpressAd;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.callback.AdVideoListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.loader.AdLoader;
import com.zj.zjsdkplug.base.session.ParallelAdLoader;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.util.BrandNameSanitizer;

import java.lang.ref.WeakReference;

/**
 * 插屏广告
 */
public class InterstitialAd extends AdLoader implements IInterstitial, com.zj.zjsdkplug.base.session.AdLoader.LoaderFactory {

    /**
     * Set in loadAd and cleared only in adCallback's onAdFailed and onAdLoaded; while it is true,
     * further loadAd calls are dropped without any callback.
     */
    private boolean isLoading; // 是否正在请求广告
    /**
     * Stays null until a channel reports a load, so calling a show method before that is a silent
     * no-op.
     */
    private com.zj.zjsdkplug.base.ad.InterstitialAd adapter; // 广告业务对象
    private final String placementId; // 广告位ID
    private final ZjInterstitialAdListener listener; // 开发者设置的callback
    private final Handler handler; // 主线程回调
    private final AdVideoListener adCallback; // 各渠道广告加载与展示的callback
    /**
     * A single instance is passed to every adapter that create builds; loadAd rewrites its
     * popReady and volume flag before each request.
     */
    private final AdCallbackHolder requestParams; // 传给各渠道适配器的请求参数

    private static final String TAG = "InterstitialAd";

    /**
     * The what codes understood by handler; MSG_AD_ERROR must carry a ZjAdError in obj, because
     * the callback casts it.
     */
    private static final int MSG_AD_LOADED = 1;
    private static final int MSG_AD_ERROR = 2;
    private static final int MSG_AD_SHOW = 3;
    private static final int MSG_AD_CLICKED = 4;
    private static final int MSG_AD_CLOSED = 5;

    public InterstitialAd(Activity context, String placementId, ZjInterstitialAdListener listener) {
        this.stats = new AdParams(placementId, "Interstitial");
        this.activityRef = new WeakReference<>(context);
        this.placementId = placementId;
        this.requestParams = new AdCallbackHolder();
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AD_LOADED:
                        listener.onZjAdLoaded();
                        break;
                    case MSG_AD_ERROR:
                        listener.onZjAdError((ZjAdError) msg.obj);
                        break;
                    case MSG_AD_SHOW:
                        listener.onZjAdShow();
                        break;
                    case MSG_AD_CLICKED:
                        listener.onZjAdClicked();
                        break;
                    case MSG_AD_CLOSED:
                        listener.onZjAdClosed();
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing on a plain Handler.
                return false;
            }
        });
        // Shared by every channel adapter: start, failure and load events feed stats and then post
        // to handler, while video start, pause and end become the developer's show, click and
        // close callbacks.
        this.adCallback = new AdVideoListener() {
            @Override
            public void onAdStart(AdItem item) {
                notifyStart(item);
                com.zj.zjsdkplug.core.ad.AdLoader.record(item, 0);
            }

            @Override
            public void onAdFailed(AdItem item, int errCode, String msg, boolean error) {
                // Cleared before the error is posted, so a loadAd made from onZjAdError is
                // accepted.
                isLoading = false;
                ZjAdError err = new ZjAdError(errCode, BrandNameSanitizer.sanitize(msg));
                // The message is sanitized before it reaches both stats and the developer; only
                // failures flagged as error go to stats, but the developer is told of every
                // failure.
                if(error) notifyError(item, err);
                sendMessage(handler, MSG_AD_ERROR, err);
            }

            @Override
            public void onAdLoaded(AdItem adItem, AdCommon itAdapter) {
                isLoading = false;
                // A channel adapter that does not extend InterstitialAd cannot be shown, so
                // it is reported as an error instead of being kept.
                if ((itAdapter instanceof com.zj.zjsdkplug.base.ad.InterstitialAd)) {
                    // From here on, stats carry the winning item's platform and appId instead of
                    // the values set in the constructor.
                    stats.placement = adItem.platform;
                    stats.placementId = adItem.appId;
                    adapter = (com.zj.zjsdkplug.base.ad.InterstitialAd)itAdapter;
                    sendMessage(handler, MSG_AD_LOADED);

                } else {
                    sendMessage(handler, MSG_AD_ERROR, new ZjAdError(999993, "cast to itadapter error"));
                }
            }
            @Override
            public void onVideoStart(AdItem item) {
                // Codes 2 and 3 are recorded back to back for the same item when display starts.
                notifyShow(item);
                sendMessage(handler, MSG_AD_SHOW);
                com.zj.zjsdkplug.core.ad.AdLoader.record(item, 2);
                com.zj.zjsdkplug.core.ad.AdLoader.record(item, 3);
            }
            @Override
            public void onVideoPause(AdItem item) {
                // onVideoPause is relayed to both stats and the developer as a click.
                notifyClicked(item);
                sendMessage(handler, MSG_AD_CLICKED);
            }
            @Override
            public void onVideoEnd(AdItem item) {
                sendMessage(handler, MSG_AD_CLOSED);
            }
        };
    }

    @Override
    public AdCommon create(AdItem item, com.zj.zjsdkplug.base.session.AdLoader strongReference) {
        // The start is reported before the switch, so an item counts as started even when no
        // adapter is built for it.
        adCallback.onAdStart(item);
        com.zj.zjsdkplug.base.ad.InterstitialAd adapter = null;
        // The item's platform key picks the adapter class; an unknown key falls through default,
        // and null is returned.
        switch (item.platform) {
            case "gdt":
            case "GDT2":
                initGdt(activityRef.get(), item);
                adapter = new com.zj.zjsdkplug.ad.InterstitialAd(strongReference, activityRef.get(), item, adCallback, requestParams);
                break;
            case "ks":
                initKs(activityRef.get(), item);
                adapter = new com.zj.zjsdkplug.adapter.kuaishou.InterstitialAdapter(strongReference, activityRef.get(), item, adCallback, requestParams);
                break;
            case "TT":
                reInitTt(activityRef.get(), item);
                // A type of 1 selects FullScreenVideoAd2; any other value, including a missing key
                // (default 0), selects the express interstitial.
                if (1 == item.params.getInt("type", 0)) {
                    adapter = new FullScreenVideoAd2(strongReference, activityRef.get(), item, adCallback, requestParams);
                } else {
                    adapter = new InterstitialExpressAd(strongReference, activityRef.get(), item, adCallback, requestParams);
                }
                break;

            case "ZJ":
                adapter = new com.zj.zjsdkplug.adapter.InterstitialAdAdapter(strongReference, activityRef.get(), item, adCallback, requestParams);
                break;
            case "MTG":
                // Only type 1 and type 0 map to an adapter; any other value leaves adapter null.
                if (1 == item.params.getInt("type", 0)) {
                    adapter = new NewInterstitialAd(strongReference, activityRef.get(), item, adCallback, requestParams);
                } else if (0 == item.params.getInt("type", 0)) {
                    adapter = new NativeInterstitialAd(strongReference, activityRef.get(), item, adCallback, requestParams);
                }
                break;
            case "BD":
                initBaidu(activityRef.get(), item);
                // Defaults to 1 when the key is absent; values 1 to 4 pick
                // BaiduInterstitialAdapter1 to 4, and any other value, such as 5, leaves adapter
                // null.
                int isChapin = item.params.getInt("is_chapin", 1);
                if (1 == isChapin) {
                    adapter = new BaiduInterstitialAdapter1(strongReference, activityRef.get(), item, adCallback, requestParams);
                } else if (2 == isChapin) {
                    adapter = new BaiduInterstitialAdapter2(strongReference, activityRef.get(), item, adCallback, requestParams);
                } else if (3 == isChapin) {
                    adapter = new BaiduInterstitialAdapter3(strongReference, activityRef.get(), item, adCallback, requestParams);
                } else if (4 == isChapin) {
                    adapter = new BaiduInterstitialAdapter4(strongReference, activityRef.get(), item, adCallback, requestParams);
                }
                break;
            default:
        }
        return adapter;
    }

    /**
     * 加载广告
     */
    public void loadAd(boolean popReady) {
        if (!isLoading) {
            markRequestTime();
            isLoading = true;
            // The assignment stores popReady on requestParams and passes the same value to
            // setVolumeOn.
            requestParams.setVolumeOn(requestParams.popReady = popReady);
            final AdSlot2 v = fetchAdConfig(placementId, TAG);
            // && binds tighter than ||, so this branch runs when the slot is missing or when both
            // item lists are null or empty; for example, no hbItems but two pdItems still goes on
            // to loading.
            if (v == null || (v.hbItems == null || v.hbItems.size() == 0)
                    && (v.pdItems == null || v.pdItems.size() == 0)) {
                // A slot that exists but has hit its limit reports 888888; a missing slot, or an
                // empty one that has not hit its limit, reports 999999.
                if (null != v && v.hitLimit) {
                    adCallback.onLoadError(null, 888888, "广告数据为空", false);
                } else {
                    adCallback.onLoadError(null, 999999, "未找到广告位", false);
                }
            } else {
                // Outcomes go to adCallback and adapters come from this object's create; the
                // listener set below only feeds stats.
                ParallelAdLoader lds = new ParallelAdLoader(placementId, adCallback);
                lds.setListener(new com.zj.zjsdkplug.base.session.AdLoader.AdResultListener() {
                    @Override
                    public void onAdSuccess(AdItem item) {
                        com.zj.zjsdkplug.core.ad.AdLoader.record(item, 1);
                    }

                    @Override
                    public void onAdScored(AdItem item, int errCode) {
                        // A scored item reports its errCode to stats and is then recorded with the
                        // same code 1 as a plain success.
                        notifyLoadedCode(item, errCode);
                        com.zj.zjsdkplug.core.ad.AdLoader.record(item, 1);
                    }

                    @Override
                    public void onAdFailed(AdItem item, ZjAdError err) {
                        notifyError(item, err);
                    }
                });
                // Both the hbItems and pdItems lists are handed to the loader, together with this
                // object as the factory.
                lds.loadAll(v.hbItems, v.pdItems, this);
            }
        }
    }

    /**
     * 展示广告，建议于{@link ZjInterstitialAdListener#onZjAdLoaded()}之后调用
     */
    public void showAd() {
        // showAd() and showAsPopup differ only in the flag they pass to the adapter: false here,
        // true for the popup.
        if (adapter != null) {
            adapter.showAd(false);
        }
    }
    /**
     * 展示广告，建议于{@link ZjInterstitialAdListener#onZjAdLoaded()}之后调用
     */
    public void showAd(Activity activity) {
        // Passes the given activity to the adapter instead of the one held in activityRef.
        if (adapter != null) {
            adapter.show(activity);
        }
    }

    /**
     * 以弹框方式展示
     */
    public void showAsPopup() {
        if (adapter != null) {
            adapter.showAd(true);
        }
    }

}
