/*
 * Loads a native express ad for one position and hands the result to the caller's listener. loadAd
 * fetches the slot config and passes its candidate items to a ParallelAdLoader, which calls create
 * for each item to build an adapter for that platform. Every adapter reports back through
 * adapterListener, which records stats and posts messages to a main-looper handler, and the
 * caller's listener is called only from that handler. The fields loading, adapter and adOptions
 * are shared by these steps: loadAd sets loading and the options, the loaded and failed callbacks
 * clear loading and store the adapter, and the handler reads both.
 */
package com.zj.zjsdkplug.base.api;

import com.zj.zjsdkplug.base.loader.AdLoader;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeExpressAdListListener;
import com.zj.zjsdk.ad.ZjNativeExpressAdListener;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.api.i.INativeExpress;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.callback.AdInteractListener;
import com.zj.zjsdkplug.base.config.SizeParams;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.base.session.ParallelAdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.Logger;

import java.lang.ref.WeakReference;

public class NativeExpressAd extends AdLoader implements INativeExpress, com.zj.zjsdkplug.base.session.AdLoader.LoaderFactory {
    private static final String TAG = "NativeExpress";
    /**
     * Message codes for the handler; each event callback posts one of these, so the caller's
     * listener is not called from the callback's own thread.
     */
    private static final int MSG_AD_LOADED = 1;
    private static final int MSG_AD_ERROR = 2;
    private static final int MSG_AD_SHOW = 3;
    private static final int MSG_AD_CLICK = 4;
    private static final int MSG_AD_CLOSE = 5;
    private final String posId;
    private final ZjNativeExpressAdListener listener;
    private final ViewGroup container;
    private final SizeParams adOptions;
    private final Handler handler;
    /**
     * Set only after loadAd's checks pass and cleared by the first loaded or failed callback, so a
     * second loadAd while a request is pending is silently ignored.
     */
    private boolean loading;
    private com.zj.zjsdkplug.base.ad.NativeExpressAd adapter;
    private final AdInteractListener adapterListener;

    public NativeExpressAd(Activity activity, String posId, ViewGroup container, ZjNativeExpressAdListener listener) {
        stats = new AdParams(posId, TAG);
        activityRef = new WeakReference<>(activity);
        this.posId = posId;
        adOptions = new SizeParams();
        this.listener = listener;
        this.container = container;
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AD_LOADED:
                        // A count of 0 means a single ad rendered into the container
                        if (adOptions.slotIndex == 0) {
                            listener.onZjAdLoaded();
                            // The stored adapter is shown into the container given at
                            // construction.
                            if (adapter != null) {
                                adapter.show();
                            }
                        } else {
                            // This branch is reached only when the clamped count is above zero,
                            // and loadAd has already checked that the listener is a list listener
                            // in that case; any Throwable from the cast or from building the ad
                            // list is logged and reported as error 999004.
                            try {
                                ((ZjNativeExpressAdListListener) listener).onZjAdLoaded(adapter.loadExpressAds());
                            } catch (Throwable e) {
                                Logger.logErrorWithTrace("NativeAd", "loaded error " + adOptions.slotIndex, e);
                                listener.onZjAdError(new ZjAdError(999004, "解析失败"));
                            }
                        }
                        break;
                    case MSG_AD_ERROR:
                        listener.onZjAdError((ZjAdError) msg.obj);
                        break;
                    case MSG_AD_SHOW:
                        listener.onZjAdShow();
                        break;
                    case MSG_AD_CLICK:
                        listener.onZjAdClicked();
                        break;
                    case MSG_AD_CLOSE:
                        listener.onZjAdClosed();
                        break;
                }
                return false;
            }
        });

        // Shared by every adapter built in create and by loadAd's own validation failures, so all
        // outcomes take the same path to the handler.
        adapterListener = new AdInteractListener() {
            @Override
            public void onAdStart(AdItem adItem) {
                notifyStart(adItem);
                // Records the item with code 0; the load listener records code 1 on success and
                // onAdShow records codes 2 and 3.
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 0);
            }

            @Override
            public void onAdFailed(AdItem adItem, int code, String msg, boolean changeAdItem) {
                loading = false;
                ZjAdError error = new ZjAdError(code, BrandNameSanitizer.sanitize(msg));
                // Local failures from loadAd pass a null item with changeAdItem false, so
                // notifyError is skipped for them but the error still reaches the caller.
                if (changeAdItem) {
                    notifyError(adItem, error);
                }
                sendMessage(handler, MSG_AD_ERROR, error);
            }

            @Override
            public void onAdLoaded(AdItem adItem, AdCommon adapter) {
                loading = false;
                // An adapter of any other type is not stored and is reported as error 999993.
                if (adapter instanceof com.zj.zjsdkplug.base.ad.NativeExpressAd) {
                    // The winning item's platform and id are kept in stats for the later show and
                    // click notifications.
                    stats.placement = adItem.platform;
                    stats.placementId = adItem.adId;
                    NativeExpressAd.this.adapter = (com.zj.zjsdkplug.base.ad.NativeExpressAd) adapter;
                    sendMessage(handler, MSG_AD_LOADED);
                } else {
                    sendMessage(handler, MSG_AD_ERROR, new ZjAdError(999993, "cast to neadapter error"));
                }
            }

            @Override
            public void onAdShow(AdItem adItem) {
                notifyShow(adItem);
                sendMessage(handler, MSG_AD_SHOW);
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 2);
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 3);
            }

            @Override
            public void onAdClick(AdItem adItem) {
                notifyClicked(adItem);
                sendMessage(handler, MSG_AD_CLICK);
            }

            @Override
            public void onAdClose(AdItem adItem) {
                sendMessage(handler, MSG_AD_CLOSE);
            }
        };

    }

    /**
     * Passes a null container, so with this constructor a count of 0 fails with 999998 and only
     * counts above zero can load.
     */
    public NativeExpressAd(Activity activity, String posId, ZjNativeExpressAdListListener listener) {
        this(activity, posId, null, listener);
    }

    @Override
    public AdCommon create(AdItem adItem, com.zj.zjsdkplug.base.session.AdLoader aloader) {
        adapterListener.onAdStart(adItem);
        AdCommon adapter = null;
        // Platform names are matched exactly and case-sensitively; "gdt" and "GDT2" share one
        // adapter, and ZJ and MTG need no SDK init before construction.
        switch (adItem.platform) {
            case "gdt":
            case "GDT2":
                initGdt(activityRef.get(), adItem);
                adapter = new com.zj.zjsdkplug.ad.NativeExpressAd(aloader, activityRef.get(), adItem, adapterListener, container, adOptions);
                break;
            case "ks":
                initKs(activityRef.get(), adItem);
                adapter = new com.zj.zjsdkplug.adapter.kuaishou.ExpressFeedAdLoader(aloader, activityRef.get(), adItem, adapterListener, container, adOptions);
                break;
            case "TT":
                reInitTt(activityRef.get(), adItem);
                adapter = new com.zj.zjsdkplug.ad.adapter.NativeExpressFeedAd(aloader, activityRef.get(), adItem, adapterListener, container, adOptions);
                break;
            case "ZJ":
                adapter = new com.zj.zjsdkplug.adapter.NativeExpressAdAdapter(aloader, activityRef.get(), adItem, adapterListener, container, adOptions);
                break;
            case "BD":
                initBaidu(activityRef.get(), adItem);
                adapter = new com.zj.zjsdkplug.baidu.BaiduNativeExpressAdLoader(aloader, activityRef.get(), adItem, adapterListener, container, adOptions);
                break;
            case "MTG":
                adapter = new com.zj.zjsdkplug.mintegral.NativeExpressAdLoader(aloader, activityRef.get(), adItem, adapterListener, container, adOptions);
                break;
        }
        return adapter;
    }

    /**
     * A count of 0 needs a container, any other count needs a list listener; failures go through
     * adapterListener so they reach the caller on the main thread with loading cleared.
     */
    public void loadAd(ZjSize adSize, boolean isVideo, int count) {
        if (loading) {
            return;
        }
        markRequestTime();
        if (count == 0) {
            if (container == null) {
                adapterListener.onAdFailed(null, 999998, "请求单条时container不能为空", false);
                return;
            }
        } else {
            if (!(listener instanceof ZjNativeExpressAdListListener)) {
                adapterListener.onAdFailed(null, 999997, "请求多条时需要传入ZjNativeExpressAdListListener", false);
                return;
            }
        }
        loading = true;
        // isVideo is stored and also passed on as the volume setting in one expression.
        adOptions.setVolumeOn(adOptions.isVideo = isVideo);
        adOptions.adSize = adSize;
        // Negative counts become 0 after validation, so count -2 with a list listener passes the
        // list check yet the handler then takes the single-ad path.
        adOptions.slotIndex = Math.max(0, count);
        AdSlot2 slot = fetchAdConfig(posId, TAG);
        if (slot != null && slot.pdItems != null && slot.pdItems.size() > 0) {
            ParallelAdLoader loader = new ParallelAdLoader(posId, adapterListener);
            loader.setListener(new com.zj.zjsdkplug.base.session.AdLoader.LoadListener() {
                @Override
                public void onAdSuccess(AdItem adItem) {
                    com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 1);
                }

                @Override
                public void onAdFailed(AdItem adItem, ZjAdError error) {
                    notifyError(adItem, error);
                }
            });
            loader.load(slot.pdItems, this);
        } else {
            // An empty slot flagged hitLimit reports 888888; a missing or empty slot otherwise
            // reports 999999.
            if (slot != null && slot.hitLimit) {
                adapterListener.onAdFailed(null, 888888, "广告数据为空", false);
            } else {
                adapterListener.onAdFailed(null, 999999, "未找到广告位", false);
            }
        }
    }

}
