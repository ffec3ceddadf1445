/*
 * Builds a splash view from one item's data, puts it in a container and runs a one-second
 * countdown on the main looper that ends either at zero or when skip is tapped. show renders on
 * demand from the weakly held activity if render was never given one, and reports an SDK show
 * error when no view could be built. Otherwise it fires the show callback and posts the first
 * tick. The tick runnable and the skip handler share the finished flag, and finish sets it only
 * once per show, so only the first of the two endings reaches the listener.
 */
package com.zj.zjdsp.adCore.render;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.ZjDspSplashAdListener;
import com.zj.zjdsp.adCore.ZjDspViews;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import java.lang.ref.WeakReference;

/**
 * 开屏：图片 + 倒计时跳过按钮；倒计时结束回调 tick over，点跳过回调 skip 和 dismissed
 */
public class ZjDspSplashAdRender {
    private final ZjDspAdItemData itemData;
    /**
     * Read only by show when no view exists yet; if the activity has already been collected, get
     * returns null and show reports an error.
     */
    private final WeakReference<Activity> reference;
    private final ZjDspSplashAdListener listener;
    /**
     * Ticks are posted to the main looper, where they update the skip text.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View adView;
    private TextView skipView;
    /**
     * Seconds left on the skip button: show sets it and each tick lowers it by one.
     */
    private int remaining;
    /**
     * show resets it and finish sets it; both tick and skip check it, so the ad ends only once.
     */
    private boolean finished;

    public ZjDspSplashAdRender(ZjDspAdItemData itemData, WeakReference<Activity> reference, ZjDspSplashAdListener listener) {
        this.itemData = itemData;
        this.reference = reference;
        this.listener = listener;
    }

    public void render(Activity activity) {
        if (activity == null) {
            return;
        }
        // Inflated with no parent, so the XML root's layout params are not applied; show adds the
        // view with explicit match-parent params.
        adView = LayoutInflater.from(activity).inflate(R.layout.zj_dsp_ad_splash_view, null, false);
        ZjDspViews.bind(adView, R.id.zj_image_ad, R.id.zj_textView_title, R.id.zj_textView_desc, R.id.zj_button_state, itemData);
        skipView = adView.findViewById(R.id.zj_button_skip);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSplashAdClicked();
                }
                // The landing page opens after the click callback, for both the image and the
                // state button.
                ZjDspViews.openLanding(v.getContext(), itemData);
            }
        };
        adView.findViewById(R.id.zj_image_ad).setOnClickListener(click);
        adView.findViewById(R.id.zj_button_state).setOnClickListener(click);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip reports skip and then dismissed, but only if the countdown has not already
                // ended.
                if (finish() && listener != null) {
                    listener.onSplashAdSkip();
                    listener.onSplashAdDismissed();
                }
            }
        });
    }

    public void show(ViewGroup container) {
        if (adView == null) {
            // Renders on demand when show is called without an earlier render.
            render(reference != null ? reference.get() : null);
        }
        if (adView == null) {
            if (listener != null) {
                listener.onSplashAdError(ZjDspAdErrorTypes.Error_SDK_SHOW);
            }
            return;
        }
        // Detaching from any earlier parent lets the same view be shown again, because addView
        // throws if the child still has a parent.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Floor of one second: a show time of 0 gives remaining 1, and the first tick drops it to
        // 0 and ends with tick over.
        remaining = Math.max(1, itemData.getShowTime());
        finished = false;
        updateSkip();
        if (listener != null) {
            listener.onSplashAdShow();
        }
        // First tick one second after showing; for a show time of 3 the button reads 跳过 3, then 2,
        // then 1, and tick over fires at 3 s.
        handler.postDelayed(tick, 1000);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops a tick that runs after skip has already finished the ad.
            if (finished) {
                return;
            }
            remaining--;
            if (remaining <= 0) {
                if (finish() && listener != null) {
                    listener.onSplashAdTickOver();
                }
            } else {
                updateSkip();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void updateSkip() {
        // skipView is set by render, so this runs only after a view was built.
        skipView.setText("跳过 " + remaining);
    }

    private boolean finish() {
        if (finished) {
            return false;
        }
        finished = true;
        // Dropping queued ticks halts the countdown after a skip.
        handler.removeCallbacks(tick);
        return true;
    }
}
