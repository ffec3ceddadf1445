/*
 * Wraps a ZjDspFeedAd as a ZjNativeAd: the express view comes straight from the wrapped ad, while
 * render picks a container, clears it, installs a listener that forwards each feed-ad event to the
 * interaction listener, and then asks the ad to render. The rendered view is only added to the
 * container when the render-success callback fires, so the container and listener fields are
 * shared between render and those later callbacks. setExpressInteractionListener should be called
 * before render, since every forwarded event and failure report is dropped while the listener is
 * null. The remaining ZjNativeAd hooks do nothing here.
 */
package com.zj.zjsdkplug.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspFeedAd;
import com.zj.zjdsp.ad.ZjDspFeedAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

// 单条信息流广告的渲染器：把 ZjDspFeedAd 封装成 ZjNativeAd，
// 调用 render 时才真正把广告视图塞进业务方提供的容器。
public class FeedAdAdapter implements ZjNativeAd {

    /**
     * Kept across calls: a later render(null) reuses the last non-null container, and the
     * callbacks add to whatever container is stored when they fire.
     */
    private ViewGroup container;                                       // 业务方传入的广告展示容器
    private FeedFullVideoAdInteractionListener interactionListener;    // 业务层传入的交互监听器
    private final ZjDspFeedAd feedAd;                                 // 被适配的第三方广告源

    public FeedAdAdapter(ZjDspFeedAd feedAd) {
        this.feedAd = feedAd;
    }

    @Override
    public View getExpressAdView() {
        // Returns the wrapped ad's view directly; render does not go through this method.
        return feedAd.getAdView();
    }

    @Override
    public void render(ViewGroup vg) {
        // A null argument keeps the previously stored container instead of clearing it, so only a
        // null call with no earlier container reaches the 999001 failure below.
        if (vg != null) {
            container = vg;
        }
        if (container == null) {
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, new ZjAdError(999001, "容器不能为空"));
            }
            return;
        }

        try {
            // 清理旧内容，设为可见
            container.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated renders into the same container from stacking views;
            // the new view is added later, in the success callback.
            container.removeAllViews();
            // 把第三方广告事件转给业务层的监听器
            feedAd.setAdListener(new ZjDspFeedAdListener() {
                // 广告渲染成功
                @Override
                public void onFeedAdRenderSucceed(ZjDspFeedAd zjDspFeedAd, View adView) {
                    try {
                        // 注意：这里改动了第三方视图的内边距
                        if (adView != null) {
                            // Adds a top padding of 50 raw pixels, not scaled by screen density,
                            // pushing the ad content down.
                            adView.setPadding(0, 50, 0, 0);
                        }
                        if (container != null) {
                            container.addView(adView);
                        }
                    } catch (Throwable e) {
                        // An addView failure is only logged; success is still reported to the
                        // listener below.
                        Logger.logErrorWithTrace("NativeExpressAda", "addView error", e);
                    }
                    // The container, not the ad view, is passed as the view, and width and height
                    // are reported as 0.
                    if (interactionListener != null)
                        // 告诉业务层渲染成功
                        interactionListener.onRenderSuccess(container, 0, 0);
                }

                // 广告渲染失败
                @Override
                public void onFeedAdRenderFail(ZjDspFeedAd zjDspFeedAd, ZjDspAdError zjDspAdError) {
                    // Render failures and load errors (next callback) both surface as onRenderFail
                    // with a null view; the SDK error code is kept and only the message passes
                    // through BrandNameSanitizer.
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(null
                                , new ZjAdError(zjDspAdError.getErrorCode(), BrandNameSanitizer.sanitize(zjDspAdError.getErrorMsg())));
                    }
                }

                // 加载失败
                @Override
                public void onFeedAdError(ZjDspFeedAd zjDspFeedAd, ZjDspAdError zjDspAdError) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(null
                                , new ZjAdError(zjDspAdError.getErrorCode(), BrandNameSanitizer.sanitize(zjDspAdError.getErrorMsg())));
                    }
                }

                // 广告展示
                @Override
                public void onFeedAdShow(ZjDspFeedAd zjDspFeedAd) {
                    // Show and click events pass the container and a fixed 0.
                    if (interactionListener != null)
                        interactionListener.onAdShow(container, 0);
                }

                // 广告点击
                @Override
                public void onFeedAdClicked(ZjDspFeedAd zjDspFeedAd) {
                    if (interactionListener != null)
                        interactionListener.onAdClicked(container, 0);
                }

                // 广告关闭
                @Override
                public void onFeedAdDismissed(ZjDspFeedAd zjDspFeedAd) {
                    if (interactionListener != null) {
                        interactionListener.onZjAdClose();
                    }
                }
            });
            // Rendering starts only after the listener is installed, so no callback can fire
            // before forwarding is in place.
            feedAd.render();
        } catch (Throwable e) {
            // Any exception from clearing the container, setting the listener or starting the
            // render is reported as 999000 with "-50_" plus the throwable description.
            Logger.logErrorWithTrace("NativeExpressAda", "render error", e);
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, new ZjAdError(999000, "-50_" + ThrowableFormatter.describe(e)));
            }
        }
    }

    @Override
    public void setExpressInteractionListener(FeedFullVideoAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }


    /**
     * This and the video and lifecycle hooks below are empty in this adapter.
     */
    @Override
    public void setCanInterruptVideoPlay(boolean can) {

    }

    @Override
    public void onZjVideoPlayListener(FeedVideoPlayListener listener) {

    }

    @Override
    public void onZjAdLoaded() {

    }

    @Override
    public void onZjAdShow() {

    }

    @Override
    public void onZjAdClicked() {

    }

    /**
     * @param zjAdError 广告错误信息
     */
    @Override
    public void onZjAdError(ZjAdError zjAdError) {

    }

    public void onResume() {

    }
}
