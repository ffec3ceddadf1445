// Stand-in for the Pangle (ByteDance ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.standin.ad.StandIn;

/** A template ad: render() builds the plain ad view with a "关闭" (dislike/close) button. */
public class TTNativeExpressAd {
    private final Context context;
    private final String text;
    private final FrameLayout view;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dialog;

    TTNativeExpressAd(Context context, String text) {
        this.context = context;
        this.text = text;
        this.view = new FrameLayout(context);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) {
        listener = l;
    }

    public void setVideoAdListener(ExpressVideoAdListener l) {
        videoListener = l;
    }

    /**
     * The activity is ignored, and no dislike dialog is shown in this stub.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /**
     * This method and setCanInterruptVideoPlay have empty bodies here.
     */
    public void setSlideIntervalTime(int ms) {
    }

    public void setCanInterruptVideoPlay(boolean b) {
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        view.removeAllViews();
        View ad = StandIn.view(context, text);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, 2);
            }
        });
        view.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("关闭");
        // The close button runs the dislike flow with no user choice: onShow, then onSelected with
        // position 0 and a fixed reason, both at once.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "不感兴趣", false);
                }
                if (dialog != null) dismiss();
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Rendering never fails here, and it reports the fixed sizes -1 and -2 in place of the
        // measured size of the ad view.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRenderSuccess(view, -1, -2);
            }
        });
    }

    /** The ad is on screen: shown, and its video (if any) plays. */
    private void shown() {
        if (listener != null) listener.onAdShow(view, 2);
        if (videoListener != null) {
            videoListener.onVideoLoad();
            videoListener.onVideoAdStartPlay();
            StandIn.later(new Runnable() {
                @Override
                public void run() {
                    if (videoListener != null) videoListener.onVideoAdComplete();
                }
            });
        }
    }

    /** The interstitial form: the rendered view in a dialog, closed after a while. */
    public void showInteractionExpressAd(Activity activity) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        Activity a = activity != null ? activity : StandIn.activity(context);
        if (a != null) {
            dialog = new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(view);
            dialog.show();
        }
        if (dialog == null) shown();
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private void dismiss() {
        StandIn.dismiss(dialog);
        dialog = null;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
    }

    public void destroy() {
        view.removeAllViews();
        listener = null;
        videoListener = null;
    }

    public interface ExpressAdInteractionListener {
        default void onAdClicked(View view, int type) {
        }

        default void onAdShow(View view, int type) {
        }

        default void onRenderFail(View view, String msg, int code) {
        }

        default void onRenderSuccess(View view, float width, float height) {
        }
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        default void onAdDismiss() {
        }
    }

    public interface ExpressVideoAdListener {
        default void onVideoLoad() {
        }

        default void onVideoError(int errorCode, int extraCode) {
        }

        default void onVideoAdStartPlay() {
        }

        default void onVideoAdPaused() {
        }

        default void onVideoAdContinuePlay() {
        }

        default void onProgressUpdate(long current, long duration) {
        }

        default void onVideoAdComplete() {
        }

        default void onClickRetry() {
        }
    }
}
