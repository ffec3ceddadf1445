/*
 * Loads and shows one full-screen video ad for a placement, drawing on both bidding and
 * fixed-priority items. loadAd marks the request, stores the volume choice in requestParams and
 * hands hbItems and pdItems to a ParallelAdLoader, which calls create for each AdItem to build a
 * platform adapter sharing adCallback and requestParams. adCallback keeps the loaded adapter in
 * nAdapter and forwards each lifecycle event to mainHandler, which calls the matching listener
 * method on the main thread. showAd only has an effect after a load has succeeded.
 */
package com.zj.zjsdkplug.ad2;

import com.zj.zjsdkplug.base.loader.AdLoader;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjFullScreenVideoAdListener;
import com.zj.zjsdk.api.i.IFullScreenVideo;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.ad.FullScreenVideoAd2;
import com.zj.zjsdkplug.base.callback.AdRewardListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.ParallelAdLoader;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.platform.baidu.BaiduFullScreenVideoAdapter;
import com.zj.zjsdkplug.mintegral.NewInterstitialVideoAd;
import com.zj.zjsdkplug.sigmob.ReflectiveFullScreenVideoAd;
import com.zj.zjsdkplug.sigmob.SigmobFullScreenVideoAd;
import com.zj.zjsdkplug.sigmob.SigmobSdkInit;
import com.zj.zjsdkplug.util.BrandNameSanitizer;

import java.lang.ref.WeakReference;

public class FullScreenVideoAdLoader extends AdLoader implements IFullScreenVideo, com.zj.zjsdkplug.base.session.AdLoader.LoaderFactory {

    private static final String AD_TAG="FullScreenVideoAd";
    private static final int MSG_LOADED=1;
    private static final int MSG_ERROR=2;
    private static final int MSG_SHOW=3;
    private static final int MSG_CLICK=4;
    private static final int MSG_COMPLETE=5;
    private static final int MSG_CLOSED=6;

    private final String posId;
    private final ZjFullScreenVideoAdListener listener;
    private final Handler mainHandler;
    private final AdRewardListener adCallback;
    private FullScreenVideoAd2 nAdapter;
    private final AdCallbackHolder requestParams;
    /**
     * True from the start of loadAd until adCallback gets onAdLoaded or onAdFailed; calls in
     * between are dropped without a callback.
     */
    private boolean loading;

    public FullScreenVideoAdLoader(Activity activity, String posId, ZjFullScreenVideoAdListener listener) {
        stats=new AdParams(posId,"FullScreenVideo");
        activityRef=new WeakReference<>(activity);
        this.posId=posId;
        requestParams =new AdCallbackHolder();
        this.listener=listener;
        mainHandler=new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what){
                    case MSG_LOADED:
                        // A load reports loaded and then video cached back to back, in that order,
                        // without waiting for a separate cache event.
                        FullScreenVideoAdLoader.this.listener.onZjAdLoaded();
                        FullScreenVideoAdLoader.this.listener.onZjAdVideoCached();
                        break;
                    case MSG_ERROR:
                        FullScreenVideoAdLoader.this.listener.onZjAdError((ZjAdError) message.obj);
                        break;
                    case MSG_SHOW:
                        FullScreenVideoAdLoader.this.listener.onZjAdShow();
                        break;
                    case MSG_CLICK:
                        FullScreenVideoAdLoader.this.listener.onZjAdClicked();
                        break;
                    case MSG_COMPLETE:
                        FullScreenVideoAdLoader.this.listener.onZjAdVideoComplete();
                        break;
                    case MSG_CLOSED:
                        FullScreenVideoAdLoader.this.listener.onZjAdClosed();
                        break;
                }
                return false;
            }
        });

        adCallback =new AdRewardListener() {
            @Override
            public void onAdStart(AdItem pdItem) {
                notifyStart(pdItem);
                // record codes follow the lifecycle: 0 at start, 1 when the parallel loader
                // reports success or a score, 2 and 3 together on show.
                com.zj.zjsdkplug.core.ad.AdLoader.record(pdItem, 0);
            }

            @Override
            public void onAdFailed(AdItem pdItem, int code, String message, boolean sdk) {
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

                // Only a FullScreenVideoAd2 is kept; any other type posts 999993 straight to
                // MSG_ERROR without notifyError.
                if (adapter instanceof FullScreenVideoAd2){
                    stats.placement =pdItem.platform;
                    stats.placementId=pdItem.adId;
                    nAdapter =(FullScreenVideoAd2) adapter;
                    sendMessage(mainHandler, MSG_LOADED);
                }else{
                    sendMessage(mainHandler, MSG_ERROR,new ZjAdError(999993,"cast to fsvadapter error"));
                }
            }

            @Override
            public void onAdShow(AdItem pdItem) {
                notifyShow(pdItem);
                sendMessage(mainHandler, MSG_SHOW);
                com.zj.zjsdkplug.core.ad.AdLoader.record(pdItem, 2);
                com.zj.zjsdkplug.core.ad.AdLoader.record(pdItem, 3);
            }

            @Override
            public void onAdClicked(AdItem pdItem) {
                notifyClicked(pdItem);
                sendMessage(mainHandler, MSG_CLICK);
            }

            @Override
            public void onVideoComplete(AdItem pdItem) {
                notifyVideoComplete(pdItem);
                sendMessage(mainHandler, MSG_COMPLETE);
            }

            @Override
            public void onAdClosed(AdItem pdItem) {
                // Closing goes through no notify method; it is only posted to the listener.
                sendMessage(mainHandler, MSG_CLOSED);
            }
        };
    }

    @Override
    public AdCommon create(AdItem pdItem, com.zj.zjsdkplug.base.session.AdLoader adLoader) {
        adCallback.onAdStart(pdItem);
        FullScreenVideoAd2 adapter =null;
        // Platform strings select the adapter; "gdt" and "GDT2" share one, and an unmatched string
        // returns null after onAdStart has already fired.
        switch (pdItem.platform){
            case "gdt":
            case "GDT2":
                initGdt(activityRef.get(),pdItem);
                adapter=new com.zj.zjsdkplug.ad.FullScreenVideoAd(adLoader, activityRef.get(), pdItem, adCallback, requestParams);
                break;
            case "ks":
                initKs(activityRef.get(),pdItem);
                adapter=new com.zj.zjsdkplug.adapter.kuaishou.FullScreenVideoAdapter(adLoader, activityRef.get(), pdItem, adCallback, requestParams);
                break;
            case "TT":
                reInitTt(activityRef.get(),pdItem);
                adapter=new com.zj.zjsdkplug.ad.adapter.FullScreenVideoLoader(adLoader, activityRef.get(), pdItem, adCallback, requestParams);
                break;
            case "BD":
                initBaidu(activityRef.get(),pdItem);
                adapter=new BaiduFullScreenVideoAdapter(adLoader, activityRef.get(), pdItem, adCallback, requestParams);
                break;
            case "MTG":
                // For "MTG" the item's type parameter chooses the class: 2 gives
                // NewInterstitialVideoAd, any other value including the default 0 gives
                // MBInterstitialVideoAd.
                int adType=pdItem.params.getInt("type",0);
                if (adType==2){
                    adapter=new NewInterstitialVideoAd(adLoader,activityRef.get(), pdItem, adCallback, requestParams);
                }else{
                    adapter=new com.zj.zjsdkplug.mintegral.MBInterstitialVideoAd(adLoader,activityRef.get(), pdItem, adCallback, requestParams);
                }
                break;
            case "sig":
                // checkSdkPresent returns a three-way Boolean: null leaves no adapter, true builds
                // ReflectiveFullScreenVideoAd, false builds SigmobFullScreenVideoAd. The null
                // check must come first, since unboxing a null Boolean in the else-if would throw;
                // initSigmob runs in all three cases.
                Boolean isSigmobFull = SigmobSdkInit.checkSdkPresent();

                initSigmob(activityRef.get(),pdItem);
                if (isSigmobFull == null) {
                    adapter = null;
                } else if (isSigmobFull) {
                    adapter = new ReflectiveFullScreenVideoAd(adLoader, activityRef.get(), pdItem, adCallback, requestParams);
                } else {
                    adapter = new SigmobFullScreenVideoAd(adLoader, activityRef.get(), pdItem, adCallback, requestParams);
                }
                break;
            case "ZJ":
                adapter=new com.zj.zjsdkplug.adapter.RewardVideoAdAdapter2(adLoader, activityRef.get(), pdItem, adCallback, requestParams);
                break;
        }

        return adapter;
    }

    @Override
    public void loadAd(boolean immediately) {
        if (!loading){
            markRequestTime();
            loading=true;

            // The immediately flag is stored as the volume setting in requestParams, which every
            // adapter built by create receives; it is set before the loader starts.
            requestParams.setVolumeOn(immediately);
            AdSlot2 slot = fetchAdConfig(posId,AD_TAG);

            if (slot!=null){
                // Loading proceeds if either list has items; for example empty hbItems with two
                // pdItems groups still loads both groups.
                if ((slot.hbItems!=null && slot.hbItems.size()!=0) || (slot.pdItems!=null && slot.pdItems.size()!=0)){
                    ParallelAdLoader loader=new ParallelAdLoader(posId, adCallback);
                    loader.setListener(new com.zj.zjsdkplug.base.session.AdLoader.AdResultListener() {
                        @Override
                        public void onAdSuccess(AdItem pdItem) {
                            com.zj.zjsdkplug.core.ad.AdLoader.record(pdItem, 1);
                        }

                        @Override
                        public void onAdScored(AdItem pdItem, int price) {
                            notifyLoadedCode(pdItem,price);
                            com.zj.zjsdkplug.core.ad.AdLoader.record(pdItem, 1);
                        }

                        @Override
                        public void onAdFailed(AdItem pdItem, ZjAdError adError) {
                            notifyError(pdItem,adError);
                        }
                    });
                    loader.loadAll(slot.hbItems,slot.pdItems, this);
                }else if (slot.hitLimit){
                    adCallback.onAdFailed(null, 888888, "广告数据为空", false);
                }else {
                    adCallback.onAdFailed(null, 999999, "未找到广告位", false);
                }
            }else {
                adCallback.onAdFailed(null, 999999, "未找到广告位", false);
            }
        }
    }

    @Override
    public void showAd() {
        // Before a successful load nAdapter is null and the call does nothing; showing goes
        // through the adapter's loadAd2.
        if (nAdapter!=null){
            nAdapter.loadAd2();
        }
    }
}
