/*
 * Wraps one KsFeedAd from ExpressFeedAdLoader as a ZjNativeAd whose view the caller places into
 * its own container. setExpressInteractionListener stores the caller's listener and installs an
 * SDK listener. That listener sends clicks and impressions back through the loader and handles
 * dislike here. render then adds the feed view and reports the outcome to the stored listener, so
 * render callbacks arrive only if the listener was set before render is called.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsFeedAd;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

/**
 * 快手，NativeExpressAd
 */
class ExpressNativeAd implements ZjNativeAd {

    private static final String TAG = "NativeExpressAda";
    private final Context context;
    private final KsFeedAd feedAd;
    
    /**
     * Receives the click and show events, so they reach the loader's AdInteractListener.
     */
    final ExpressFeedAdLoader loader;

    /**
     * Null until setExpressInteractionListener runs; render and the dislike handler skip their
     * callbacks while it is null.
     */
    public FeedFullVideoAdInteractionListener listener;
    /**
     * Set by render and read by the dislike handler, which detaches the view from whatever parent
     * it was added to.
     */
    private View expressView;

    /**
     * ExpressNativeAd
     *
     * @param context                Activity
     * @param feedAd                 KsFeedAd
     * @param loader                 ExpressFeedAdLoader
     */
    public ExpressNativeAd(final Context context, final KsFeedAd feedAd, final ExpressFeedAdLoader loader) {
        this.context = context;
        this.feedAd = feedAd;
        this.loader = loader;
    }
    
    @Override
    public View getExpressAdView() {
        // Each call asks the SDK for the feed view again; any exception is logged and the method
        // returns null.
        if (feedAd != null) {
            try {
                return feedAd.getFeedView(context);
            } catch (Throwable e) {
                Logger.logErrorWithTrace(TAG, "getFeedView error", e);
            }
        }
        
        return null;
    }
    
    @Override
    public void render(final ViewGroup container) {
        try {
            expressView = getExpressAdView();
            // A view that already has a parent is left where it is and no render callback fires,
            // because adding it to a second parent would throw.
            if (expressView != null && expressView.getParent() == null) {
                try {
                    container.removeAllViews();
                } catch (Throwable e) {
                    Logger.logErrorWithTrace(TAG, "removeAllViews error", e);
                }
                container.addView(expressView);
                if (listener != null) {
                    // 程序化创建的view先使用宽高都是0，未知的渲染
                    listener.onRenderSuccess(null, 0, 0);
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "addView error", e);
            // Failures are reported as 999000 with a -86-1 prefix, which keeps them apart from the
            // loader's -86 show error.
            if (listener != null) {
                listener.onRenderFail(null,
                        new ZjAdError(999000, "-86-1_" + ThrowableFormatter.describe(e)));
            }
        }
    }
    
    @Override
    public void setExpressInteractionListener(final FeedFullVideoAdInteractionListener feedAdListener) {
        listener = feedAdListener;
        if (feedAd != null) {
            // Registers on the same KsFeedAd that ExpressFeedAdLoader.show() also registers on,
            // but here dislike is handled locally rather than by the loader.
            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (loader != null) {
                        loader.onAdClicked();
                    }
                }

                @Override
                public void onAdShow() {
                    if (loader != null) {
                        loader.onAdShow();
                    }
                }

                @Override
                public void onDislikeClicked() {
                    // Without a prior render, expressView is null and only the close callback
                    // fires.
                    if (expressView != null && expressView.getParent() != null) {
                        try {
                            ViewGroup parent = (ViewGroup) expressView.getParent();
                            parent.removeView(expressView);
                        } catch (Throwable e) {
                            Logger.logErrorWithTrace(TAG, "parent.removeView error", e);
                        }
                    }
                    if (listener != null) {
                        listener.onZjAdClose();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
        }
    }

    // 以下方法为占位代码，无实际作用
    @Override
    public void onZjAdClicked() {
        
    }
    
    @Override
    public void onZjAdShow() {
        
    }
    
    @Override
    public void onZjAdError(ZjAdError adError) {
        
    }
    
    @Override
    public void onZjVideoPlayListener(FeedVideoPlayListener videoPlayListener) {
        
    }
    
    @Override
    public void onZjAdLoaded() {
        
    }
    
    public void onResume() {
        
    }
    
    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        
    }
}
