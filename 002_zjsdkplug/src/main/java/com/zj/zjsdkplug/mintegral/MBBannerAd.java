/*
 * Shows a Mintegral banner inside the caller's container and passes its events on to the plugin's
 * listeners. The constructor builds and configures the MBBannerView. loadAd, posted to the
 * container, sets the refresh interval, clears and hides the container, starts the load and
 * attaches the view. onLoadSuccessed raises isLoading and reports the ad to adData. After that,
 * loadBanner makes the container visible once and sets isShowing. Load failures go to adData;
 * click, close and impression events go to config.
 */
package com.zj.zjsdkplug.mintegral;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.zj.zjsdkplug.base.ad.BannerAd;
import com.zj.zjsdkplug.base.callback.AdShowListener;
import com.zj.zjsdkplug.base.config.AdParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

/**
 * Banner类型广告
 *
 */

public class MBBannerAd extends BannerAd implements BannerAdListener {

    /**
     * Stays null if construction fails; loadBanner then reports that nothing is loaded, and loadAd
     * ends in its catch.
     */
    private MBBannerView bannerView;

    private final AdItem adItem;

    public MBBannerAd(AdLoader loader, Activity activity, AdItem adItem, AdShowListener options, ViewGroup container, AdParams config) {
        super(loader, activity, adItem, options, container, config);
        this.adItem = adItem;
        try {
            bannerView = new MBBannerView(activity);
            // The slot id comes from posId and the unit id from the item's extras under "unitID".
            bannerView.init(new BannerSize(5, 1294, 80), adItem.posId, adItem.extras.getStringOrEmpty("unitID"));
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Lets the user close the banner; the close arrives in onCloseBanner, which releases
            // the view.
            bannerView.setAllowShowCloseBtn(true);
            bannerView.setBannerAdListener(this);
        } catch (Throwable t) {
            Logger.logErrorWithTrace("BannerAd", "new MBBannerView error", t);
        }
    }

    /**
     * Sizes the banner from the screen: the container's width, raised to at least 60% of the
     * screen width and capped at the full width, with height equal to width divided by 6.4.
     */
    private ViewGroup.LayoutParams createLayoutParams() {
        ViewGroup.LayoutParams lp;
        try {
            Point outPoint = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(outPoint);
            // 宽度至少设置 60% 以上
            float width = Math.min(Math.max(super.container.getWidth(), outPoint.x * 0.6f), outPoint.x);
            // 创建一个和Banner宽度成正比的Banner高度
            float height = width / 6.4f;
            lp = new ViewGroup.LayoutParams((int) width, Math.round(height));
        } catch (Throwable e) {
            Logger.logErrorWithTrace("BannerAd", "LayoutParams error", e);
            // Falls back to full width and content height if the display or the container cannot
            // be read.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return lp;
    }

    @Override
    public void loadAd() {
        if (super.container != null) {
            // Posted to the container so the view changes run on its UI thread.
            super.container.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int refreshTime = loader.refreshTime;
                        if (refreshTime != 0) {
                            // Zero is passed through unchanged; any other value is clamped to
                            // 10..180, so 5 becomes 10 and 300 becomes 180.
                            refreshTime = Math.min(Math.max(refreshTime, 10), 180);
                        }
                        bannerView.setRefreshTime(refreshTime);
                        // Removes any earlier banner and hides the container, so nothing appears
                        // until loadBanner makes it visible.
                        MBBannerAd.super.container.removeAllViews();
                        MBBannerAd.super.container.setVisibility(View.GONE);
                        bannerView.load();
                        // The view is attached while it loads, sized from the container's current
                        // width.
                        MBBannerAd.super.container.addView(bannerView, createLayoutParams());
                    } catch (Throwable e) {
                        Logger.logErrorWithTrace("BannerAd", "addView error", e);
                        if (adData != null) {
                            adData.onAdError(MBBannerAd.super.adInfo, 999000, "-17_" + ThrowableFormatter.describe(e));
                        }
                    }
                }
            });
        } else if (adData != null) {
            // Without a container there is nowhere to place the banner, so loading fails at once
            // with 999000.
            adData.onAdError(super.adInfo, 999000, "-17-1");
        }
    }

    @Override
    public void loadBanner() {
        try {
            // isLoading is raised only by onLoadSuccessed, so this branch needs a successful load.
            if (bannerView != null && isLoading) {
                // isShowing lets a loaded banner be shown only once; a second call reports 999002.
                if (isShowing) {
                    if (super.config != null) {
                        super.config.onAdFailed(super.adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                    }
                } else {
                    // The view is already attached, so making the container visible is all that
                    // showing requires.
                    super.container.setVisibility(View.VISIBLE);
                    isShowing = true;
                }
            } else {
                if (super.config != null) {
                    super.config.onAdFailed(super.adInfo, 999001, "广告尚未加载成功", true);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("BannerAd", "setVisibility error", e);
            if (super.config != null) {
                super.config.onAdFailed(super.adInfo, 999000, "-18_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public void closeFullScreen(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onClick(MBridgeIds mBridgeIds) {
        if (super.config != null) {
            super.config.onAdClicked(super.adInfo);
        }
    }

    @Override
    public void showFullScreen(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onCloseBanner(MBridgeIds mBridgeIds) {
        // The close is reported to config first, and the view is then released.
        if (super.config != null) {
            super.config.onAdClose(super.adInfo);
        }
        try {
            bannerView.release();
        } catch (Throwable e) {
            Logger.logErrorWithTrace("BannerAd", "release error", e);
        }
    }

    @Override
    public void onLeaveApp(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String message) {
        if (adData != null) {
            // Mintegral gives only a message here, so 1001 marks a load failure, recorded with
            // type 4 only when adData is set.
            adData.onAdError(adItem, 1001, message);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, 1001, message);
        }
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
        // A load success that arrives while the banner is already showing is not reported again.
        if (!isShowing && adData != null) {
            isLoading = true;
            adData.onAdLoaded(adItem, this);
        }
    }

    @Override
    public void onLogImpression(MBridgeIds mBridgeIds) {
        // The SDK's impression event, not loadBanner, is what reports the show to config.
        if (super.config != null) {
            super.config.onAdShow(super.adInfo);
        }
    }
}
