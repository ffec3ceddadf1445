/*
 * Loads express feed ads through one BaiduNativeManager created in the constructor and reused for
 * every loadAd call. onNativeLoad keeps only the first response, sets isLoading and reports
 * success to adData. Two ways of displaying the ad exist. show renders a new FeedNativeView into
 * the container given at construction and sends exposure, click, close and error events to
 * options. loadExpressAds returns a BaiduExpressAd wrapper that the caller renders itself. show
 * works only after a successful load and before the next loadAd, because loadAd clears isLoading
 * and only onNativeLoad sets it again.
 */
package com.zj.zjsdkplug.baidu;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.StyleParams;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.base.ad.NativeExpressAd;
import com.zj.zjsdkplug.base.callback.AdInteractListener;
import com.zj.zjsdkplug.base.config.SizeParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeExpressAdLoader extends NativeExpressAd implements BaiduNativeManager.FeedAdListener {
    /**
     * If construction fails, this stays null. Each later loadAd then throws inside its try and
     * reports the -33 error.
     */
    private BaiduNativeManager nativeManager;
    private NativeResponse nativeResponse;
    /**
     * Captured once here, yet loadAd and the style in show read the config again; only the choice
     * of registration list in show uses this field.
     */
    private final boolean useDownloadFrame;

    public BaiduNativeExpressAdLoader(AdLoader loader, Activity activity, com.zj.zjsdkplug.core.ad.AdItem adInfo,
                                      AdInteractListener adData, ViewGroup container, SizeParams options) {
        super(loader, activity, adInfo, adData, container, options);
        useDownloadFrame = adInfo.config.useDownloadFrame();
        // The app id is applied only when the config switch is exactly 1 and the resolved id is
        // not blank.
        try {
            nativeManager = new BaiduNativeManager(activity, adInfo.posId);
            if (adInfo.config.getInt("init_switch") == 1) {
                String app_id = com.zj.zjsdkplug.base.loader.AdLoader.resolveBaiduAppId(activity, adInfo);
                if (StringHelper.isNotBlank(app_id)) {
                    nativeManager.setAppSid(app_id);
                }
            }

        } catch (Throwable e) {
            Logger.logErrorWithTrace("NativeExpressAd", "new NativeManager error", e);
        }
    }

    @Override
    public void loadAd() {
        // Cleared so show refuses to render until onNativeLoad confirms the new request.
        isLoading = false;
        try {
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(adInfo.config.useDownloadFrame() ? 2 : 3)
                    .build();
            nativeManager.loadFeedAd(requestParameters, this);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("NativeExpressAd", "loadFeedAd error", e);
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-33_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public List<ZjNativeAd> loadExpressAds() {
        List<ZjNativeAd> list = new ArrayList<>();
        if (nativeResponse != null) {
            list.add(new BaiduExpressAd(activity, nativeResponse, adInfo));
        }
        return list;
    }

    @Override
    public void show() {
        try {
            // Both a stored response and the flag are required, so a response kept from an earlier
            // load is not shown while a newer load is pending.
            if (nativeResponse != null && isLoading) {
                // The view is built fresh on each call, and the container is cleared first so
                // repeated shows leave only one ad view.
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                FeedNativeView nativeView = new FeedNativeView(activity);
                // 这段代码可以不添加，这是为了防止元素重复添加导致崩溃
                if (nativeView.getParent() != null) {
                    ((ViewGroup) nativeView.getParent()).removeView(nativeView);
                }
                nativeView.setAdData((XAdNativeResponse) nativeResponse);
                nativeView.changeViewLayoutParams(
                        (new StyleParams.Builder())
                                .setBrandFontTypeFace(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD_ITALIC))
                                .setShowActionButton(false)
                                .setShowDialogFrame(adInfo.config.useDownloadFrame())
                                .setRegionClick(adInfo.config.useDownloadFrame())
                                .setShowDownloadInfo(adInfo.config.useDownloadFrame())
                                .build()
                );
                container.addView(nativeView);

                // 注册视图
                List<View> dialogList = new ArrayList<>();
                List<View> clickList = new ArrayList<>();
                // The container goes into exactly one list, the dialog list with the download
                // frame and the click list without it.
                if (useDownloadFrame) {
                    dialogList.add(container);
                } else {
                    clickList.add(container);
                }
                nativeResponse.registerViewForInteraction(container, dialogList, clickList, new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onADExposed() {
                        // Exposure and click go to options rather than adData; exposure failure
                        // and status changes are ignored here.
                        if (options != null) {
                            options.onAdShow(adInfo);
                        }
                    }

                    @Override
                    public void onADExposureFailed(int reason) {

                    }

                    @Override
                    public void onADStatusChanged() {

                    }

                    @Override
                    public void onAdClick() {
                        if (options != null) {
                            options.onAdClick(adInfo);
                        }
                    }

                    @Override
                    public void onAdUnionClick() {

                    }
                });
                // 关闭监听
                ((XAdNativeResponse) nativeResponse).setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                    @Override
                    public void onDislikeClick() {
                        // A failure while clearing the container is logged, and the close is still
                        // reported.
                        if (BaiduNativeExpressAdLoader.this.container != null) {
                            try {
                                BaiduNativeExpressAdLoader.this.container.removeAllViews();
                                BaiduNativeExpressAdLoader.this.container.setVisibility(View.GONE);
                            } catch (Throwable e) {
                                Logger.logErrorWithTrace("NativeExpressAd", "container error", e);
                            }
                        }
                        if (options != null) {
                            options.onAdClose(adInfo);
                        }
                    }
                });
            } else {
                if (options != null) {
                    // Calling show before a successful load reports code 999001 through options.
                    options.onAdError(adInfo, 999001, "广告尚未加载成功", true);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("NativeExpressAd", "registerViewForInteraction error", e);
            if (options != null) {
                // Failures during rendering or registration, including a failed cast of the
                // response, are reported through options with code 999000 and "-34_" plus the
                // described throwable.
                options.onAdError(adInfo, 999000, "-34_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // The first response is stored even without adData. In that case isLoading stays false,
        // and the fallthrough below does nothing either.
        if (list != null && list.size() > 0) {
            nativeResponse = list.get(0);
            if (adData != null) {
                isLoading = true;
                adData.onAdLoaded(adInfo, this);
                return;
            }
        }
        if (adData != null) {
            // Reached for a null or empty list, reported with code 10000 and recorded.
            String message = "adList is empty";
            adData.onAdError(adInfo, 10000, message);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 10000, message);
        }
    }

    @Override
    public void onNativeFail(int reason, String message) {
        if (adData != null) {
            adData.onAdError(adInfo, reason, message);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, reason, message);
        }
    }

    @Override
    public void onNoAd(int reason, String message) {
        if (adData != null) {
            adData.onAdError(adInfo, reason, message);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, reason, message);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {
        // Unlike the other failure callbacks, this one reports through options instead of adData,
        // with the trailing flag set to true.
        if (options != null) {
            String message = "物料缓存失败";
            options.onAdError(adInfo, 10000, message, true);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 10000, message);
        }
    }

    @Override
    public void onLpClosed() {

    }
}
