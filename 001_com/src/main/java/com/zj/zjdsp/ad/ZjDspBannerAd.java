/*
 * Loads one banner item and, when showAd is called, puts a view for it into the host container.
 * loadAd starts the request through the base class. loadAdDataComplete keeps the first item and
 * reports the load, and showAd must come after that or it reports a show error. Load failures and
 * show failures both reach onBannerAdError through loadAdDataError. Taps open the landing page,
 * and the close button takes the view out of the container.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.ZjDspAdTypes;
import com.zj.zjdsp.adCore.ZjDspViews;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import java.util.List;

/**
 * Banner：加载一条素材，showAd 时放进容器
 */
public class ZjDspBannerAd extends ZjDspAd {
    private final ZjDspBannerAdListener adListener;
    private final ViewGroup container;
    /**
     * Set by loadAdDataComplete; while it is null, showAd fails.
     */
    private ZjDspAdItemData itemData;
    /**
     * The view most recently added by showAd; the close handler removes this exact view from the
     * container.
     */
    private View adView;

    public ZjDspBannerAd(Activity activity, String zjPlaceId, String placeId, ZjDspBannerAdListener adListener, ViewGroup container) {
        this(activity, zjPlaceId, placeId, adListener, container, null);
    }

    public ZjDspBannerAd(Activity activity, String zjPlaceId, String placeId, ZjDspBannerAdListener adListener, ViewGroup container, String organization) {
        super(activity, zjPlaceId, placeId);
        this.adType = ZjDspAdTypes.Banner;
        this.adListener = adListener;
        this.container = container;
    }

    public void loadAd() {
        loadAdDataFromServer();
    }

    public void showAd() {
        Activity activity = getActivity();
        // Any missing piece is reported as Error_SDK_SHOW through the same error callback that
        // load failures use.
        if (itemData == null || container == null || activity == null) {
            loadAdDataError(ZjDspAdErrorTypes.Error_SDK_SHOW);
            return;
        }
        adView = LayoutInflater.from(activity).inflate(R.layout.zj_dsp_ad_banner_view, container, false);
        // Passing 0 as the call-to-action id makes bind skip that text.
        ZjDspViews.bind(adView, R.id.zj_image_ad, R.id.zj_textView_title, R.id.zj_textView_desc, 0, itemData);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onBannerAdClicked();
                }
                ZjDspViews.openLanding(v.getContext(), itemData);
            }
        });
        adView.findViewById(R.id.zj_button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(adView);
                if (adListener != null) {
                    adListener.onBannerAdDismissed();
                }
            }
        });
        // Clearing first means a second showAd replaces the earlier banner rather than adding a
        // new one beside it.
        container.removeAllViews();
        container.addView(adView);
        // Reported as soon as the view is added, not when it is first drawn.
        if (adListener != null) {
            adListener.onBannerAdShow();
        }
    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> adItemDatas) {
        // Only the first item is used, so the list must hold at least one.
        itemData = adItemDatas.get(0);
        if (adListener != null) {
            adListener.onBannerAdLoaded();
        }
    }

    @Override
    protected void loadAdDataError(ZjDspAdError adError) {
        if (adListener != null) {
            adListener.onBannerAdError(adError);
        }
    }
}
