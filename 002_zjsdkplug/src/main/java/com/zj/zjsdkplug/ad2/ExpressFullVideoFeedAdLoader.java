/*
 * Requests a batch of express full-screen video feed ads for a placement and delivers them as a
 * list. loadAd fills the shared FeedAdCallback with size and count, then a ParallelAdLoader runs
 * all pdItems groups, calling create for each AdItem to build the platform adapter. adCallback
 * keeps the resulting adapter and posts MSG_LOADED, on which the main thread asks the adapter for
 * its ads via loadAds and passes them to the listener. The loading flag blocks a new request until
 * adCallback reports success or failure.
 */
package com.zj.zjsdkplug.ad2;

import com.zj.zjsdkplug.base.loader.AdLoader;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdk.api.i.IExpressFeedFullVideo;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.ad.ExpressFeedFullVideoAd;
import com.zj.zjsdkplug.base.callback.FeedAdListener;
import com.zj.zjsdkplug.base.config.FeedAdCallback;
import com.zj.zjsdkplug.base.session.ParallelAdLoader;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class ExpressFullVideoFeedAdLoader extends AdLoader implements IExpressFeedFullVideo, com.zj.zjsdkplug.base.session.AdLoader.LoaderFactory {

    private static final String AD_TAG="ExpressFullVideoFeed";
    private static final int MSG_LOADED =1;
    private static final int MSG_ERROR=2;

    private final String posId;
    private final ZjExpressFeedFullVideoListener listener;
    private final Handler mainHandler;
    private final FeedAdListener adCallback;
    private ExpressFeedFullVideoAd adapter;
    private final FeedAdCallback requestParams;
    /**
     * Set by loadAd and cleared only in adCallback's onAdLoaded or onAdFailed; while true, loadAd
     * calls are ignored without any callback.
     */
    private boolean loading;

    public ExpressFullVideoFeedAdLoader(Activity activity, String posId, ZjExpressFeedFullVideoListener listener) {
        stats=new AdParams(posId,"ExpressFullVideoFeed");
        activityRef=new WeakReference<>(activity);
        this.posId=posId;
        requestParams =new FeedAdCallback();
        this.listener=listener;
        mainHandler=new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what){
                    case MSG_LOADED:
                        try {
                            // adapter is assigned before MSG_LOADED is posted; any exception from
                            // loadAds or from the listener is logged and turned into code 999004.
                            ExpressFullVideoFeedAdLoader.this.listener.onZjFeedFullVideoLoad(adapter.loadAds());
                        } catch (Throwable throwable) {
                            Logger.logErrorWithTrace("NativeFeedFullVideoAd","loaded error",throwable);
                            ExpressFullVideoFeedAdLoader.this.listener.onZjAdError(new ZjAdError(999004,"解析失败"));
                        }
                        break;
                    case MSG_ERROR:
                        ExpressFullVideoFeedAdLoader.this.listener.onZjAdError((ZjAdError) message.obj);
                        break;
                }
                return false;
            }
        });

        adCallback =new FeedAdListener() {
            @Override
            public void onAdStart(AdItem pdItem) {
                notifyStart(pdItem);
                // record is called with 0 at start, and with 1 from the load listener when an item
                // succeeds.
                com.zj.zjsdkplug.core.ad.AdLoader.record(pdItem, 0);
            }

            @Override
            public void onAdFailed(AdItem pdItem, int code, String message, boolean sdk) {
                // Cleared before the error is posted, so a loadAd call made from the listener's
                // error callback is not ignored.
                loading=false;

                ZjAdError adError=new ZjAdError(code, BrandNameSanitizer.sanitize(message));
                if (sdk){
                    notifyError(pdItem,adError);
                }
                sendMessage(mainHandler, MSG_ERROR,adError);
            }

            @Override
            public void onAdLoaded(AdItem pdItem, AdCommon adapter) { //未发送广告loaded，通知到外部
                loading=false;

                if (adapter instanceof ExpressFeedFullVideoAd){
                    stats.placement =pdItem.platform;
                    stats.placementId=pdItem.adId;
                    ExpressFullVideoFeedAdLoader.this.adapter =(ExpressFeedFullVideoAd) adapter;
                    sendMessage(mainHandler, MSG_LOADED);
                }else{
                    // A wrong adapter type goes straight to MSG_ERROR with 999993 and is not
                    // passed to notifyError.
                    sendMessage(mainHandler, MSG_ERROR,new ZjAdError(999993,"cast to effvadapter error"));
                }
            }
        };
    }

    @Override
    public AdCommon create(AdItem pdItem, com.zj.zjsdkplug.base.session.AdLoader adLoader) {
        adCallback.onAdStart(pdItem);

        ExpressFeedFullVideoAd adapter =null;
        // "gdt" and "GDT2" share one adapter; any other platform string leaves adapter null, and a
        // null platform would throw NullPointerException from the String switch.
        switch (pdItem.platform) {
            case "gdt":
            case "GDT2":
                initGdt(activityRef.get(), pdItem);
                adapter = new com.zj.zjsdkplug.ad.NativeFeedAd(adLoader, activityRef.get(), pdItem, adCallback, requestParams);
                break;
            case "ks":
                initKs(activityRef.get(), pdItem);
                adapter = new com.zj.zjsdkplug.adapter.kuaishou.KsDrawAdLoader(adLoader,activityRef.get(), pdItem, adCallback, requestParams);
                break;
            case "TT":
                reInitTt(activityRef.get(), pdItem);
                adapter = new com.zj.zjsdkplug.ad.adapter.FeedFullVideoLoader(adLoader,activityRef.get(), pdItem, adCallback, requestParams);
                break;
            case "ZJ":
                adapter = new com.zj.zjsdkplug.adapter.ExpressFeedFullVideoAdapter(adLoader, activityRef.get(), pdItem, adCallback, requestParams);
                break;
        }

        return adapter;
    }

    @Override
    public void loadAd(ZjSize viewSize, int adCount) {
        if (!loading){
            markRequestTime();
            loading=true;
            // Both size fields get the same ZjSize; adCount is clamped to at least 1, so 0 or -5
            // request 1 ad and 3 requests 3.
            requestParams.adSize = requestParams.expressSize =viewSize;
            requestParams.adCount =Math.max(1,adCount);

            AdSlot2 slot = fetchAdConfig(posId,AD_TAG);
            if (slot!=null && slot.pdItems!=null && slot.pdItems.size()>0){
                ParallelAdLoader loader=new ParallelAdLoader(posId, adCallback);
                loader.setListener(new com.zj.zjsdkplug.base.session.AdLoader.LoadListener() {
                    @Override
                    public void onAdSuccess(AdItem pdItem) {
                        com.zj.zjsdkplug.core.ad.AdLoader.record(pdItem, 1);
                    }

                    @Override
                    public void onAdFailed(AdItem pdItem, ZjAdError adError) {
                        notifyError(pdItem,adError);
                    }
                });
                // Every group in pdItems is passed to the parallel loader, not just the first.
                loader.load(slot.pdItems,this);
            }else if (slot!=null && slot.hitLimit){
                adCallback.onAdFailed(null, 888888,"广告数据为空",false);
            }else {
                adCallback.onAdFailed(null, 999999,"未找到广告位",false);
            }
        }
    }

    @Override
    public void onResume(List<ZjExpressFeedFullVideoAd> list) {
        // Forwards the caller's list to the loaded adapter; before any load it does nothing.
        if (adapter!=null){
            adapter.onAdsLoaded(list);
        }
    }
}
