/*
 * Loads an MBridge advanced native (express) ad. The ad is either placed into the configured
 * container by show or handed out through NativeExpressAdWrapper. loadAd creates the handler on
 * the UI thread, using a width from getAdWidth and a fixed height of 320. onLoadSuccessed sets
 * isLoading, which is the flag show requires. Impression, click and close callbacks are forwarded
 * to options; onClose also empties and hides the container and releases the handler.
 */
package com.zj.zjsdkplug.mintegral;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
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

public class NativeExpressAdLoader extends NativeExpressAd implements NativeAdvancedAdListener {
    private MBNativeAdvancedHandler handler;

    public NativeExpressAdLoader(AdLoader loader, Activity activity, AdItem adItem, AdInteractListener adData,
                                  ViewGroup container, SizeParams startTime) {
        super(loader, activity, adItem, adData, container, startTime);
    }

    @Override
    public void loadAd() {
        // isLoading is reset so a reloaded ad cannot be shown before its new success callback
        // arrives.
        isLoading = false;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (adData != null) {
                adData.onLoadError(adInfo, 999000, "-9-1");
            }
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    handler = new MBNativeAdvancedHandler(activity, adInfo.placementId, adInfo.extras.getString("unitID"));
                    handler.setAdListener(NativeExpressAdLoader.this);

                    // The width comes from screen, configured size and container, while the height
                    // is always 320.
                    handler.setNativeViewSize(getAdWidth(), 320);

                    handler.setCloseButtonState(MBMultiStateEnum.positive);
                    handler.setPlayMuteState(1);
                    handler.autoLoopPlay(3);

                    handler.load();
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("NativeExpressAd", "load error", e);
                    if (adData != null) {
                        adData.onLoadError(adInfo, 999000, "-9_" + ThrowableFormatter.describe(e));
                    }
                }
            }
        });
    }

    @Override
    public List<ZjNativeAd> loadExpressAds() {
        ArrayList<ZjNativeAd> list = new ArrayList<>();
        // At most one wrapper is returned; the list stays empty until loadAd's UI-thread task has
        // created the handler.
        if (null != handler) {
            list.add(new NativeExpressAdWrapper(handler));
        }
        return list;
    }

    @Override
    public void show() {
        try {
            // isLoading becomes true only in onLoadSuccessed, so showing before that is rejected
            // as not loaded.
            if (!isLoading) {
                if (options != null) {
                    options.onShowError(adInfo, 999001, "广告尚未加载成功", true);
                }
                return;
            }
            View view = handler.getAdViewGroup();
            // The ad view is attached only when it has no parent. If it is already attached
            // somewhere, such as by NativeExpressAdWrapper.render, nothing happens and no error is
            // reported.
            if (null != view && view.getParent() == null) {
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(view);
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("NativeExpressAd", "addView error", e);
            if (options != null) {
                options.onShowError(adInfo, 999000, "-10_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    // Screen width, capped by the configured ad width and by the container width
    private int getAdWidth() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        if (loader.adSize != null) {
            width = Math.min(width, ScreenUtils.dpToPx(activity.getResources().getDisplayMetrics().density, loader.adSize.getWidth()));
        }
        // A container width of 0 (not yet laid out) is ignored. Example: with a 1080 px screen, no
        // adSize and a 720 px container, the result is 720.
        if (container != null && container.getWidth() > 0 && container.getWidth() < width) {
            width = container.getWidth();
        }
        return width;
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
        if (adData != null) {
            // The loaded flag is only set when there is an adData to notify.
            isLoading = true;
            adData.onLoaded(adInfo, this);
        }
    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String error) {
        if (adData != null) {
            adData.onLoadError(adInfo, 1001, error);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 1001, error);
        }
    }

    @Override
    public void onLogImpression(MBridgeIds mBridgeIds) {
        if (options != null) {
            options.onShown(adInfo);
        }
    }

    @Override
    public void onClick(MBridgeIds mBridgeIds) {
        if (options != null) {
            options.onClicked(adInfo);
        }
    }

    @Override
    public void showFullScreen(MBridgeIds mBridgeIds) {
    }

    @Override
    public void closeFullScreen(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onClose(MBridgeIds mBridgeIds) {
        try {
            if (null != container) {
                // 移除之前的广告
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
            if (options != null) {
                options.onAdClosed(adInfo);
            }
            // The handler is released after the container is cleared and onAdClosed is sent.
            if (null != handler) {
                handler.release();
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("NativeExpressAd", "release error", e);
        }
    }

    @Override
    public void onLeaveApp(MBridgeIds mBridgeIds) {
    }
}
