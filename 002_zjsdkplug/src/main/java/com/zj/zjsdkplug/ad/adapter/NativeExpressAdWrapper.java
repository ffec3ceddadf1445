/*
 * Adapts one ByteDance SDK express ad to the ZjNativeAd interface so that callers can place it
 * themselves. The caller first sets a FeedFullVideoAdInteractionListener, then calls render with a
 * container. render registers a dislike callback, moves the ad's view into that container and
 * reports success or failure to the listener. Choosing a dislike option later removes the view and
 * reports a close. The remaining interface methods do nothing.
 */
package com.zj.zjsdkplug.ad.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

/**
 * Wraps a TTNativeExpressAd as a ZjNativeAd.
 */
class NativeExpressAdWrapper
        implements ZjNativeAd
{
    /**
     * Log tag
     */
    private final static String TAG = "NativeExpressAda";

    /**
     * Constructor function
     *
     * @param activity Context
     * @param ad       Express ad
     */
    public NativeExpressAdWrapper(final Activity activity, final TTNativeExpressAd ad)
    {
        this.expressAd = ad;
        this.activity = activity;
    }

    Activity activity;
    /**
     * Ad object
     */
    TTNativeExpressAd expressAd;

    /**
     * Receives render and close events; it is null until setExpressInteractionListener is called,
     * and then every event is silently skipped.
     */
    FeedFullVideoAdInteractionListener listener;

    /**
     * Get express ad view
     *
     * @return View
     */
    public View getExpressAdView() {
        // Returns null both when no ad was given and when the SDK call throws, and render treats
        // both as a render failure.
        try {
            if (expressAd != null) return expressAd.getExpressAdView();
        } catch (Throwable exc) {
            Logger.logErrorWithTrace(TAG, "getExpressAdView error", exc);
        }
        return null;
    }


    /**
     * Holds the view placed by the last render so that the dislike callback can detach it later.
     */
    private View adView;

    @Override
    public void render(ViewGroup container) {
        try {
            // The callback is registered on each render. If expressAd is null, the throw here is
            // caught below and reported as "-112-2_".
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // The view is detached from whatever parent it has at the time of selection,
                    // which may differ from the container passed to render.
                    if (adView != null && adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    if (listener != null) {
                        listener.onZjAdClose();
                    }
                }

                @Override
                public void onCancel() {

                }
            });


            // Clearing the container leaves only this ad in it. The view is detached from any
            // earlier parent because Android rejects adding a view that already has one.
            adView = getExpressAdView();
            if (adView != null) {
                container.removeAllViews();
                if (adView.getParent() != null) {
                    ((ViewGroup) (adView.getParent())).removeView(adView);
                }

                container.addView(adView);
                if (listener != null) {
                    // Success is reported with a null view and zero size, because no SDK render
                    // result is involved here.
                    listener.onRenderSuccess(null, 0, 0);
                }
            } else {
                if (listener != null) {
                    // A missing view is reported as 999000 with "-112-1".
                    listener.onRenderFail(null, new ZjAdError(999000, "-112-1"));
                }
            }
        } catch (Throwable exc) {
            // Any other throw is logged and reported with "-112-2_" plus the exception
            // description.
            Logger.logErrorWithTrace(TAG, "addView error", exc);
            if (listener != null) {
                listener.onRenderFail(null, new ZjAdError(999000, "-112-2_" + ThrowableFormatter.describe(exc)));
            }
        }
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

    }

    @Override
    public void onZjVideoPlayListener(FeedVideoPlayListener listener) {

    }

    @Override
    public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void onResume() {

    }

    @Override
    public void onZjAdShow() {

    }

    @Override
    public void onZjAdClicked() {

    }

    @Override
    public void onZjAdLoaded() {

    }

    @Override
    public void onZjAdError(ZjAdError error) {

    }
}
