/*
 * Loads a native movie ad for one position, following the same flow as the express loader: loadAd
 * fetches the slot config, a ParallelAdLoader calls create for each candidate item, and adapter
 * events pass through adapterListener to a main-looper handler that alone calls the caller's
 * listener. Only gdt, GDT2 and ks items produce an adapter. Once an adapter is stored, the handler
 * calls the caller's onZjAdLoad and then asks the adapter to load, and onDestroy and onResume
 * forward to it.
 */
package com.zj.zjsdkplug.base.api;

import com.zj.zjsdkplug.base.loader.AdLoader;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjNativeMovieAdListener;
import com.zj.zjsdk.api.i.INativeMovie;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.ad.MovieAd;
import com.zj.zjsdkplug.base.callback.AdVideoEndListener;
import com.zj.zjsdkplug.base.config.MovieParams;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.base.session.ParallelAdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.Logger;

import java.lang.ref.WeakReference;

public class NativeMovieAd extends AdLoader implements INativeMovie, com.zj.zjsdkplug.base.session.AdLoader.LoaderFactory {
    private static final String TAG = "NativeAd";
    private static final int MSG_AD_LOAD = 1;
    private static final int MSG_AD_ERROR = 2;
    private static final int MSG_AD_SHOWN = 3;
    private static final int MSG_AD_CLICK = 4;
    private static final int MSG_VIDEO_SKIP = 5;
    private static final int MSG_VIDEO_COMPLETE = 6;

    private final String posId;
    private final ZjNativeMovieAdListener listener;
    private final Handler handler;
    /**
     * Guards against overlapping requests; set in loadAd and cleared by the first loaded or failed
     * callback.
     */
    private boolean loading;
    private final MovieParams adOptions;
    private MovieAd adapter;
    private final AdVideoEndListener adapterListener;
    private final ViewGroup container;

    public NativeMovieAd(Activity activity, String posId, ViewGroup container, ZjNativeMovieAdListener listener) {
        // Stats use the tag "Native" while the slot config is fetched under "NativeAd".
        stats = new AdParams(posId, "Native");
        activityRef = new WeakReference<>(activity);
        this.posId = posId;
        this.container = container;
        adOptions = new MovieParams();
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AD_LOAD:
                        // The caller hears onZjAdLoad before the adapter's load runs; a Throwable
                        // from either, including one raised when the adapter is null, is logged
                        // and reported as error 999004.
                        try {
                            listener.onZjAdLoad();
                            adapter.load();
                        } catch (Throwable t) {
                            Logger.logErrorWithTrace("NativeMovieAd", "loaded error", t);
                            listener.onZjAdError(new ZjAdError(999004, "解析失败"));
                        }
                        break;
                    case MSG_AD_ERROR:
                        listener.onZjAdError((ZjAdError) msg.obj);
                        break;
                    case MSG_AD_SHOWN:
                        listener.onZjAdShown();
                        break;
                    case MSG_AD_CLICK:
                        listener.onZjAdClicked();
                        break;
                    case MSG_VIDEO_SKIP:
                        listener.onZjVideoSkip();
                        break;
                    case MSG_VIDEO_COMPLETE:
                        listener.onZjVideoCompleted();
                        break;
                }
                return false;
            }
        });

        // Extends the interaction callbacks with video skip and completion events, which go only
        // to the handler and are not recorded.
        adapterListener = new AdVideoEndListener() {
            @Override
            public void onAdStart(AdItem adItem) {
                notifyStart(adItem);
                // Code 0 marks the start of an item; code 1 is recorded on success and codes 2 and
                // 3 on show.
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 0);
            }

            @Override
            public void onAdFailed(AdItem adItem, int code, String msg, boolean changeAdItem) {
                loading = false;
                ZjAdError error = new ZjAdError(code, BrandNameSanitizer.sanitize(msg));
                // loadAd's own failures pass a null item with changeAdItem false, so only the
                // caller is told.
                if (changeAdItem) {
                    notifyError(adItem, error);
                }
                sendMessage(handler, MSG_AD_ERROR, error);
            }

            @Override
            public void onAdLoaded(AdItem adItem, AdCommon adapter) {
                loading = false;
                // A non-movie adapter is dropped and reported as error 999993 instead.
                if (adapter instanceof MovieAd) {
                    stats.placement = adItem.platform;
                    stats.placementId = adItem.adId;
                    NativeMovieAd.this.adapter = (MovieAd) adapter;
                    sendMessage(handler, MSG_AD_LOAD);
                } else {
                    sendMessage(handler, MSG_AD_ERROR, new ZjAdError(999993, "cast to nmadapter error"));
                }
            }

            @Override
            public void onAdShow(AdItem adItem) {
                notifyShow(adItem);
                sendMessage(handler, MSG_AD_SHOWN);
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 2);
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 3);
            }

            @Override
            public void onAdClick(AdItem adItem) {
                notifyClicked(adItem);
                sendMessage(handler, MSG_AD_CLICK);
            }

            @Override
            public void onVideoSkip(AdItem adItem) {
                sendMessage(handler, MSG_VIDEO_SKIP);
            }

            @Override
            public void onVideoComplete(AdItem adItem) {
                sendMessage(handler, MSG_VIDEO_COMPLETE);
            }
        };
    }


    @Override
    public AdCommon create(AdItem adItem, com.zj.zjsdkplug.base.session.AdLoader aloader) {
        adapterListener.onAdStart(adItem);
        AdCommon adapter = null;
        switch (adItem.platform) {
            case "gdt":
            case "GDT2":
                initGdt(activityRef.get(), adItem);
                adapter = new com.zj.zjsdkplug.ad.NativeMovieAd(aloader, activityRef.get(), adItem, container, adapterListener, adOptions);
                break;
            case "ks":
                initKs(activityRef.get(), adItem);
                adapter = new com.zj.zjsdkplug.adapter.kuaishou.NativeMovieAdLoader(aloader, activityRef.get(), adItem, container, adapterListener, adOptions);
                break;
        }
        return adapter;
    }

    /**
     * Unlike the express loader there is no container check here; the container is handed to the
     * adapters as given.
     */
    public void loadAd(int adSize, boolean isVideo) {
        if (loading) {
            return;
        }
        markRequestTime();
        loading = true;
        adOptions.setVolumeOn(adOptions.isVideo = isVideo);
        // The one adSize value sets both skip seconds and duration, so 5 yields a skip time of 5
        // and a duration of 5.
        adOptions.skipSeconds = adOptions.duration = adSize;
        AdSlot2 slot = fetchAdConfig(posId, "NativeAd");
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
            // hitLimit on an empty slot gives 888888; no usable slot otherwise gives 999999.
            if (slot != null && slot.hitLimit) {
                adapterListener.onAdFailed(null, 888888, "广告数据为空", false);
            } else {
                adapterListener.onAdFailed(null, 999999, "未找到广告位", false);
            }
        }
    }

    /**
     * Does nothing until an adapter has been stored, and the reference is kept after destroy.
     */
    public void onDestroy() {
        if (adapter != null) {
            adapter.destroy();
        }
    }

    /**
     * Forwards resume only when an adapter has been stored.
     */
    public void onResume() {
        if (adapter != null) {
            adapter.onResume();
        }
    }


}
