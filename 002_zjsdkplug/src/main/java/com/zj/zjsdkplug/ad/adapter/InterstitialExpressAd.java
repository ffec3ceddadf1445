/*
 * Wraps the ByteDance SDK interaction express ad behind this plugin's InterstitialAd contract.
 * loadAd requests a single ad sized from the "scale" extra. onNativeExpressAdLoad keeps the first
 * ad and renders it, and only onRenderSuccess tells adData that the ad has loaded. showAd displays
 * it once per load. Click, show and dismiss events from the rendered ad go to options. The
 * inherited isClosed flag marks a rendered ad and isLoaded marks one already shown; loadAd resets
 * both.
 */
package com.zj.zjsdkplug.ad.adapter;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdkplug.base.ad.InterstitialAd;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.List;

/**
 * Interstitial express ad.
 */
public class InterstitialExpressAd
        extends InterstitialAd
        implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {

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
        // Only the first ad is used, which matches the count of 1 in the request. Registering this
        // class as interaction listener before render lets the render result arrive in
        // onRenderFail or onRenderSuccess.
        if (list != null && list.size() > 0) {
            try {
                expressAd = list.get(0);
                expressAd.setExpressInteractionListener(this);
                expressAd.render();
                return;
            } catch (Throwable exc) {
                // A throw from render is only logged here. Control then falls through to the 99879
                // error, like an empty or null list.
                Logger.logErrorWithTrace("InterstitialAd", "render error", exc);
            }
        }
        if (adData != null) {
            adData.onAdError(adInfo, 99879, "没有拉取到广告");
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 99879, "没有拉取到广告");
        }
    }

    //endregion: NativeExpressAdListener
    //---------------------------------------------------------------------------------------------
    //region: AdInteractionListener

    @Override
    public void onAdClicked(final View view, final int i) {
        // Click and show events are forwarded to options only when options is set.
        if (options != null) options.onAdClicked(adInfo);
    }

    @Override
    public void onAdShow(final View view, final int i) {
        if (options != null) options.onAdShow(adInfo);
    }

    @Override
    public void onRenderFail(final View view, final String s, final int i) {
        // A render failure happens before onAdLoaded, so it is reported to adData as a load error.
        if (adData != null) {
            adData.onAdError(adInfo, i, s);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, i, s);
        }
    }

    @Override
    public void onRenderSuccess(final View view, final float v, final float v1) {
        // Setting isClosed here, not on load, means showAd accepts the ad only after it has
        // rendered.
        isClosed = true;
        if (adData != null) adData.onAdLoaded(adInfo, this);//加载成功
    }

    @Override
    public void onAdDismiss() {
        // Options hear the close first, and then the SDK ad is destroyed. The field still holds
        // the ad, so a later showAd with isLoaded true gets 999002.
        if (options != null) options.onAdClose(adInfo);
        try {
            if (expressAd != null) expressAd.destroy();
        } catch (Throwable exc) {
            Logger.logErrorWithTrace("InterstitialAd", "destroy error", exc);
        }
    }

    //endregion: AdInteractionListener
    //---------------------------------------------------------------------------------------------
    //region: instance & construct

    /** Ad data of this ad */
    private TTNativeExpressAd expressAd;

    /**
     * Construct an interstitial express ad.
     *
     * @param loader   The ad loader.
     * @param activity Activity display.
     * @param ad       The ad data.
     * @param listener The video listener.
     * @param options  Ad callbacks. Null is allowed.
     */
    public InterstitialExpressAd(final AdLoader loader,
                                 final Activity activity,
                                 final AdItem ad,
                                 com.zj.zjsdkplug.base.callback.AdVideoListener listener,
                                 AdCallbackHolder options) {
        super(loader, activity, ad, listener, options);
    }

    //endregion: instance & construct
    //---------------------------------------------------------------------------------------------
    //region: helper functions

    /**
     * Get ad size for express ad from the "scale" parameter.
     *
     * @return Size.
     */
    private Pair<Integer, Integer> getExpressSize() {
        // The width and height follow the scale extra: "2:3" gives 300x450, "3:2" gives 450x300,
        // and a missing or other value gives 300x300.
        String scale = adInfo.extras.getString("scale");
        Pair<Integer, Integer> size;
        if ("2:3".equals(scale)) {
            // Portrait style
            size = new Pair<>(300, 450);
        } else if ("3:2".equals(scale)) {
            // landscape style
            size = new Pair<>(450, 300);
        } else {
            // use square style
            size = new Pair<>(300, 300);
        }
        return size;
    }

    //endregion: helper functions
    //---------------------------------------------------------------------------------------------
    //region: load

    @Override
    public void loadAd() {
        // The flags are reset before a new request so that showAd rejects any earlier ad until the
        // new one has rendered.
        isLoaded = false;
        isClosed = false;
        try {
            final TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(activity);
            if (ttan == null) {
                if (adData != null) adData.onAdError(adInfo, 999985, "SDK初始化未完成");
                return;
            }
            // The size is computed from the scale extra before the slot is built and goes to
            // setExpressViewAcceptedSize.
            final Pair<Integer, Integer> size = getExpressSize();
            // 创建广告请求参数AdSlot
            final AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(size.first, size.second)
                    .build();

            // The result comes back through onError or onNativeExpressAdLoad on this object.
            ttan.loadInteractionExpressAd(adSlot, this);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("InterstitialAd", "loadInteractionExpressAd error", e);
            // Throws during the request are logged and reported with the "-109_" prefix.
            if (adData != null) adData.onAdError(adInfo, 999000, "-109_" + ThrowableFormatter.describe(e));
        }
    }

    //endregion: load
    //---------------------------------------------------------------------------------------------
    //region: show

    @Override
    public void showAd(boolean IfVerticalDestroy2) {
        try {
            // Unlike the full-screen adapter, this check tolerates a null options object and
            // returns silently when nothing has rendered.
            if (expressAd == null || !isClosed) {
                if (options != null)
                    options.onAdFailed(adInfo, 999001, "广告尚未加载成功", true);
                return;
            }
            // 没有展示过,进行展示,否则不进行展示,需要重新加载
            if (!isLoaded) {
                // 展示广告
                expressAd.showInteractionExpressAd(activity);
                // The ad reference is kept after showing, so a repeat call goes to the 999002
                // branch until loadAd runs again.
                isLoaded = true;
            } else if (options != null) {
                options.onAdFailed(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("InterstitialAd", "showInteractionExpressAd error", e);
            // A throw during show is reported with the "-110_" prefix.
            if (options != null) options.onAdFailed(adInfo, 999000, "-110_" + ThrowableFormatter.describe(e), true);
        }
    }

    //endregion: show
    //---------------------------------------------------------------------------------------------
}
