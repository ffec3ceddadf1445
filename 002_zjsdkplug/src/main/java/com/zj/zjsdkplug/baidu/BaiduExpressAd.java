/*
 * Wraps one Baidu native response as a ZjNativeAd express ad that the caller renders into a
 * container of its choice. render builds a FeedNativeView on its first call and reuses it
 * afterwards, styled by the download-frame setting in the ad's config. It then moves the view into
 * the new container and registers that container with the response for interaction. Exposure,
 * exposure failure, click and dislike events reach whatever listener was last passed to
 * setExpressInteractionListener. Only a listener set before an event fires receives it.
 * getExpressAdView returns null until render has created the view.
 */
package com.zj.zjsdkplug.baidu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.StyleParams;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

public class BaiduExpressAd implements ZjNativeAd {
    private static final String TAG = "ExpressExpressAdA";
    private final Context context;
    private final NativeResponse nativeResponse;
    private final AdItem adInfo;
    /**
     * Read when each callback runs rather than when it is registered, so setting a listener after
     * render still receives later events; while it is null, events are dropped.
     */
    private FeedFullVideoAdInteractionListener expressListener;
    /**
     * Created on the first render and kept for the lifetime of this object, so rendering again
     * moves the same view instead of building a second one.
     */
    private FeedNativeView nativeView;
    /**
     * The container from the most recent render; the dislike handler clears and hides this one,
     * not any earlier container.
     */
    private ViewGroup container;

    public BaiduExpressAd(Context context, NativeResponse nativeResponse, AdItem adInfo) {
        this.context = context;
        this.nativeResponse = nativeResponse;
        this.adInfo = adInfo;
    }

    @Override
    public View getExpressAdView() {
        return nativeView;
    }

    @Override
    public void render(ViewGroup container) {
        this.container = container;
        try {
            this.container.setVisibility(View.VISIBLE);
            this.container.removeAllViews();
            // The flag drives three things together: the dialog frame, region click and download
            // info in the style, and which registration list the container goes into below.
            boolean userCustomFrame = adInfo.config.useDownloadFrame();
            if (nativeView == null) {
                nativeView = new FeedNativeView(context);
                nativeView.setAdData((XAdNativeResponse) nativeResponse);
                nativeView.changeViewLayoutParams(
                        (new StyleParams.Builder())
                                .setBrandFontTypeFace(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD_ITALIC))
                                .setShowActionButton(false)
                                .setShowDialogFrame(userCustomFrame)
                                .setRegionClick(userCustomFrame)
                                .setShowDownloadInfo(userCustomFrame)
                                .build()
                );
            }
            // 再次渲染到其他容器时先从原容器移除，防止元素重复添加导致崩溃
            if (nativeView.getParent() != null) {
                ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            }
            this.container.addView(nativeView);

            // 注册视图
            List<View> dialogList = new ArrayList<>();
            List<View> clickList = new ArrayList<>();
            // The container lands in exactly one of the two lists, so the other list is passed
            // empty.
            if (userCustomFrame) {
                dialogList.add(this.container);
            } else {
                clickList.add(this.container);
            }
            // Registration happens on every render, so rendering into a second container registers
            // that container as well.
            nativeResponse.registerViewForInteraction(this.container, dialogList, clickList, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    if (expressListener != null) {
                        // Exposure is reported as a render success followed by a show, both with
                        // zero sizes and index 0, because no separate render callback exists here.
                        expressListener.onRenderSuccess(nativeView, 0, 0);
                        expressListener.onAdShow(nativeView, 0);
                    }
                }

                @Override
                public void onADExposureFailed(int reason) {
                    if (expressListener != null) {
                        expressListener.onRenderFail(nativeView, new ZjAdError(reason, "onADExposureFailed"));
                        // The failure is recorded only when a listener is present; with no
                        // listener the exposure failure leaves no trace.
                        com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, reason, "onADExposureFailed");
                    }
                }

                @Override
                public void onADStatusChanged() {

                }

                @Override
                public void onAdClick() {
                    if (expressListener != null) {
                        expressListener.onAdClicked(nativeView, 0);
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
                    // Clearing and hiding the container are guarded separately, so a failure there
                    // is logged and the close callback still fires.
                    if (BaiduExpressAd.this.container != null) {
                        try {
                            BaiduExpressAd.this.container.removeAllViews();
                            BaiduExpressAd.this.container.setVisibility(View.GONE);
                        } catch (Throwable e) {
                            Logger.logErrorWithTrace(TAG, "container error", e);
                        }
                    }
                    if (expressListener != null) {
                        expressListener.onZjAdClose();
                    }
                }
            });
        } catch (Throwable e) {
            // Any throwable during render, including a failed cast of the response, is logged and
            // reported as a render failure with code 999000. The message is "-34_" plus the
            // described throwable. nativeView may still be null here if its construction failed.
            Logger.logErrorWithTrace(TAG, "registerViewForInteraction error", e);
            if (expressListener != null) {
                expressListener.onRenderFail(nativeView, new ZjAdError(999000, "-34_" + ThrowableFormatter.describe(e)));
            }
        }
    }

    public void onResume() {

    }

    @Override
    public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
        this.expressListener = listener;
    }

    /**
     * The remaining interface hooks are no-ops; every event this class emits goes through the
     * express listener instead.
     */
    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {

    }

    @Override
    public void onZjAdLoaded() {

    }

    @Override
    public void onZjAdError(ZjAdError adError) {

    }

    @Override
    public void onZjAdShow() {

    }

    @Override
    public void onZjAdClicked() {

    }

    @Override
    public void onZjVideoPlayListener(FeedVideoPlayListener listener) {

    }

}
