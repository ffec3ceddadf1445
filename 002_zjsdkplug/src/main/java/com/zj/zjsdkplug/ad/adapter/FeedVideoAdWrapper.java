/*
 * Adapts one express ad from the ad SDK to the ZjExpressFeedFullVideoAd interface. The caller
 * registers its listeners through setExpressInteractionListener and onZjVideoPlayListener, and
 * each of these also registers the wrapper with the native ad, so SDK events are translated and
 * forwarded only after those calls. Rendering goes through render, optionally with a container
 * that receives the rendered view on success. Render and view failures are logged and passed on as
 * ZjAdError values.
 */
package com.zj.zjsdkplug.ad.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class FeedVideoAdWrapper implements TTNativeExpressAd.ExpressAdInteractionListener
        , TTNativeExpressAd.ExpressVideoAdListener, ZjExpressFeedFullVideoAd {
    private static final String TAG = "FeedVideoAda";
    private final TTNativeExpressAd nativeAd;
    /**
     * Both listeners stay null until set, and every forwarding method checks for null, so events
     * before registration are dropped.
     */
    ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;
    ZjExpressFeedFullVideoAd.FeedVideoPlayListener playListener;
    /**
     * Set only by render(ViewGroup); when it is null, a successful render is only forwarded and
     * the view is not placed anywhere.
     */
    ViewGroup container;

    public FeedVideoAdWrapper(TTNativeExpressAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public View getExpressAdView() {
        // Returns null when there is no ad or the SDK call throws.
        if (this.nativeAd != null) {
            try {
                return this.nativeAd.getExpressAdView();
            } catch (Throwable t) {
                Logger.logErrorWithTrace(TAG, "getExpressAdView error", t);
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onClickRetry() {

    }

    @Override
    public void onAdClicked(View view, int i) {
        if (interactionListener != null) interactionListener.onAdClicked(view, i);
    }

    @Override
    public void onAdShow(View view, int i) {
        if (interactionListener != null) interactionListener.onAdShow(view, i);
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        // The SDK passes the message before the code, while ZjAdError takes the code first.
        if (interactionListener != null) interactionListener.onRenderFail(view, new ZjAdError(i, s));
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        try {
            if (container != null) {
                try {
                    // The container is emptied first so it holds only this ad's view; a failure to
                    // empty it is logged, and adding still goes ahead.
                    container.removeAllViews();
                } catch (Throwable t) {
                    Logger.logErrorWithTrace(TAG, "removeAllViews error", t);
                }
                container.addView(view);
            }
            if (interactionListener != null) interactionListener.onRenderSuccess(view
                    , width, height);
        } catch (Throwable t) {
            // If adding the view or the listener's own success handling throws, the same listener
            // gets onRenderFail with a null view and a "-106-1_" message.
            Logger.logErrorWithTrace(TAG, "addView error", t);
            if (interactionListener != null)
                interactionListener.onRenderFail(null,
                        new ZjAdError(999000, "-106-1_" + ThrowableFormatter.describe(t))
                );
        }
    }

    @Override
    public void onZjVideoPlayListener(ZjExpressFeedFullVideoAd.FeedVideoPlayListener feedVideoPlayListener) {
        this.playListener = feedVideoPlayListener;
        // The wrapper becomes the native ad's video listener only here, so until a play listener
        // is given, none of the video callbacks below fire for this ad.
        if (nativeAd != null) nativeAd.setVideoAdListener(this);
    }

    @Override
    public void render(ViewGroup container) {
        // The container is stored before rendering so onRenderSuccess can place the view in it.
        this.container = container;
        render();
    }

    @Override
    public void render() {
        try {
            // Exceptions, including one from a missing native ad, are logged and reported as a
            // render failure with a "-106_" message.
            this.nativeAd.render();
        } catch (Throwable t) {
            Logger.logErrorWithTrace(TAG, "render error", t);
            if (interactionListener != null)
                interactionListener.onRenderFail(null,
                        new ZjAdError(999000, "-106_" + ThrowableFormatter.describe(t))
                );
        }
    }

    @Override
    public void onVideoLoad() {
        // The SDK's video load event is what the play listener sees as the start;
        // onVideoAdStartPlay below forwards nothing.
        if (playListener != null) playListener.onVideoStart();
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // The extra code becomes the error message as text, so an extra code of 12 gives the
        // message "12".
        if (playListener != null) playListener.onVideoError(new ZjAdError(errorCode, String.valueOf(extraCode)));
    }

    @Override
    public void setExpressInteractionListener(ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener listener) {
        this.interactionListener = listener;
        // Must be called before render for the render result to reach the interaction listener
        // through this wrapper.
        if (nativeAd != null) nativeAd.setExpressInteractionListener(this);
    }

    @Override
    public void onProgressUpdate(long current, long duration) {

    }

    @Override
    public void onVideoAdStartPlay() {

    }

    @Override
    public void onVideoAdPaused() {
        if (playListener != null) playListener.onVideoPause();
    }

    @Override
    public void onVideoAdContinuePlay() {
        if (playListener != null) playListener.onVideoResume();
    }

    @Override
    public void onVideoAdComplete() {
        if (playListener != null) playListener.onVideoCompleted();
    }

    @Override
    public void setCanInterruptVideoPlay(boolean value) {
        if (this.nativeAd != null) {
            try {
                this.nativeAd.setCanInterruptVideoPlay(value);
            } catch (Throwable t) {
                Logger.logErrorWithTrace(TAG, "setCanInterruptVideoPlay error", t);
            }
        }
    }
}
