/*
 * Holds one item for an app that draws the ad itself. The app sets the item and the listener, then
 * reads the title, description and image URLs through the getters. It then calls bindView with its
 * container; this counts as the show, and from then on taps on the container open the landing
 * page.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjdsp.adCore.ZjDspViews;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import java.lang.ref.WeakReference;

/**
 * 自渲染广告：应用自己展示素材，bindView 之后点击容器即为点击广告
 */
public class ZjDspNativeAd {
    /**
     * Held weakly, so the ad does not keep the activity alive.
     */
    private final WeakReference<Activity> reference;
    private final String zjPlaceId;
    private ZjDspAdItemData itemData;
    private ZjDspSize adSize;
    private ZjDspNativeAdListener adListener;

    public ZjDspNativeAd(Activity activity, String zjPlaceId) {
        this.reference = new WeakReference<>(activity);
        this.zjPlaceId = zjPlaceId;
    }

    public void setAdItem(ZjDspAdItemData itemData) {
        this.itemData = itemData;
    }

    public void setAdSize(ZjDspSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(ZjDspNativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 绑定展示广告的容器：绑定即曝光
     */
    public void bindView(ViewGroup container) {
        // The handler reads itemData at tap time, so a later setAdItem changes where the tap
        // leads. With no item set, a tap only reports the click.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(ZjDspNativeAd.this);
                }
                ZjDspViews.openLanding(v.getContext(), itemData);
            }
        });
        // The show is reported at bind time, whether or not the container is on screen.
        if (adListener != null) {
            adListener.onAdShow(this);
        }
    }

    public String getTitle() {
        // Each getter returns an empty string while no item is set.
        return itemData != null ? itemData.getTitle() : "";
    }

    public String getDesc() {
        return itemData != null ? itemData.getDesc() : "";
    }

    public String getLogo() {
        return itemData != null ? itemData.getLogo() : "";
    }

    public String getImage() {
        return itemData != null ? itemData.getImage() : "";
    }

    public String getImage_thumb() {
        return itemData != null ? itemData.getImage_thumb() : "";
    }
}
