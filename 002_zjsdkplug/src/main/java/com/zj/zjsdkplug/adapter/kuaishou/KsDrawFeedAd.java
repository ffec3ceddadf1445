/*
 * Wraps one Kuaishou draw ad as a ZjExpressFeedFullVideoAd, turning its interaction and video
 * callbacks into calls on the plugin's interaction and video-play listeners. The context is held
 * weakly, and the view is requested from the draw ad with that context each time it is needed,
 * including inside the show and click callbacks. setExpressInteractionListener has to be called
 * before the ad emits events, because it is what registers this object with the draw ad.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsDrawAd;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.lang.ref.WeakReference;

public class KsDrawFeedAd implements KsDrawAd.AdInteractionListener, ZjExpressFeedFullVideoAd {

    KsDrawAd drawAd;
    /**
     * Weak so the wrapper does not keep an activity alive; once it is collected, getContext
     * returns null and getDrawView receives null.
     */
    protected WeakReference<Context> contextRef;
    FeedFullVideoAdInteractionListener interactionListener;
    FeedVideoPlayListener videoPlayListener;

    public KsDrawFeedAd(Context context, KsDrawAd drawAd) {
        this.drawAd = drawAd;
        this.contextRef = new WeakReference<>(context);
    }

    private KsDrawAd getDrawAd() {
        return drawAd != null ? drawAd : null;
    }

    protected Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * Registering this object with the draw ad happens only here, so no show, click or video
     * callbacks arrive until this is called.
     */
    @Override
    public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
        interactionListener = listener;
        if(getDrawAd() != null) getDrawAd().setAdInteractionListener(this);
    }

    /**
     * Ignored; the flag has no effect on playback in this wrapper.
     */
    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
    }

    @Override
    public void onZjVideoPlayListener(FeedVideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    private static final String LOG_TAG = "FeedVideoAda";
    /**
     * Reports success at once with a freshly requested view and a fixed size of 1080 by 1920,
     * without attaching the view anywhere.
     */
    @Override
    public void render() {
        if(interactionListener != null) interactionListener.onRenderSuccess(getExpressAdView(), 1080, 1920);
    }

    /**
     * Replaces the container's children with the ad view. A failure to clear is only logged, a
     * failure to add reports 999000 with prefix "-78_", and a null container reports 1000; success
     * is not reported from this method.
     */
    @Override
    public void render(ViewGroup container) {
        if(container != null) {
            try {
                container.removeAllViews();
            } catch (Throwable t) {
                Logger.logWarningWithTraceIfDebug(LOG_TAG, "render.removeAllViews", t);
            }
            try {
                container.addView(getExpressAdView());
            } catch (Throwable t) {
                Logger.logErrorWithTrace(LOG_TAG, "render.addView", t);
                if(interactionListener != null) interactionListener.onRenderFail(null, new ZjAdError(999000, "-78_" + ThrowableFormatter.describe(t)));
            }
        } else {
            if(interactionListener != null) interactionListener.onRenderFail(null, new ZjAdError(1000, "container == null"));
        }
    }

    /**
     * Asks the draw ad for a new view on each call; any exception is logged and null is returned,
     * as it is when there is no ad.
     */
    @Override
    public View getExpressAdView() {
        if(getDrawAd() != null) try {
            return getDrawAd().getDrawView(getContext());
        } catch (Throwable e) {
            Logger.logErrorWithTrace(LOG_TAG, "loadConfigFeedAd error", e);
        }
        return null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Show and click pass 0 as the second argument, together with a newly obtained view.
     */
    @Override
    public void onAdShow() {
        if(interactionListener != null) interactionListener.onAdShow(getExpressAdView(), 0);
    }

    @Override
    public void onAdClicked() {
        if(interactionListener != null) interactionListener.onAdClicked(getExpressAdView(), 0);
    }

    @Override
    public void onVideoPlayStart() {
        Logger.logVerboseWithTag(LOG_TAG, "onVideoPlayStart");
        if(videoPlayListener != null) videoPlayListener.onVideoStart();
    }

    @Override
    public void onVideoPlayPause() {
        Logger.logVerboseWithTag(LOG_TAG, "onVideoPlayPause");
        if(videoPlayListener != null) videoPlayListener.onVideoPause();
    }

    @Override
    public void onVideoPlayResume() {
        Logger.logVerboseWithTag(LOG_TAG, "onVideoPlayResume");
        if(videoPlayListener != null) videoPlayListener.onVideoResume();
    }

    @Override
    public void onVideoPlayEnd() {
        Logger.logVerboseWithTag(LOG_TAG, "onVideoPlayEnd");
        if(videoPlayListener != null) videoPlayListener.onVideoCompleted();
    }

    /**
     * The SDK callback carries no details, so every playback error becomes ZjAdError 1000
     * "ksPlayError".
     */
    @Override
    public void onVideoPlayError() {
        Logger.logVerboseWithTag(LOG_TAG, "onVideoPlayError");
        if(videoPlayListener != null) videoPlayListener.onVideoError(new ZjAdError(1000, "ksPlayError"));
    }
}
