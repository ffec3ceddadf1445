/*
 * A network's view of one native ad: text, image and app-download fields, eCPM pricing, and
 * binding calls that attach the ad to the app's container and media view. Event and media
 * listeners are set through the adapter. resume and destroy complete its lifecycle.
 */
package com.zj.zjsdk.ad.natives;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 原生广告数据，由各平台实现，ZjNativeAdData 包装后交给应用
 */
public interface ZjNativeAdDataAdapter {
    boolean isAppAd();

    int getAppStatus();

    long getDownloadCount();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();

    int getVideoDuration();

    String getCTAText();

    int getAppScore();

    double getAppPrice();

    int getProgress();

    void setNativeAdEventListener(ZjNativeAdEventListener listener);

    void bindAdToView(Context context, ZjNativeAdContainer adContainer, FrameLayout.LayoutParams params, List<View> clickViewList);

    int getAdLogoResId();

    int getECPM();

    String getECPMLevel();

    void bindMediaView(ZjMediaView zjMediaView, ZjNativeAdMediaListener listener);

    void resume();

    void destroy();
}
