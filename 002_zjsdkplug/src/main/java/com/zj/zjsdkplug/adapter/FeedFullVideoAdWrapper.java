/*
 * Wraps one loaded zjdsp full-screen feed video ad as a ZjExpressFeedFullVideoAd. The caller sets
 * an interaction listener and then calls render or render(container). render registers this
 * wrapper as the ad's listener, so the ad's render callbacks come back here and are forwarded,
 * after a container is filled when one was given. Failures reach the listener either as ZjAdError
 * 999000 with a "-42" message or with the ad's own codes.
 */
package com.zj.zjsdkplug.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspFeedFullVideoAd;
import com.zj.zjdsp.ad.ZjDspFeedFullVideoAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

class FeedFullVideoAdWrapper implements ZjDspFeedFullVideoAdListener, ZjExpressFeedFullVideoAd {
    private static final String TAG = "FeedVideoAda";
    private final ZjDspFeedFullVideoAd ad;
    private final AdItem adData;
    /**
     * Read on every callback, so it must be set before render; when it is not set, callbacks are
     * dropped.
     */
    ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;
    ZjExpressFeedFullVideoAd.FeedVideoPlayListener playListener;
    /**
     * Set by render(container) and not cleared by render(), so a later plain render still fills
     * the last container given.
     */
    ViewGroup container;

    public FeedFullVideoAdWrapper(ZjDspFeedFullVideoAd ad, AdItem adData) {
        this.ad = ad;
        this.adData = adData;
    }

    public View getExpressAdView() {
        return this.ad != null ? this.ad.getAdView() : null;
    }

    public void onAdClicked(View view, int type) {
        if (this.interactionListener != null) {
            this.interactionListener.onAdClicked(view, type);
        }

    }

    public void onAdShow(View view) {
        if (this.interactionListener != null) {
            // The library's show callback carries no type, so -1 is passed on.
            this.interactionListener.onAdShow(view, -1);
        }

    }

    public void onDestroy() {
    }

    public void onRenderFail(View view, ZjDspAdError error) {
        if (this.interactionListener != null) {
            // The listener sees a sanitized message while the record keeps the raw one; nothing is
            // recorded when no listener is set.
            this.interactionListener.onRenderFail(view, new ZjAdError(error.getErrorCode(), BrandNameSanitizer.sanitize(error.getErrorMsg())));
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(this.adData, 4, error.getErrorCode(), error.getErrorMsg());
        }

    }

    public void onRenderSuccess(View view, float width, float height) {
        // There are three outcomes. With a container, its children are replaced by the ad view and
        // success is forwarded. Without a container, a non-null view is forwarded as is. If
        // addView throws, or there is no container and the view is null, the listener gets a
        // render failure with "-42".
        if (this.container != null) {
            try {
                this.container.removeAllViews();
                this.container.addView(this.getExpressAdView());
                if (this.interactionListener != null) {
                    this.interactionListener.onRenderSuccess(view, width, height);
                }

                return;
            } catch (Throwable e) {
                Logger.logErrorWithTrace("FeedVideoAda", "addView error", e);
            }
        } else if (view != null) {
            if (this.interactionListener != null) {
                this.interactionListener.onRenderSuccess(view, width, height);
            }

            return;
        }

        if (this.interactionListener != null) {
            this.interactionListener.onRenderFail((View) null, new ZjAdError(999000, "-42"));
        }

    }

    @Override
    public void onResume() {
    }

    public void onZjVideoPlayListener(ZjExpressFeedFullVideoAd.FeedVideoPlayListener listener) {
        this.playListener = listener;
    }

    public void render() {
        String reason = "ad == null";
        if (this.ad != null) {
            try {
                // The listener is set before render so that render callbacks reach this wrapper.
                this.ad.setAdListener(this);
                this.ad.render();
                return;
            } catch (Throwable e) {
                Logger.logErrorWithTrace("FeedVideoAda", "render error", e);
                reason = ThrowableFormatter.describe(e);
            }
        }

        if (this.interactionListener != null) {
            // reason is "ad == null" when there is no ad, and otherwise the description of the
            // throw.
            this.interactionListener.onRenderFail((View) null, new ZjAdError(999000, "-42_" + reason));
        }

    }

    public void render(ViewGroup container) {
        // Stored before rendering because onRenderSuccess reads it when the ad reports success.
        this.container = container;
        String reason = "ad == null";
        if (this.ad != null) {
            try {
                this.ad.setAdListener(this);
                this.ad.render();
                return;
            } catch (Throwable e) {
                Logger.logErrorWithTrace("FeedVideoAda", "render error", e);
                reason = ThrowableFormatter.describe(e);
            }
        }

        if (this.interactionListener != null) {
            this.interactionListener.onRenderFail((View) null, new ZjAdError(999000, "-42_" + reason));
        }

    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setExpressInteractionListener(ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }
}
