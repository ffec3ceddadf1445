/*
 * Loads one or several native feed ads for a placement. A ParallelAdLoader runs the pdItems and
 * uses this object's create to build a channel adapter for each one. adCallback stores the winning
 * adapter, updates stats and posts to a main-looper Handler. Depending on requestParams.count, the
 * Handler gives the developer either a single ad from loadNativeAd or the list from getAds.
 * Multi-ad requests need the listener to be a ZjNativeAdListListener, which is checked before
 * loading, and isLoading blocks overlapping requests until a load succeeds or fails.
 */
package com.zj.zjsdkplug.ad2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjNativeAdListListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdListener;
import com.zj.zjsdk.api.i.INative;
import com.zj.zjsdkplug.baidu.BaiduNativeAdLoader;
import com.zj.zjsdkplug.mintegral.NativeAdLoader;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.adapter.kuaishou.NativeAdapter;
import com.zj.zjsdkplug.base.callback.NativeAdCallback;
import com.zj.zjsdkplug.base.config.ClickParams;
import com.zj.zjsdkplug.base.loader.AdLoader;
import com.zj.zjsdkplug.base.session.ParallelAdLoader;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 信息流广告<br>
 * 调用{@link #loadAd(boolean)} , 广告回调：{@link ZjNativeAdListener#onZjNativeAdLoaded}
 */
public class NativeAd extends AdLoader implements INative, com.zj.zjsdkplug.base.session.AdLoader.LoaderFactory {

    /**
     * Set in loadAdList and cleared only in adCallback's onAdFailed and onAdLoaded; calls made
     * while it is true are dropped without a callback.
     */
    private boolean isLoading; // 是否正在请求广告
    private com.zj.zjsdkplug.base.ad.NativeAd adapter; // 广告业务对象
    private final String placementId; // 广告位ID
    private final ZjNativeAdListener listener; // 开发者设置的callback
    private final Handler handler; // 主线程回调
    private final NativeAdCallback adCallback; // 各渠道广告加载的callback
    /**
     * Shared with every adapter; the count set in loadAdList also decides, in the handler, whether
     * a single ad or a list is delivered.
     */
    private final ClickParams requestParams; // 传给各渠道适配器的请求参数

    private static final String TAG = "NativeAd";

    private static final int MSG_AD_LOADED = 1;
    private static final int MSG_AD_ERROR = 2;

    public NativeAd(Activity activity, String placementId, ZjNativeAdListener listener) {
        this.stats = new AdParams(placementId, "Native");
        this.activityRef = new WeakReference<>(activity);
        this.placementId = placementId;
        this.requestParams = new ClickParams();
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AD_LOADED:
                        // A count of 0 means a single-ad request; any exception while the ad is
                        // built or delivered becomes error 999004 instead of escaping the Handler.
                        if (requestParams.count == 0) {
                            try {
                                listener.onZjNativeAdLoaded(adapter.loadNativeAd());
                            } catch (Throwable e) {
                                Logger.logErrorWithTrace(TAG, "loaded error " + 0, e);
                                listener.onZjAdError(new ZjAdError(999004, "解析失败"));
                            }
                        } else {
                            // The cast relies on loadAdList having refused a nonzero count when
                            // the listener is not a ZjNativeAdListListener.
                            try {
                                ((ZjNativeAdListListener) listener).onZjAdLoaded(adapter.getAds());
                            } catch (Throwable e) {
                                Logger.logErrorWithTrace(TAG, "loaded error " + requestParams.count, e);
                                listener.onZjAdError(new ZjAdError(999004, "解析失败"));
                            }
                        }
                        break;
                    case MSG_AD_ERROR:
                        listener.onZjAdError((ZjAdError) msg.obj);
                        break;
                }
                return false;
            }
        });
        // Start and flagged failures go to stats; load and failure results are posted to handler,
        // which calls the developer on the main thread.
        this.adCallback = new NativeAdCallback() {
            @Override
            public void onAdStart(AdItem item) {
                notifyStart(item);
                com.zj.zjsdkplug.core.ad.AdLoader.record(item, 0);
            }

            @Override
            public void onAdFailed(AdItem adItem, int code, String msg, boolean error) {
                isLoading = false;
                ZjAdError err = new ZjAdError(code, BrandNameSanitizer.sanitize(msg));
                // Only failures flagged as error reach stats; the developer gets every failure,
                // with a sanitized message.
                if(error) notifyError(adItem, err);
                sendMessage(handler, MSG_AD_ERROR, err);
            }

            @Override
            public void onAdLoaded(AdItem adItem, AdCommon nadapter) {
                isLoading = false;
                // Only a com.zj.zjsdkplug.base.ad.NativeAd can produce the ads the handler hands out, so anything else
                // becomes error 999993.
                if ((nadapter instanceof com.zj.zjsdkplug.base.ad.NativeAd)) {
                    stats.placement = adItem.platform;
                    stats.placementId = adItem.appId;
                    adapter = (com.zj.zjsdkplug.base.ad.NativeAd)nadapter;
                    sendMessage(handler, MSG_AD_LOADED);

                } else {
                    // The error is posted but adapter is not updated, so the handler's load path
                    // is never reached for this item.
                    sendMessage(handler, MSG_AD_ERROR, new ZjAdError(999993, "cast to nadapter error"));
                }
            }
        };
    }

    /**
     * 加载广告
     */
    public void loadAd(boolean popReady) {
        // A count of 0 selects single-ad delivery through loadNativeAd.
        loadAdList(0, popReady);
    }

    /**
     * 加载多条信息流广告
     *
     * @param count 请求广告条数
     */
    public void loadAdList(int count, boolean popReady) {
        if (!isLoading) {
            // These checks run only for a nonzero count: first that the list listener class exists
            // in the SDK, then that the given listener implements it. Either failure returns
            // before isLoading is set, so a later call is still accepted.
            if (count != 0) {
                try {
                    Class.forName("com.zj.zjsdk.ad.natives.ZjNativeAdListListener");
                } catch (Throwable e) {
                    Logger.logWarningWithTrace(TAG, "SDK版本错误", e);
                    adCallback.onLoadError(null, 999998, "SDK版本错误", false);
                    return;
                }
                if (!(listener instanceof ZjNativeAdListListener)) {
                    adCallback.onLoadError(null, 999998, "请求多条时需要传入ZjNativeAdListListener", false);
                    return;
                }
            }
            markRequestTime();
            isLoading = true;
            // Negative counts become 0 only after passing the checks above; for example,
            // loadAdList(-3, ...) with a list listener still gets single-ad delivery.
            requestParams.count = Math.max(0, count);
            requestParams.setVolumeOn(requestParams.popReady = popReady);
            final AdSlot2 v = fetchAdConfig(placementId, TAG);
            // Only pdItems are loaded here, through load rather than loadAll.
            if (v != null && v.pdItems != null && v.pdItems.size() > 0) {
                ParallelAdLoader lds = new ParallelAdLoader(placementId, adCallback);
                lds.setListener(new com.zj.zjsdkplug.base.session.AdLoader.LoadListener() {
                    @Override
                    public void onAdSuccess(AdItem item) {
                        com.zj.zjsdkplug.core.ad.AdLoader.record(item, 1);
                    }

                    @Override
                    public void onAdFailed(AdItem item, ZjAdError err) {
                        notifyError(item, err);
                    }
                });
                lds.load(v.pdItems, this);
            } else {
                // Reports 888888 when the slot has hit its limit; otherwise 999999, which includes
                // a slot that exists but has no pdItems.
                if (null != v && v.hitLimit) {
                    adCallback.onLoadError(null, 888888, "广告数据为空", false);
                } else {
                    adCallback.onLoadError(null, 999999, "未找到广告位", false);
                }
            }
        }
    }

    @Override
    public AdCommon create(AdItem item, com.zj.zjsdkplug.base.session.AdLoader strongReference) {
        // The start is reported before the switch, so it is recorded even when no adapter is
        // built.
        adCallback.onAdStart(item);
        com.zj.zjsdkplug.base.ad.NativeAd adapter = null;
        // Each known platform key maps to a single adapter class; an unknown key falls through
        // default, and null is returned.
        switch (item.platform) {
            case "gdt":
            case "GDT2":
                initGdt(activityRef.get(), item);
                adapter = new com.zj.zjsdkplug.ad.NativeAd(strongReference, activityRef.get(), item, adCallback, requestParams);
                break;
            case "ks":
                initKs(activityRef.get(), item);
                adapter = new com.zj.zjsdkplug.adapter.kuaishou.NativeAdapter(strongReference, activityRef.get(), item, adCallback, requestParams);
                break;
            case "ZJ":
                adapter = new com.zj.zjsdkplug.adapter.NativeAdListAdapter(strongReference, activityRef.get(), item, adCallback, requestParams);
                break;
            case "MTG":
                adapter = new NativeAdLoader(strongReference, activityRef.get(), item, adCallback, requestParams);
                break;
            case "BD":
                initBaidu(activityRef.get(), item);
                adapter = new BaiduNativeAdLoader(strongReference, activityRef.get(), item, adCallback, requestParams);
                break;
            default:
        }
        return adapter;
    }
}
