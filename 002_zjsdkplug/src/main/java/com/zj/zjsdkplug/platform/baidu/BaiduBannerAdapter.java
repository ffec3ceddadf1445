/*
 * Loads one Baidu template feed ad and shows its rendered view as a banner in the given container.
 * loadAd resets state and sends the request, and onNativeLoad renders the first response.
 * onAdRenderSuccess stores the view, sets isLoading and reports the load to adData; loadBanner
 * then moves the view into the container, once per load. Load errors go to adData, while show
 * errors and show, click and close events go to config. Here isLoading means a rendered view is
 * ready, not that a request is running.
 */
package com.zj.zjsdkplug.platform.baidu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.zj.zjsdkplug.base.ad.BannerAd;
import com.zj.zjsdkplug.base.callback.AdShowListener;
import com.zj.zjsdkplug.base.config.AdParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.List;

/**
 * 百度横幅：一条模板信息流广告，渲染后放进横幅容器
 */
public class BaiduBannerAdapter extends BannerAd implements BaiduNativeManager.ExpressAdListener,
        ExpressResponse.ExpressInteractionListener, ExpressResponse.ExpressDislikeListener {

    private ExpressResponse response;
    private View bannerView;

    public BaiduBannerAdapter(AdLoader loader, Activity activity, AdItem item, AdShowListener options, ViewGroup container, AdParams params) {
        super(loader, activity, item, options, container, params);
    }

    @Override
    public void loadAd() {
        // Clearing both flags and the old response lets the same adapter load again after a show.
        isLoading = false;
        isShowing = false;
        response = null;
        bannerView = null;
        try {
            BaiduNativeManager manager = new BaiduNativeManager(activity, adInfo.adId);
            // When init_switch is 1, the resolved Baidu app id is set on the manager; a blank id
            // is skipped and the request goes ahead without it.
            if (adInfo.config.getInt("init_switch") == 1) { //init_switch = 1 传appsid
                String appId = com.zj.zjsdkplug.base.loader.AdLoader.resolveBaiduAppId(activity, adInfo);
                if (StringHelper.isNotBlank(appId)) {
                    manager.setAppSid(appId);
                }
            }
            // useDownloadFrame picks download confirm policy 2, otherwise 3. The values are passed
            // to Baidu as they stand, and this adapter itself is the listener for the result.
            manager.loadExpressAd(new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(adInfo.config.useDownloadFrame() ? 2 : 3)
                    .build(), this);
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "loadExpressAd error", e);
            // Anything thrown while building or sending the request becomes a load error with code
            // 999000 and the exception description prefixed by "-140_".
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-140_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void loadBanner() {
        try {
            // Showing needs a rendered view, and each load can be shown only once, because
            // isShowing stays true until the next loadAd.
            if (bannerView == null || !isLoading) {
                if (config != null) {
                    config.onAdShowError(adInfo, 999001, "广告尚未加载成功", true);
                }
                return;
            }
            if (isShowing) {
                if (config != null) {
                    config.onAdShowError(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
                return;
            }
            isShowing = true;
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);
            // The view is first detached from any earlier parent, since addView throws when a view
            // already has one.
            if (bannerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            container.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "addView error", e);
            if (config != null) {
                config.onAdShowError(adInfo, 999000, "-141_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public void onNativeLoad(List<ExpressResponse> list) {
        // A null or empty result is reported as no ad with code 10500.
        if (list == null || list.isEmpty()) {
            onNoAd(10500, "广告数据为空");
            return;
        }
        // Only the first response is used; render() then ends in onAdRenderSuccess or
        // onAdRenderFail.
        response = list.get(0);
        response.setInteractionListener(this);
        response.setAdDislikeListener(this);
        response.render();
    }

    @Override
    public void onNativeFail(int code, String msg) {
        onNoAd(code, msg);
    }

    @Override
    public void onNoAd(int code, String msg) {
        // Errors are reported and recorded only when adData is set; otherwise they are silently
        // dropped.
        if (adData != null) {
            adData.onAdError(adInfo, code, msg);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, code, msg);
        }
    }

    @Override
    public void onAdRenderSuccess(View view, float width, float height) {
        // Loaded once per load; a later render of the same ad is ignored.
        if (!isLoading && adData != null) {
            // Falls back to the response's own express view when the render callback passes no
            // view.
            bannerView = view != null ? view : response.getExpressAdView();
            isLoading = true;
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onAdRenderFail(View view, String reason, int code) {
        onNoAd(code, reason);
    }

    @Override
    public void onAdExposed() {
        if (config != null) {
            config.onAdShow(adInfo);
        }
    }

    @Override
    public void onAdClick() {
        if (config != null) {
            config.onAdClick(adInfo);
        }
    }

    @Override
    public void onDislikeItemClick() {
        // A dislike empties the whole container, not just this view, and reports a close.
        if (container != null) {
            container.removeAllViews();
        }
        if (config != null) {
            config.onAdClose(adInfo);
        }
    }
}
