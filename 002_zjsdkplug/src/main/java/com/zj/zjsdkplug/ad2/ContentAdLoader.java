/*
 * Loads a content-page ad for one placement and exposes it to the caller as a fragment object.
 * loadAd looks up the placement's config and hands its first group to a SerialAdLoader, which
 * calls back into create to build the adapter for each AdItem; only the "ks" platform yields one.
 * Outcomes come back through adCallback, which stores the adapter and posts to mainHandler, so
 * adapter.load() and listener errors run on the main thread. Once an adapter is held, later loadAd
 * calls reuse it instead of starting a new request.
 */
package com.zj.zjsdkplug.ad2;

import com.zj.zjsdkplug.base.loader.AdLoader;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdk.api.i.IContent;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.ad.ContentAd;
import com.zj.zjsdkplug.base.callback.AdContentListener;
import com.zj.zjsdkplug.base.config.ContentParams;
import com.zj.zjsdkplug.base.session.SerialAdLoader;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.util.BrandNameSanitizer;

import java.lang.ref.WeakReference;

public class ContentAdLoader extends AdLoader implements IContent, com.zj.zjsdkplug.base.session.AdLoader.LoaderFactory {

    private static final String AD_TAG="ContentAD";
    private static final int MSG_LOADED=1;
    private static final int MSG_ERROR=2;

    private final String posId;
    private final ZjContentAdListener listener;
    private final Handler mainHandler;
    private final AdContentListener adCallback;
    private ContentAd adapter;
    private final ContentParams requestParams;

    public ContentAdLoader(Activity activity, String posId, ZjContentAdListener listener) {
        stats=new AdParams(posId,"ContentVideo");
        activityRef=new WeakReference<>(activity);
        this.posId=posId;
        this.requestParams =new ContentParams();
        this.listener=listener;
        // Callbacks may arrive on any thread; this handler moves them onto the main looper.
        // Returning false lets Handler's own handleMessage run too, which this Handler does not
        // override.
        mainHandler=new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what){
                    // A loaded message does not notify the listener directly; it starts the
                    // adapter's own load step, and that adapter was given the listener in create.
                    case MSG_LOADED:
                        if (adapter!=null){
                            adapter.load();
                        }
                        break;
                    case MSG_ERROR:
                        ContentAdLoader.this.listener.onZjAdError((ZjAdError) message.obj);
                        break;
                }
                return false;
            }
        });
        adCallback =new AdContentListener() {
            @Override
            public void onAdStart(AdItem pdItem) {
                notifyStart(pdItem);
            }

            @Override
            public void onAdFailed(AdItem pdItem, int code, String message, boolean sdk) {
                ZjAdError adError=new ZjAdError(code, BrandNameSanitizer.sanitize(message));
                if (sdk){
                    notifyError(pdItem,adError);
                }
                sendMessage(mainHandler,MSG_ERROR,adError);
            }

            @Override
            public void onAdLoaded(AdItem pdItem, AdCommon adapter) {
                // An adapter of any other type is turned into a failure with code 999993 and sdk
                // set true, so it is also reported through notifyError.
                if (adapter instanceof ContentAd){
                    stats.placement =pdItem.platform;
                    stats.placementId=pdItem.adId;
                    ContentAdLoader.this.adapter =(ContentAd) adapter;
                    sendMessage(mainHandler,MSG_LOADED);
                }else{
                    onAdFailed(pdItem,999993,"cast to nadapter error",true);
                }
            }
        };
    }

    @Override
    public AdCommon create(AdItem pdItem, com.zj.zjsdkplug.base.session.AdLoader adLoader) {
        adCallback.onAdStart(pdItem);
        AdCommon adapter =null;

        if ("ks".equals(pdItem.platform)){
            initKs(activityRef.get(),pdItem);
            adapter=new com.zj.zjsdkplug.adapter.kuaishou.KsContentPageAd(adLoader, activityRef.get(), pdItem, adCallback, listener, requestParams);
        }

        return adapter;
    }


    @Override
    public Object getFragment() {
        // Null until an adapter has been delivered through onAdLoaded.
        return adapter!=null?adapter.getData():null;
    }

    @Override
    public void hideAd() {
        if (adapter!=null){
            adapter.hide();
        }
    }

    public void loadAd(int width, int height) {
        loadAd(width,null,height);
    }

    @Override
    public void loadAd(int width, Object tag, int height) {
        // A second call after a successful load replays adapter.load() and skips the config lookup
        // and the request-time mark.
        if (adapter!=null){
            adapter.load();
        }else{
            markRequestTime();
            // These values live in requestParams, the same instance create passes to each adapter,
            // so they must be set before the loader starts.
            requestParams.containerId =width;
            requestParams.fragmentManager =tag;
            requestParams.contentType =height;

            AdSlot2 slot = fetchAdConfig(posId,AD_TAG);
            if (slot!=null && slot.pdItems!=null && slot.pdItems.size()>0){
                SerialAdLoader loader=new SerialAdLoader(posId, adCallback);
                loader.setListener(new com.zj.zjsdkplug.base.session.AdLoader.LoadListener() {
                    @Override
                    public void onAdSuccess(AdItem pdItem) {
                        // intentionally empty
                    }

                    @Override
                    public void onAdFailed(AdItem pdItem, ZjAdError adError) {
                        // intentionally empty
                    }
                });
                // Only the first group of pdItems is loaded; the load listener's callbacks stay
                // empty because adCallback already receives success and failure.
                loader.load(slot.pdItems.get(0), this);
            }else {
                // With no usable config the failure is raised through adCallback with sdk false,
                // so it reaches the listener on the main thread without notifyError.
                adCallback.onAdFailed(null, 999999, "未找到广告位", false);
            }
        }
    }
}
