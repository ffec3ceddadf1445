// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import com.standin.ad.StandIn;

/** One template ad: render() makes its plain view; a long press is the dislike. */
public class ExpressResponse {
    private final Context context;
    private ExpressInteractionListener interactionListener;
    private ExpressDislikeListener dislikeListener;
    private View view;

    ExpressResponse(Context context) {
        this.context = context;
    }

    public void setInteractionListener(ExpressInteractionListener l) {
        interactionListener = l;
    }

    public void setAdDislikeListener(ExpressDislikeListener l) {
        dislikeListener = l;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = StandIn.view(context, "信息流广告");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) interactionListener.onAdClick();
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (dislikeListener == null) return false;
                    dislikeListener.onDislikeWindowShow();
                    dislikeListener.onDislikeItemClick();
                    dislikeListener.onDislikeWindowClose();
                    return true;
                }
            });
        }
        return view;
    }

    public void render() {
        final View v = getExpressAdView();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener == null) return;
                // This stub always reports a width and height of 0, while the Baidu SDK reports
                // the rendered ad's size.
                interactionListener.onAdRenderSuccess(v, 0, 0);
                StandIn.post(new Runnable() {
                    @Override
                    public void run() {
                        interactionListener.onAdExposed();
                    }
                });
            }
        });
    }

    public interface ExpressInteractionListener {
        default void onAdClick() {
        }

        default void onAdExposed() {
        }

        default void onAdRenderFail(View view, String reason, int code) {
        }

        default void onAdRenderSuccess(View view, float width, float height) {
        }

        default void onAdUnionClick() {
        }
    }

    public interface ExpressDislikeListener {
        default void onDislikeWindowShow() {
        }

        default void onDislikeItemClick() {
        }

        default void onDislikeWindowClose() {
        }
    }
}
