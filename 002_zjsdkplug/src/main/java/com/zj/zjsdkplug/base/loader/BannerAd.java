/*
 * Loads a banner for one placement and relays its lifecycle to a ZjBannerAdListener on the main
 * thread. loadAd stores the container and the refresh and size settings, fetches the slot, and
 * hands its pd items to a ParallelAdLoader, which calls create for each item to build a platform
 * adapter. Adapter callbacks arrive on eventListener, which reports events through the base class
 * and posts messages to a main-looper handler. The handler calls the listener and, on a load,
 * tells the kept adapter to load its banner. The loading flag ignores further loadAd calls until a
 * load succeeds or fails.
 */
package com.zj.zjsdkplug.base.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjBannerAdListener;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.api.i.IBanner;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.ad.adapter.BannerAdapter;
import com.zj.zjsdkplug.base.callback.AdShowListener;
import com.zj.zjsdkplug.base.session.ParallelAdLoader;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.platform.baidu.BaiduBannerAdapter;
import com.zj.zjsdkplug.ad.GdtBannerAdapter;
import com.zj.zjsdkplug.util.BrandNameSanitizer;

import java.lang.ref.WeakReference;

public class BannerAd extends AdLoader implements IBanner, com.zj.zjsdkplug.base.session.AdLoader.LoaderFactory {
    private static final String AD_TYPE = "BannerAD";

    /**
     * Message codes for the handler; each one maps to one listener callback.
     */
    private static final int MSG_LOADED = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_SHOW = 3;
    private static final int MSG_CLICK = 4;
    private static final int MSG_CLOSED = 5;

    private final String placementId;
    private final ZjBannerAdListener listener;
    private final Handler handler;
    /**
     * Banner settings shared with every adapter built by create; loadAd fills them before loading
     * starts.
     */
    private final com.zj.zjsdkplug.base.config.AdParams params;
    private final AdShowListener eventListener;

    private ViewGroup container;
    /**
     * Set by loadAd and cleared in onAdFailed and onAdLoaded; while it is true, loadAd returns at
     * once.
     */
    private boolean loading;
    /**
     * The banner kept from the last successful load; MSG_LOADED calls loadBanner on it.
     */
    private com.zj.zjsdkplug.base.ad.BannerAd adapter;

    public BannerAd(Activity activity, String placementId, ZjBannerAdListener listener) {
        this.stats = new AdParams(placementId, "Banner");
        this.activityRef = new WeakReference<>(activity);
        this.placementId = placementId;
        this.params = new com.zj.zjsdkplug.base.config.AdParams();
        this.listener = listener;
        // Listener callbacks run on the main thread whatever thread the adapters call back on;
        // returning false passes the message on to Handler.handleMessage, which does nothing here.
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOADED:
                        listener.onZjAdLoaded();
                        if (adapter != null) {
                            adapter.loadBanner();
                        }
                        break;
                    case MSG_ERROR:
                        listener.onZjAdError((ZjAdError) msg.obj);
                        break;
                    case MSG_SHOW:
                        listener.onZjAdShow();
                        break;
                    case MSG_CLICK:
                        listener.onZjAdClicked();
                        break;
                    case MSG_CLOSED:
                        listener.onZjAdClosed();
                        break;
                }
                return false;
            }
        });
        this.eventListener = new AdShowListener() {
            @Override
            public void onAdStart(AdItem adItem) {
                notifyStart(adItem);
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 0);
            }

            @Override
            public void onAdFailed(AdItem adItem, int errorCode, String errorMessage, boolean printNow) {
                // The listener is always told, with the message passed through BrandNameSanitizer;
                // the error report itself is sent only when printNow is true.
                loading = false;
                ZjAdError error = new ZjAdError(errorCode, BrandNameSanitizer.sanitize(errorMessage));
                if (printNow) {
                    notifyError(adItem, error);
                }
                sendMessage(handler, MSG_ERROR, error);
            }

            @Override
            public void onAdLoaded(AdItem adItem, AdCommon adCommon) {
                loading = false;
                // Only a com.zj.zjsdkplug.base.ad.BannerAd can be kept, because MSG_LOADED handling calls loadBanner
                // on it. Any other AdCommon is turned into error 999993.
                if (adCommon instanceof com.zj.zjsdkplug.base.ad.BannerAd) {
                    stats.placement = adItem.platform;
                    stats.placementId = adItem.pmId;
                    adapter = (com.zj.zjsdkplug.base.ad.BannerAd) adCommon;
                    sendMessage(handler, MSG_LOADED);
                } else {
                    sendMessage(handler, MSG_ERROR, new ZjAdError(999993, "cast to bnadapter error"));
                }
            }

            @Override
            public void onAdShow(AdItem adItem) {
                // A show sends the event, notifies the listener, and records the item twice, first
                // with 2 and then with 3.
                notifyShow(adItem);
                sendMessage(handler, MSG_SHOW);
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 2);
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 3);
            }

            @Override
            public void onAdClicked(AdItem adItem) {
                notifyClicked(adItem);
                sendMessage(handler, MSG_CLICK);
            }

            @Override
            public void onAdClose(AdItem adItem) {
                sendMessage(handler, MSG_CLOSED);
            }
        };
    }

 @Override
  public AdCommon create(AdItem adItem, com.zj.zjsdkplug.base.session.AdLoader loadTask) {
     eventListener.onAdStart(adItem);
     AdCommon result = null;
     switch (adItem.platform) {
         case "TT":
             reInitTt(activityRef.get(), adItem);
             result = new com.zj.zjsdkplug.ad.adapter.BannerAdapter(loadTask, activityRef.get(), adItem, eventListener, container, params);
             break;
         case "gdt":
         case "GDT2":
             initGdt(activityRef.get(), adItem);
             result = new GdtBannerAdapter(loadTask, activityRef.get(), adItem, eventListener, container, params);
             break;
         case "BD":
             initBaidu(activityRef.get(), adItem);
             result =
                     new BaiduBannerAdapter(loadTask, activityRef.get(), adItem, eventListener, container, params);
             break;
         case "ks":
             initKs(activityRef.get(), adItem);
             result =
                     new com.zj.zjsdkplug.adapter.kuaishou.KsFeedAdLoader(loadTask, activityRef.get(), adItem, eventListener, container, params);
             break;
         case "MTG":
             result = new com.zj.zjsdkplug.mintegral.MBBannerAd(loadTask, activityRef.get(), adItem, eventListener, container, params);
            break;
         case "ZJ":
             result =
                     new com.zj.zjsdkplug.adapter.BannerAdAdapter(loadTask, activityRef.get(), adItem, eventListener, container, params);
             break;
     }
     return result;
  }

    public void loadAd(int refresh, ViewGroup container, ZjSize size) {
        // A call while a load is in progress is ignored with no callback.
        if (loading) return;
        markRequestTime();
        if (container == null) {
            // A null container raises error 999998 through eventListener with printNow true, and
            // loading stays false, so a later call can retry.
            eventListener.onAdError(null, 999998, "container must not be null", true);
        } else {
            loading = true;
            this.container = container;
            // A negative refresh is clamped to 0 (e.g. -5 gives 0, 30 stays 30), and the same
            // value fills all three interval fields.
            this.params.refreshInterval = this.params.refreshTime = this.params.slideInterval = Math.max(0, refresh);
            this.params.size = this.params.adSize = size;
            // get ad config
            AdSlot2 adSlot = fetchAdConfig(placementId, AD_TYPE);
            // Only pd items are loaded here; hb items are counted in the log but not used.
            if (adSlot != null && adSlot.pdItems != null && adSlot.pdItems.size() > 0) {
                ParallelAdLoader parallelAdLoader = new ParallelAdLoader(placementId, eventListener);
                com.zj.zjsdkplug.base.session.AdLoader.LoadListener loadListener = new com.zj.zjsdkplug.base.session.AdLoader.LoadListener() {
                    @Override
                    public void onAdSuccess(AdItem item) {
                        // Per-item results: a success records the item with 1 and a failure
                        // reports that item's error, while the final outcome reaches the listener
                        // through eventListener.
                        com.zj.zjsdkplug.core.ad.AdLoader.record(item, 1);
                    }

                    @Override
                    public void onAdFailed(AdItem item, ZjAdError error) {
                        notifyError(item, error);
                    }
                };
                parallelAdLoader.setListener(loadListener);
                parallelAdLoader.load(adSlot.pdItems, this);
            } else if (adSlot != null && adSlot.hitLimit) {
                eventListener.onAdError(null, 888888, "广告数据为空", false);
            } else {
                eventListener.onAdError(null, 999999, "未找到广告位", false);
            }
        }
    }
}
