/*
 * Loads up to three express full-screen feed video ads from the zjdsp provider and hands them to
 * the plugin as wrapped ads. loadAd sizes and starts a fresh provider on each call, and the
 * provider answers through onFeedAdLoaded or onFeedAdLoadFailed, which report to adData. A
 * successful load keeps the library ads in adList and sets isLoaded. After that, loadAds wraps
 * each ad in a FeedFullVideoAdWrapper.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.zj.zjdsp.ad.ZjDspFeedFullVideoAd;
import com.zj.zjdsp.ad.ZjDspFeedFullVideoAdProvider;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.base.ad.ExpressFeedFullVideoAd;
import com.zj.zjsdkplug.base.callback.FeedAdListener;
import com.zj.zjsdkplug.base.config.FeedAdCallback;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ScreenUtils;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExpressFeedFullVideoAdapter extends ExpressFeedFullVideoAd
        implements ZjDspFeedFullVideoAdProvider.FeedFullVideoAdProviderListener {
    private List<ZjDspFeedFullVideoAd> adList;

    public ExpressFeedFullVideoAdapter(AdLoader loader, Activity activity, AdItem adItem, FeedAdListener listener, FeedAdCallback callback) {
        super(loader, activity, adItem, listener, callback);
    }

    /**
     * An explicit loader.adSize wins; otherwise the screen's pixel size is converted to dp, and if
     * reading the display metrics throws, the pair (-1, -2) is sent instead.
     */
    private ZjDspSize buildAdSize() {
        int[] dims = new int[2];
        ZjSize size = this.loader.adSize;
        if (size != null) {
            dims[0] = size.getWidth();
            dims[1] = size.getHeight();
        } else {
            try {
                DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
                dims[0] = ScreenUtils.pxToDp(metrics.density, metrics.widthPixels);
                dims[1] = ScreenUtils.pxToDp(metrics.density, metrics.heightPixels);
            } catch (Throwable e) {
                Logger.logErrorWithTrace("ExpressFeedFullVideo", "DisplayMetrics error", e);
                dims[0] = -1;
                dims[1] = -2;
            }
        }

        return new ZjDspSize(dims[0], dims[1]);
    }

    @Override
    public void loadAd() {
        this.isLoaded = false;
        // Caps the request at three: an adCount of 5 asks for 3, while an adCount of 2 asks for 2.
        int count = Math.min(this.loader.adCount, 3);

        try {
            ZjDspFeedFullVideoAdProvider provider;
            try {
                // 检测 SDK 是否提供带额外参数的构造方法
                Class.forName("com.zj.zjdsp.ad.ZjDspFeedFullVideoAdProvider").getConstructor(Activity.class, String.class, String.class, ZjDspFeedFullVideoAdProvider.FeedFullVideoAdProviderListener.class, String.class);
                // The provider is local and not kept, so the adapter learns the outcome only
                // through its listener callbacks. The extra String argument is null when the newer
                // constructor exists.
                provider = new ZjDspFeedFullVideoAdProvider(this.activity, this.adData.tag, this.adInfo.adId, this, null);
            } catch (ClassNotFoundException | NoSuchMethodException | SecurityException e) {
                provider = new ZjDspFeedFullVideoAdProvider(this.activity, this.adData.tag, this.adInfo.adId, this);
            }

            provider.setAdSize(this.buildAdSize());
            provider.loadAd(count);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("ExpressFeedFullVideo", "loadAd error", e);
            if (this.adData != null) {
                this.adData.onAdError(this.adInfo, 999000, "-41_" + ThrowableFormatter.describe(e));
            }
        }

    }

    @Override
    public List<ZjExpressFeedFullVideoAd> loadAds() {
        // Always returns a list: it is empty when nothing is loaded, and if the loop throws it
        // holds whatever was wrapped before the failure.
        ArrayList list = new ArrayList();
        if (this.adList != null) {
            try {
                Iterator iterator = this.adList.iterator();

                while (iterator.hasNext()) {
                    ZjDspFeedFullVideoAd ad = (ZjDspFeedFullVideoAd) iterator.next();
                    // Each wrapper gets the same adInfo, so its render failures are recorded
                    // against this AdItem.
                    list.add(new FeedFullVideoAdWrapper(ad, this.adInfo));
                }
            } catch (Throwable e) {
                Logger.logErrorWithTrace("ExpressFeedFullVideo", "cast error", e);
            }
        }

        return list;
    }

    @Override
    public void onFeedAdLoadFailed(ZjDspAdError error) {
        // A null error is ignored, so no failure reaches adData in that case.
        if (this.adData != null && error != null) {
            this.adData.onAdError(this.adInfo, error.getErrorCode(), error.getErrorMsg());
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(this.adInfo, 4, error.getErrorCode(), error.getErrorMsg());
        }

    }

    @Override
    public void onFeedAdLoaded(List<ZjDspFeedFullVideoAd> ads) {
        if (ads != null && ads.size() > 0) {
            // adList is stored even when adData is null, but isLoaded and the load notice both
            // need adData.
            this.adList = ads;
            if (this.adData != null) {
                this.isLoaded = true;
                this.adData.onAdLoaded(this.adInfo, this);
            }
        } else if (this.adData != null) {
            // A null or empty result counts as a failure with code 999986.
            this.adData.onAdError(this.adInfo, 999986, "adList is empty");
        }

    }
}
