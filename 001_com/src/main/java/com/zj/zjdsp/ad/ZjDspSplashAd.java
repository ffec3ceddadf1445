/*
 * Loads a splash ad and shows it in a container, either as soon as loading finishes or when the
 * caller supplies the container later. The container and renderer are shared state: loadAdAndShow
 * stores the container before loading so loadAdDataComplete can show the ad right away, and showAd
 * after a completed load shows it at once. The package-level on... methods forward events to the
 * listener, and each skips the call when no listener was given.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.adCore.ZjDspAd;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.render.ZjDspSplashAdRender;

import java.util.List;

public class ZjDspSplashAd extends ZjDspAd {

    ViewGroup adContainer;
    ZjDspAdItemData itemData;
    ZjDspSplashAdRender adRender;

    private int fetchTimeOut;
    private ZjDspSplashAdListener adListener;

    public ZjDspSplashAd(Activity activity, ZjDspSplashAdListener adListener,String zjPlaceId, String placeId, int fetchTimeOut) {
        this(activity,adListener,zjPlaceId,placeId,fetchTimeOut,"");
    }

    public ZjDspSplashAd(Activity activity, ZjDspSplashAdListener adListener,String zjPlaceId, String placeId, int fetchTimeOut, String organization) {
        super(activity,zjPlaceId, placeId);
        this.adType = "Splash";
        this.adListener = adListener;
        this.fetchTimeOut = fetchTimeOut;
    }


    /**
     * Same as loadAd, but first records where the ad should appear once it is loaded.
     */
    public void loadAdAndShow(ViewGroup container) {
        this.adContainer = container;
        loadAd();
    }

    public void loadAd() {
        loadAdDataFromServer();
    }

    /**
     * Called before a load completes, this only stores the container; loadAdDataComplete shows
     * the ad into it once loading finishes.
     */
    public void showAd(ViewGroup container) {
        this.adContainer = container;
        showAdView();
    }


    @Override
    protected void loadAdDataError(ZjDspAdError adError) {
        onSplashAdError(adError);
    }

    @Override
    protected void loadAdDataComplete(List<ZjDspAdItemData> itemDatas) {
        // Only the first item is used, and each completed load replaces the renderer with a new
        // one.
        itemData = itemDatas.get(0);
        adRender = new ZjDspSplashAdRender(itemData, reference, adListener);
        adRender.render(getActivity());

        // Loaded is reported before the ad is shown, whether or not a container is waiting.
        onSplashAdLoaded();

        if (adContainer != null) {
            showAd(adContainer);
        }
    }


    private void showAdView() {
        // Both are needed: without a container nothing is drawn, and without a renderer no load
        // has finished yet.
        if (adContainer != null && adRender != null) {
            adRender.show(adContainer);
        }
    }


    void onSplashAdLoaded() {
        if (adListener != null) {
            adListener.onSplashAdLoaded();
        }
    }

    void onSplashAdTimeOut() {
        if (adListener != null) {
            adListener.onSplashAdTimeOut();
        }
    }

    void onSplashAdShow() {
        if (adListener != null) {
            adListener.onSplashAdShow();
        }
    }

    void onSplashAdClicked() {
        if (adListener != null) {
            adListener.onSplashAdClicked();
        }
    }

    void onSplashAdTickOver() {
        if (adListener != null) {
            adListener.onSplashAdTickOver();
        }
    }

    void onSplashAdDismissed() {
        if (adListener != null) {
            adListener.onSplashAdDismissed();
        }
    }

    void onSplashAdError(ZjDspAdError error) {
        if (adListener != null) {
            adListener.onSplashAdError(error);
        }
    }


}
