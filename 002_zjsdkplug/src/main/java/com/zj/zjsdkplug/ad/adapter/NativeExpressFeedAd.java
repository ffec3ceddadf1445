/*
 * Loads ByteDance SDK feed express ads into a container supplied by the caller. loadAd asks for
 * one ad when loader.slotIndex is 0, otherwise for up to three, and onNativeExpressAdLoad keeps
 * the whole list and reports the load to adData. Display then goes one of two ways. show() renders
 * the first ad with this class as its dislike and interaction listener, and onRenderSuccess adds
 * its view to the container when slotIndex is 0. loadExpressAds() renders every ad and wraps each
 * one in a NativeExpressAdWrapper.
 */
package com.zj.zjsdkplug.ad.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdkplug.base.ad.NativeExpressAd;
import com.zj.zjsdkplug.base.callback.AdInteractListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.base.config.SizeParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Native express feed ad.
 */
public class NativeExpressFeedAd
        extends NativeExpressAd
        implements TTAdDislike.DislikeInteractionCallback, TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {

    //---------------------------------------------------------------------------------------------
    //region: DislikeInteractionCallback

    @Override
    public void onShow() {

    }

    /**
     * A dislike choice empties and hides the container and then reports a close. show() makes the
     * container visible again.
     */
    @Override
    public void onSelected(final int i, final String s, final boolean b) {
        try {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        } catch (Throwable exc) {
            Logger.logErrorWithTrace("NativeExpressAd", "setVisibility error", exc);
        }
        if (options != null) options.onAdClose(adInfo);
    }

    @Override
    public void onCancel() {

    }

    //endregion: DislikeInteractionCallback
    //---------------------------------------------------------------------------------------------
    //region: NativeExpressAdListener

    @Override
    public void onError(final int i, final String s) {
        // Load errors are reported and recorded only when adData is present.
        if (adData != null) {
            adData.onAdError(adInfo, i, s);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, i, s);
        }
    }

    @Override
    public void onNativeExpressAdLoad(final List<TTNativeExpressAd> list) {
        // The whole list is kept because show uses its first entry and loadExpressAds uses every
        // entry. An empty or null list becomes error 99879.
        if (adData != null) {
            if (list != null && list.size() > 0) {
                expressAds = list;
                isLoading = true;
                adData.onAdLoaded(adInfo, this);
            } else {
                adData.onAdError(adInfo, 99879, "没有拉取到广告");
                com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 99879, "没有拉取到广告");
            }
        }
    }



    //endregion: NativeExpressAdListener
    //---------------------------------------------------------------------------------------------
    //region: ExpressAdInteractionListener

    @Override
    public void onAdClicked(final View view, final int i) {
        if (options != null) options.onAdClicked(adInfo);
    }

    @Override
    public void onAdShow(final View view, final int i) {
        if (options != null) options.onAdShow(adInfo);
    }

    @Override
    public void onRenderFail(final View view, final String s, final int i) {
        // Render failures come after the load was reported, so they go to options as a show
        // failure and are recorded only when options exists.
        if (options != null) {
            options.onAdFailed(adInfo, i, s, true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, i, s);
        }
    }

    @Override
    public void onRenderSuccess(final View view, final float v, final float v1) {
        // The view is added directly only for slotIndex 0. Otherwise it is not added here, and the
        // wrappers from loadExpressAds place the ad's view in their own render.
        if (loader.slotIndex == 0) {
            // 在回调成功时就添加该View到容器
            try {
                container.addView(view);
            } catch (Throwable exc) {
                Logger.logErrorWithTrace("NativeExpressAd", "addView error", exc);
            }
        }
    }

    //endregion: ExpressAdInteractionListener
    //---------------------------------------------------------------------------------------------
    //region: instance & construct

    /** Ad data of this ad */
    private TTNativeExpressAd expressAd;
    /**
     * Only a non-empty list is ever stored here, so the get(0) in show cannot fail on an empty
     * list.
     */
    private List<TTNativeExpressAd> expressAds;

    /*** Construction function; Create a new advertisement. */
    public NativeExpressFeedAd(final AdLoader loader,
                               final Activity activity,
                               final AdItem ad,
                               final AdInteractListener listener,
                               final ViewGroup container,
                               final SizeParams params) {
        super(loader, activity, ad, listener, container, params);
    }

    //endregion: instance & construct
    //---------------------------------------------------------------------------------------------
    //region: helper functions

    /**
     * Get the accepted width and height.
     *
     * @return Width and height.
     */
    private float[] getAcceptedSize() {
        // Both entries stay 0 when loader.size is null.
        final float[] size = new float[2];
        final ZjSize adSize = loader.size;
        if (adSize != null) {
            size[0] = adSize.getWidth();
            size[1] = adSize.getHeight();
        }
        return size;
    }

    //endregion: helper functions
    //---------------------------------------------------------------------------------------------
    //region: load

    /*** Load the ad. */
    @Override
    public void loadAd() {
        isLoading = false;
        try {
            final TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(activity);
            if (ttan == null) {
                if (adData != null) adData.onAdError(adInfo, 999985, "SDK初始化未完成");
                return;
            }
            // Ads requested: slotIndex 0 gives 1, slotIndex 2 gives 2, and slotIndex 5 is capped
            // at 3.
            int _slot = 1;
            if (loader.slotIndex != 0) _slot = Math.min(loader.slotIndex, 3);

            // Only the width is sent to the SDK; the height argument is fixed at 0.
            final float[] size = getAcceptedSize();//注意这里是宽高
            // 创建广告请求参数AdSlot
            final AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(_slot)
                    .setExpressViewAcceptedSize(size[0], 0)
                    .build();
            // The result comes back through onError or onNativeExpressAdLoad on this object.
            ttan.loadNativeExpressAd(adSlot, this);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("NativeExpressAd", "loadNativeExpressAd error", e);
            // Throws during the request are logged and reported with the "-111_" prefix.
            if (adData != null) adData.onAdError(adInfo, 999000, "-111_" + ThrowableFormatter.describe(e));
        }
    }

    /**
     * Each non-null ad gets this class as its interaction listener and is rendered before it is
     * wrapped, so render, show and click events still reach this class. A throw stops the loop and
     * returns the wrappers built so far; with no loaded list the result is empty.
     */
    @Override
    public List<ZjNativeAd> loadExpressAds() {
        List<ZjNativeAd> list = new ArrayList<>();
        if (expressAds != null) {
            try {
                for (TTNativeExpressAd ttNativeExpressAd : expressAds) {
                    if (ttNativeExpressAd != null) {
                        ttNativeExpressAd.setExpressInteractionListener(this);
                        ttNativeExpressAd.render(); // Call render to render the ad
                        list.add(new NativeExpressAdWrapper(activity, ttNativeExpressAd));
                    }
                }
            } catch (Throwable exc) {
                Logger.logErrorWithTrace("NativeExpressAd", "cast error", exc);
            }
        }
        return list;
    }

    //endregion: load
    //---------------------------------------------------------------------------------------------
    //region: show

    @Override
    public void show() {
        // The ad from the previous show is destroyed before it is replaced.
        try {
            if (expressAd != null) {
                try {
                    // Release the materials of the last ad in time.
                    expressAd.destroy();
                } catch (Throwable exc) {
                    Logger.logErrorWithTrace("NativeExpressAd", "destroy error", exc);
                }
            }
            try {
                // Making the container visible undoes the GONE set by a dislike choice, and any
                // old views are removed.
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
            } catch (Throwable exc) {
                Logger.logErrorWithTrace("NativeExpressAd", "removeAllViews error", exc);
            }
            if (expressAds != null) {
                // Only the first ad is shown. Its view reaches the container through
                // onRenderSuccess and not in this method.
                expressAd = expressAds.get(0);
                expressAd.setExpressInteractionListener(this);
                expressAd.setDislikeCallback(activity, this);
                expressAd.render(); // Call render to render the ad
            }
        } catch (Throwable e) {
            // Throws are reported with the "-112_" prefix.
            Logger.logErrorWithTrace("NativeExpressAd", "render error", e);
            if (options != null)
                options.onAdFailed(adInfo, 999000, "-112_" + ThrowableFormatter.describe(e), true);
        }
    }

    //endregion: show
    //---------------------------------------------------------------------------------------------
}
