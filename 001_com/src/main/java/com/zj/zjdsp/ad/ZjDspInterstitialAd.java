/*
 * Loads one interstitial item and shows it in a dialog over the activity. loadAd fetches through
 * the base class, and loadAdDataComplete keeps the first item. showAd builds a new dialog on each
 * call. Taps on the image open the landing page, and any dismissal of the dialog reports closed.
 * Show failures are reported through the same error callback as load failures.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.ZjDspAdTypes;
import com.zj.zjdsp.adCore.ZjDspViews;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import java.util.List;

/**
 * 插屏：素材在弹窗里展示，关闭弹窗回调 closed
 */
public class ZjDspInterstitialAd extends ZjDspAd {
    private final ZjDspInterstitialAdListener adListener;
    private ZjDspAdItemData itemData;

    public ZjDspInterstitialAd(Activity activity, ZjDspInterstitialAdListener adListener, String zjPlaceId, String placeId) {
        this(activity, adListener, zjPlaceId, placeId, null);
    }

    public ZjDspInterstitialAd(Activity activity, ZjDspInterstitialAdListener adListener, String zjPlaceId, String placeId, String organization) {
        super(activity, zjPlaceId, placeId);
        this.adType = ZjDspAdTypes.Interstitial;
        this.adListener = adListener;
    }

    public void loadAd() {
        loadAdDataFromServer();
    }

    /**
     * Uses the activity held by the base class; call the overload with an explicit activity to
     * show the ad elsewhere.
     */
    public void showAd() {
        showAd(getActivity());
    }

    public void showAd(Activity activity) {
        // A finishing activity can no longer host a dialog, so this counts as a show failure.
        if (itemData == null || activity == null || activity.isFinishing()) {
            loadAdDataError(ZjDspAdErrorTypes.Error_SDK_SHOW);
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.zj_dsp_ad_interstitial_view, null, false);
        ZjDspViews.bind(view, R.id.zj_image_ad, R.id.zj_textView_title, R.id.zj_textView_desc, 0, itemData);
        final Dialog dialog = new Dialog(activity, R.style.ShowImageDialog);
        dialog.setContentView(view);
        // Only the image gets a click handler here.
        view.findViewById(R.id.zj_image_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onInterstitialAdClicked();
                }
                ZjDspViews.openLanding(v.getContext(), itemData);
            }
        });
        view.findViewById(R.id.zj_button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The closed event comes from the dismiss listener. It therefore fires for the close
        // button and for any other way the dialog goes away, such as the back key.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (adListener != null) {
                    adListener.onInterstitialAdClosed();
                }
            }
        });
        dialog.show();
        // Reported right after show, on the calling thread.
        if (adListener != null) {
            adListener.onInterstitialAdShow();
        }
    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> adItemDatas) {
        // Only the first item is used, so the list must not be empty.
        itemData = adItemDatas.get(0);
        if (adListener != null) {
            adListener.onInterstitialAdLoaded();
        }
    }

    @Override
    protected void loadAdDataError(ZjDspAdError adError) {
        if (adListener != null) {
            adListener.onInterstitialAdError(adError);
        }
    }
}
