/*
 * Wraps one immersive video-feed item and builds a full-size view for it. After setAdListener,
 * render inflates the layout, sizes it and binds the item, including the call-to-action button. It
 * then hands the view over through onRenderSuccess. The show event fires the first time the view
 * is attached to a window.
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
 * 一条沉浸视频流广告：render 生成整屏 View，上屏即曝光
 */
public class ZjDspFeedFullVideoAd {
    private final WeakReference<Activity> reference;
    private final ZjDspAdItemData itemData;
    private final ZjDspSize adSize;
    private ZjDspFeedFullVideoAdListener adListener;
    private View adView;

    public ZjDspFeedFullVideoAd(Activity activity, ZjDspAdItemData itemData, ZjDspSize adSize) {
        this.reference = new WeakReference<>(activity);
        this.itemData = itemData;
        this.adSize = adSize;
    }

    public void setAdListener(ZjDspFeedFullVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public View getAdView() {
        return adView;
    }

    public void render() {
        Activity activity = reference.get();
        if (activity == null) {
            if (adListener != null) {
                // No view exists yet, so the failure callback gets null in its place.
                adListener.onRenderFail(null, ZjDspAdErrorTypes.Error_SDK_SHOW);
            }
            return;
        }
        adView = LayoutInflater.from(activity).inflate(R.layout.zj_dsp_ad_feed_full_video_view, null, false);
        // Each dimension falls back to MATCH_PARENT on its own. With a null size both dimensions
        // are MATCH_PARENT, so onRenderSuccess then reports -1 for each.
        int width = adSize != null && adSize.getWidth() > 0 ? adSize.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = adSize != null && adSize.getHeight() > 0 ? adSize.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        adView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        ZjDspViews.bind(adView, R.id.zj_image_ad, R.id.zj_textView_title, R.id.zj_textView_desc, R.id.zj_button_state, itemData);
        // The whole view and the call-to-action button share this handler, so a tap on either
        // reports onAdClicked with type 0 and opens the landing page.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(adView, 0);
                }
                ZjDspViews.openLanding(v.getContext(), itemData);
            }
        };
        adView.setOnClickListener(click);
        adView.findViewById(R.id.zj_button_state).setOnClickListener(click);
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself on first attach, so onAdShow fires once per rendered
                // view.
                v.removeOnAttachStateChangeListener(this);
                if (adListener != null) {
                    adListener.onAdShow(adView);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (adListener != null) {
            adListener.onRenderSuccess(adView, width, height);
        }
    }
}
