/*
 * Wraps DSP SDK feed ads for the plugin's NativeExpressAd contract. loadAd creates the provider
 * once, sized from the loader, and requests between one and three ads. onFeedAdLoaded stores the
 * list and raises isLoading, which show uses as its readiness flag. show renders only the first
 * stored ad. The rendered view arrives later in onFeedAdRenderSucceed, which adds it to the
 * container, while loadExpressAds hands every stored non-null ad to callers as ZjNativeAd
 * wrappers.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspFeedAd;
import com.zj.zjdsp.ad.ZjDspFeedAdListener;
import com.zj.zjdsp.ad.ZjDspFeedAdProvider;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.base.ad.NativeExpressAd;
import com.zj.zjsdkplug.base.callback.AdInteractListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.base.config.SizeParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdAdapter extends NativeExpressAd implements ZjDspFeedAdListener, ZjDspFeedAdProvider.FeedAdProviderListener {

    /**
     * Created on the first loadAd and then reused. Later loads change only the requested count.
     */
    private ZjDspFeedAdProvider provider;
    /**
     * Replaced as a whole by each successful load, and null until the first one.
     */
    private List<ZjDspFeedAd> feedAds;
    private ZjDspFeedAd currentAd;

    public NativeExpressAdAdapter(AdLoader loader, Activity activity, AdItem adInfo, AdInteractListener listener, ViewGroup container, SizeParams params) {
        super(loader, activity, adInfo, listener, container, params);
    }

    @Override
    public void loadAd() {
        // Cleared first, so show treats the adapter as not ready until onFeedAdLoaded runs for
        // this request.
        isLoading = false;
        try {
            if (provider == null) {
                try {
                    // probe for the newer constructor that takes an extra String argument
                    Class.forName("").getConstructor(Activity.class, String.class, String.class, ZjDspFeedAdProvider.FeedAdProviderListener.class, String.class);
                    provider = new ZjDspFeedAdProvider(activity, adData.tag, adInfo.adId, NativeExpressAdAdapter.this, null);
                } catch (ClassNotFoundException | NoSuchMethodException | SecurityException e) {
                    provider = new ZjDspFeedAdProvider(activity, adData.tag, adInfo.adId, NativeExpressAdAdapter.this);
                }
                ZjDspSize adSize;
                // Without a loader size, the provider is given 0 by 0.
                if (loader.size != null) {
                    adSize = new ZjDspSize(loader.size.getWidth(), loader.size.getHeight());
                } else {
                    adSize = new ZjDspSize(0, 0);
                }
                provider.setAdSize(adSize);
            }
            // For example, a slotIndex of 0 requests 1 ad, 2 requests 2 ads, and 7 is capped at 3.
            int count = loader.slotIndex == 0 ? 1 : Math.min(loader.slotIndex, 3);
            provider.loadAd(count);
        } catch (Throwable t1) {
            Logger.logErrorWithTrace("NativeExpressAd", "loadAd error", t1);
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-49_" + ThrowableFormatter.describe(t1));
            }
        }
    }

    @Override
    public List<ZjNativeAd> loadExpressAds() {
        // Builds a new list on each call. The list is empty when nothing has loaded.
        List<ZjNativeAd> list = new ArrayList<>();
        if (feedAds != null) {
            for (ZjDspFeedAd ad : feedAds) {
                if (ad != null) {
                    list.add(new FeedAdAdapter(ad));
                }
            }
        }
        return list;
    }

    @Override
    public void show() {
        if (currentAd != null) {
            currentAd = null;
        }
        try {
            // Only the first ad of the batch is rendered, even when several were loaded.
            currentAd = feedAds.get(0);
            if (currentAd == null || !isLoading) {
                if (options != null) {
                    options.onAdFailed(adInfo, 999001, "广告尚未加载成功", true);
                }
            } else {
                container.setVisibility(View.VISIBLE);
                // The container is cleared before rendering, so the view added in
                // onFeedAdRenderSucceed replaces any earlier content.
                container.removeAllViews();
                // Listening to this ad routes its show, click and render callbacks back into this
                // adapter.
                currentAd.setAdListener(NativeExpressAdAdapter.this);
                currentAd.render();
            }
        } catch (Throwable t1) {
            Logger.logErrorWithTrace("NativeExpressAd", "render error", t1);
            if (options != null) {
                options.onAdFailed(adInfo, 999000, "-50_" + ThrowableFormatter.describe(t1), true);
            }
        }
    }

    @Override
    public void onFeedAdLoaded(List<ZjDspFeedAd> list) {
        // A null or empty list, or a missing adData, is ignored. Neither onAdLoaded nor onAdError
        // is called, and isLoading stays false.
        if (list != null && list.size() > 0 && adData != null) {
            feedAds = list;
            isLoading = true;
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onFeedAdLoadFailed(ZjDspAdError error) {
        if (adData != null) {
            adData.onAdError(adInfo, error.getErrorCode(), error.getErrorMsg());
            // The error is recorded only when adData exists, together with the report above.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onFeedAdClicked(ZjDspFeedAd feedAd) {
        if (options != null) {
            options.onInteractClick(adInfo);
        }
    }

    @Override
    public void onFeedAdError(ZjDspFeedAd feedAd, ZjDspAdError error) {

    }

    @Override
    public void onFeedAdShow(ZjDspFeedAd feedAd) {
        if (options != null) {
            options.onInteractShow(adInfo);
        }
    }

    @Override
    public void onFeedAdDismissed(ZjDspFeedAd feedAd) {

    }

    @Override
    public void onFeedAdRenderFail(ZjDspFeedAd feedAd, ZjDspAdError error) {
        // A render failure goes to options as a failure and is recorded, but only when options is
        // non-null.
        if (options != null) {
            options.onAdFailed(adInfo, error.getErrorCode(), error.getErrorMsg(), true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onFeedAdRenderSucceed(ZjDspFeedAd feedAd, View view) {
        try {
            if (view != null) {
                // setPadding replaces the padding on all four sides, leaving only a 50-pixel top
                // inset on the rendered view.
                view.setPadding(0, 50, 0, 0);
            }
            if (container != null) {
                container.addView(view);
            }
        } catch (Throwable t1) {
            // Failures while attaching the view are only logged, and no failure is reported to
            // options.
            Logger.logErrorWithTrace("NativeExpressAd", "addView error", t1);
        }
    }
}
