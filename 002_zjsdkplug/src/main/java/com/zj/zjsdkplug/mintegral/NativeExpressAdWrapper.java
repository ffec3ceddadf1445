/*
 * Adapts an MBridge advanced native handler to ZjNativeAd so callers can render the express ad
 * into their own container. render moves the handler's ad view into the given container. It then
 * reports success or failure to the listener set through setExpressInteractionListener. The
 * remaining ZjNativeAd callbacks do nothing, and getExpressAdView returns the view captured by the
 * latest render.
 */
package com.zj.zjsdkplug.mintegral;

import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class NativeExpressAdWrapper implements ZjNativeAd {
    private static final String TAG = "NativeExpressAda";
    private final MBNativeAdvancedHandler handler;
    private FeedFullVideoAdInteractionListener listener;
    /**
     * Holds the handler's ad view, not the caller's container; it stays null until render runs.
     */
    private ViewGroup container;

    public NativeExpressAdWrapper(MBNativeAdvancedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onZjAdError(ZjAdError zjAdError) {

    }

    @Override
    public void onZjAdLoaded() {
    }

    @Override
    public void render(ViewGroup container) {
        try {
            // The ad view is stored before the checks, so getExpressAdView returns it even if
            // rendering fails.
            this.container = handler.getAdViewGroup();
            // An ad view that already has a parent is treated like a missing one and reported with
            // the same failure message. On success the size passed to the listener is 0 by 0.
            if (null != this.container && this.container.getParent() == null) {
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(this.container);

                // The listener must be set before render is called to learn the outcome.
                if (listener != null) {
                    listener.onRenderSuccess(container, 0, 0);
                }
            } else if (listener != null) {
                listener.onRenderFail(container, new ZjAdError(999001, "getAdViewGroup == null"));
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "registerView error", e);
            if (listener != null) {
                // On an exception the ad view field is passed instead of the caller's container;
                // it may be null.
                listener.onRenderFail(this.container, new ZjAdError(999000, "-10_" + ThrowableFormatter.describe(e)));
            }
        }
    }

    public void onResume() {
    }

    @Override
    public void onZjAdClicked() {
    }

    @Override
    public void onZjAdShow() {
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

    }

    @Override
    public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onZjVideoPlayListener(FeedVideoPlayListener listener) {

    }

    public View getExpressAdView() {
        return container;
    }
}
