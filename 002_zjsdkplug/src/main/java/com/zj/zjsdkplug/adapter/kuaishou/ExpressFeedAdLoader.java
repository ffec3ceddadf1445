/*
 * Loads express feed ads through KsLoadManager for one AdItem, and either hands them out wrapped
 * as ZjNativeAd objects or draws the first one into the container. loadAd builds a KsScene from
 * the numeric posId, the slot count and an optional width. The SDK answers on this object through
 * onFeedAdLoad or onError, which report to adData. A successful load stores the ad list and sets
 * isLoading, and show() draws an ad only once both are in place. Click, show and dislike events
 * from the SDK arrive on this object and are passed on to the AdInteractListener.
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
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.base.ad.NativeExpressAd;
import com.zj.zjsdkplug.base.callback.AdInteractListener;
import com.zj.zjsdkplug.base.config.SizeParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ScreenUtils;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself both to loadConfigFeedAd and to setAdInteractionListener, so the load result and
 * the later ad events come back to the same instance.
 */
public class ExpressFeedAdLoader extends NativeExpressAd
        implements KsFeedAd.AdInteractionListener, KsLoadManager.FeedAdListener {

    private static final String TAG = "NativeExpressAd";

    /**
     * Set only by onFeedAdLoad with a non-empty list and null until then; loadExpressAds and show
     * both check for null.
     */
    private List<KsFeedAd> feedAds;

    /**
     * The same listener given to the superclass, held here for the show and interaction callbacks.
     */
    private final AdInteractListener listener;

    public ExpressFeedAdLoader(AdLoader adData, Activity activity, AdItem adInfo,
                               AdInteractListener listener, ViewGroup container, SizeParams options) {
        super(adData, activity, adInfo, listener, container, options);
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Cleared before each request, so show() refuses to draw until onFeedAdLoad succeeds
        // again.
        isLoading = false;

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null manager means the SDK is not ready, so the failure is reported with 999988 and no
        // request is made.
        if (loadManager == null) {
            if (adData != null) {
                adData.onAdLoadFailed(adInfo, 999988, "SDK初始化异常");
            }
            return;
        }

        long posLong;
        try {
            // posId must parse as a decimal long; a value such as "abc" ends the load with 999987.
            posLong = Long.parseLong(adInfo.posId);
        } catch (NumberFormatException e) {
            if (adData != null) {
                adData.onAdLoadFailed(adInfo, 999987, "posId解析异常");
            }
            return;
        }

        // slotIndex 0 means a single ad; otherwise it is the requested count capped at 5, so 3
        // asks for 3 and 8 asks for 5.
        int realAdNum = loader.slotIndex == 0 ? 1 : Math.min(loader.slotIndex, 5);
        try {
            KsScene.Builder build = new KsScene.Builder(posLong).adNum(realAdNum);
            // Width is sent only when it is positive, and it is converted from dp to pixels for
            // the current screen density.
            if (loader.adSize != null && loader.adSize.getWidth() > 0) {
                int w = loader.adSize.getWidth();
                int realW = ScreenUtils.dpToPx(activity, w);
                build.width(realW);
            }
            // The result comes back through onFeedAdLoad or onError on this object.
            loadManager.loadConfigFeedAd(build.build(),this);
        } catch (Throwable e) {
            // Any exception while building or submitting the request is reported as 999000, with a
            // -85 prefix on the exception description.
            Logger.logErrorWithTrace(TAG, "loadConfigFeedAd error", e);
            if (adData != null) {
                adData.onAdLoadFailed(adInfo, 999000, "-85_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public List<ZjNativeAd> loadExpressAds() {
        List<ZjNativeAd> list = new ArrayList<>();
        if (feedAds != null) {
            // Each non-null ad becomes its own ExpressNativeAd; if one ad throws, it is logged and
            // only that ad is dropped.
            for (KsFeedAd ad : feedAds) {
                try {
                    if (ad != null) {
                        // 快手在这里来设置是否全屏静音播放
                        ad.setVideoSoundEnable(loader.videoSoundEnable);
                        list.add(new ExpressNativeAd(activity, ad, this));
                    }
                } catch (Throwable e) {
                    Logger.logErrorWithTrace(TAG, "cast error", e);
                }
            }
        }

        return list;
    }

    @Override
    public void show() {
        try {
            // Only the first loaded ad is displayed, even when several were requested.
            KsFeedAd mKsFeedAd = feedAds != null ? feedAds.get(0) : null;
            // isLoading is set only by a successful onFeedAdLoad, so calling show() before the
            // load completes reports 999001.
            if (mKsFeedAd != null && isLoading) {
                try {
                    container.setVisibility(View.VISIBLE);
                } catch (Throwable e) {
                    Logger.logErrorWithTrace(TAG, "setVisibility error", e);
                }

                KsAdVideoPlayConfig bulder = new KsAdVideoPlayConfig.Builder()
                        // 本次广告是否有声播放
                        .videoSoundEnable(loader.videoSoundEnable)
                        .dataFlowAutoStart(true).build();
                mKsFeedAd.setVideoPlayConfig(bulder);

                // Routes this ad's click, show and dislike events to the callbacks of this loader.
                mKsFeedAd.setAdInteractionListener(this);

                View view = mKsFeedAd.getFeedView(activity);
                // The container is cleared only when a feed view exists, so a null view leaves the
                // earlier content in place.
                if (view != null) {
                    try {
                        container.removeAllViews();
                    } catch (Throwable e) {
                        Logger.logErrorWithTrace(TAG, "removeAllViews error", e);
                    }
                    container.addView(view);
                }
            } else if (listener != null) {
                listener.onAdError(adInfo, 999001, "广告尚未加载成功", true);
            }
        } catch (Throwable e) {
            // Any other failure while showing is reported as 999000, with a -86 prefix on the
            // exception description.
            Logger.logErrorWithTrace(TAG, "addView error", e);
            String msg = ThrowableFormatter.describe(e);
            if (listener != null) {
                listener.onAdError(adInfo, 999000, "-86" + "_" + msg, true);
            }
        }
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked(adInfo);
        }
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow(adInfo);
        }
    }

    @Override
    public void onDislikeClicked() {
        // 当前控制逻辑：信息流模式下不关闭；单个广告，关闭
        if (loader.slotIndex == 0) {
            if (container != null) {
                try {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                } catch (Throwable e) {
                    Logger.logErrorWithTrace(TAG, "dislike error", e);
                }
            }
        }

        // Close is reported to the listener in both modes, whether or not the container was
        // emptied.
        if (listener != null) {
            listener.onAdClose(adInfo);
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
        if (adData != null) {
            adData.onAdLoadFailed(adInfo, code, msg);
            // Load errors are also recorded through the core AdLoader with the value 4 and the raw
            // SDK code and message, but only when adData is set.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, code, msg);
        }
    }

    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {

        if (adData != null) {
            // A null or empty list counts as a failure with 999986 rather than a success with
            // nothing to show.
            if (list != null && list.size() > 0) {
                // The SDK list is kept as given and later read by loadExpressAds and show.
                feedAds = list;
                isLoading = true;
                adData.onAdLoaded(adInfo, this);
            } else {
                adData.onAdLoadFailed(adInfo, 999986, "adList is empty");
            }
        }

    }
}
