/*
 * Loads one Kuaishou config feed ad and shows it as a banner in the given container. loadAd resets
 * isLoading and isShowing and requests one ad; onFeedAdLoad keeps the first result and sets
 * isLoading, which here marks a loaded ad that is ready for loadBanner. loadBanner puts the feed
 * view into the container, and once onAdShow has set isShowing, further calls are refused until
 * the next loadAd. Dislike clears the container and reports a close; load errors go to adData and
 * display events to config.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.base.ad.BannerAd;
import com.zj.zjsdkplug.base.callback.AdShowListener;
import com.zj.zjsdkplug.base.config.AdParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.List;

public class KsFeedAdLoader extends BannerAd implements KsFeedAd.AdInteractionListener, KsLoadManager.FeedAdListener {

    private KsFeedAd feedAd;

    private final AdItem adItem;

    public KsFeedAdLoader(AdLoader loader, Activity activity, AdItem adItem, AdShowListener options, ViewGroup container, AdParams config) {
        super(loader, activity, adItem, options, container, config);
        this.adItem = adItem;
    }

    @Override
    public void loadAd() {
        // Both flags are cleared so a new request starts with no ready ad and no recorded show.
        isLoading = false;
        isShowing = false;
        KsLoadManager manager = KsAdSDK.getLoadManager();
        if(manager == null) {
            if(adData != null) {
                adData.onAdError(adItem, 999988, "");
            }
            return;
        }
        // A posId of "123" becomes 123L; a non-numeric id reports 999987 and no request is made.
        long posId = 0;
        try {
            posId = Long.parseLong(adItem.posId);
        } catch (NumberFormatException e) {
            if(adData != null) {
                adData.onAdError(adItem, 999987, "");
            }
            return;
        }
        try {
            // adNum(1) asks for a single ad; onFeedAdLoad reads only index 0.
            manager.loadConfigFeedAd(new KsScene.Builder(posId).adNum(1).build(), this);
        } catch (Throwable t) {
            Logger.logErrorWithTrace("BannerAd", "loadConfigFeedAd error", t);
            if(adData != null) {
                adData.onAdError(adItem, 999000, "-73_" + ThrowableFormatter.describe(t));
            }
        }
    }

    @Override
    public void loadBanner() {
        // isLoading turns true only after onFeedAdLoad has stored an ad, so calling this earlier
        // reports 999001.
        if(feedAd != null && isLoading) {
            // After onAdShow, showing the same ad again is refused with 999002 until loadAd
            // fetches a new one.
            if(isShowing) {
                if(config != null) config.onAdError(adItem, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                return;
            }
            try {
                feedAd.setAdInteractionListener(this);
                // Video starts automatically on mobile data, and sound is enabled according to
                // loader.loading.
                feedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                        .dataFlowAutoStart(true).videoSoundEnable(loader.loading).build());
                // A null view reports 999004 and leaves the container as it was.
                View feedView = feedAd.getFeedView(activity);
                if(feedView != null) {
                    // Existing children are removed and the container made visible before the ad
                    // view is added.
                    container.removeAllViews();
                    container.setVisibility(View.VISIBLE);
                    container.addView(feedView);
                } else {
                    if(config != null) config.onAdError(adItem, 999004, "", true);
                }
            } catch (Throwable t) {
                Logger.logErrorWithTrace("BannerAd", "addView error", t);
                if(config != null) config.onAdError(adItem, 999000, "-74_" + ThrowableFormatter.describe(t), true);
            }
        } else {
            if(config != null) config.onAdError(adItem, 999001, "广告尚未加载成功", true);
        }
    }

    @Override
    public void onAdClicked() {
        if(config != null) config.onAdClick(adItem);
    }

    /**
     * isShowing is set only when config is present, so without a config the same ad can be shown
     * again.
     */
    @Override
    public void onAdShow() {
        if(config != null) {
            config.onAdShow(adItem);
            isShowing = true;
        }
    }

    /**
     * Only a container that still holds views is cleared and reported closed, so a repeated
     * dislike sends no second close.
     */
    @Override
    public void onDislikeClicked() {
        if(container != null && container.getChildCount() > 0) {
            try {
                container.removeAllViews();
            } catch (Throwable t) {
                Logger.logErrorWithTrace("BannerAd", "removeAllViews error", t);
            }
            if(config != null) config.onAdClose(adItem);
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onError(int code, String msg) {
        if(adData != null) {
            adData.onAdError(adItem, code, msg);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, code, msg);
        }
    }

    /**
     * A null or empty list, or a null first element, reports 40003 to adData and records the same
     * code; otherwise the first ad is stored only when adData exists.
     */
    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> ret) {
        if(ret == null || ret.size() <= 0 || ret.get(0) == null) {
            if(adData != null) {
                adData.onAdError(adItem, 40003, "ret is empty or null");
                com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, 40003, "ret is empty or null");
            }
            return;
        }
        if(adData != null) {
            feedAd = ret.get(0);
            isLoading = true;
            adData.onAdLoaded(adItem, this);
        }
    }
}
