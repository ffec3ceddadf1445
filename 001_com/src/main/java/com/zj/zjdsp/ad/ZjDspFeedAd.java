/*
 * Wraps one feed item and builds its view on demand. The owner sets a listener and then calls
 * render, which inflates the layout, applies the optional size, binds the item and hands the view
 * over through onFeedAdRenderSucceed. The host then adds that view to its own layout. The show
 * event fires later, the first time the view is attached to a window. The close button detaches
 * the view from whatever parent holds it.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjdsp.adCore.ZjDspViews;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import java.lang.ref.WeakReference;

/**
 * 一条信息流模板广告：render 生成 View，View 上屏即曝光
 */
public class ZjDspFeedAd {
    /**
     * Held weakly, so a kept ad does not hold the activity in memory; render fails once the
     * activity is gone.
     */
    private final WeakReference<Activity> reference;
    private final ZjDspAdItemData itemData;
    private final ZjDspSize adSize;
    private ZjDspFeedAdListener adListener;
    private View adView;

    public ZjDspFeedAd(Activity activity, ZjDspAdItemData itemData, ZjDspSize adSize) {
        this.reference = new WeakReference<>(activity);
        this.itemData = itemData;
        this.adSize = adSize;
    }

    public void setAdListener(ZjDspFeedAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Null until render has succeeded.
     */
    public View getAdView() {
        return adView;
    }

    public void render() {
        Activity activity = reference.get();
        if (activity == null) {
            if (adListener != null) {
                adListener.onFeedAdRenderFail(this, ZjDspAdErrorTypes.Error_SDK_SHOW);
            }
            return;
        }
        // Inflated without a parent, so the view has no layout params unless the size check below
        // sets them.
        adView = LayoutInflater.from(activity).inflate(R.layout.zj_dsp_ad_feed_view_image, null, false);
        // Params are set only for a positive width, and the height falls back to WRAP_CONTENT. For
        // example, 720x0 gives a width of 720 with wrap height, while 0x300 sets nothing, so the
        // 300 is ignored.
        if (adSize != null && adSize.getWidth() > 0) {
            adView.setLayoutParams(new ViewGroup.LayoutParams(adSize.getWidth(),
                    adSize.getHeight() > 0 ? adSize.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ZjDspViews.bind(adView, R.id.zj_image_ad, R.id.zj_textView_title, R.id.zj_textView_desc, 0, itemData);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onFeedAdClicked(ZjDspFeedAd.this);
                }
                ZjDspViews.openLanding(v.getContext(), itemData);
            }
        });
        adView.findViewById(R.id.zj_button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                if (adListener != null) {
                    adListener.onFeedAdDismissed(ZjDspFeedAd.this);
                }
            }
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself, so the show callback fires once per view even if
                // the view is attached again later.
                v.removeOnAttachStateChangeListener(this);
                if (adListener != null) {
                    adListener.onFeedAdShow(ZjDspFeedAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // This fires before the view is attached, so the host adds the view to the screen here.
        if (adListener != null) {
            adListener.onFeedAdRenderSucceed(this, adView);
        }
    }
}
