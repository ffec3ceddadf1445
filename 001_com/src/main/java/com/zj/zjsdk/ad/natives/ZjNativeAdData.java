/*
 * Wraps a ZjNativeAdDataAdapter and implements the same interface by forwarding each call to it.
 * The wrapped adapter may be null. In that case every getter returns a fixed default instead of
 * throwing and the void methods do nothing, so callers can read any ad field without a null check.
 */
package com.zj.zjsdk.ad.natives;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ZjNativeAdData implements ZjNativeAdDataAdapter {

    /**
     * Set once at construction and never replaced, so a wrapper built with null stays inert for
     * its whole life.
     */
    private final ZjNativeAdDataAdapter adapter;

    public ZjNativeAdData(final ZjNativeAdDataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isAppAd() {
        // With a null adapter the defaults are false for booleans, 0 for numbers (0.0 for the
        // price), an empty string for text and a new empty list for images. The logo resource is
        // the one exception and returns -1.
        return adapter != null ? adapter.isAppAd() : false;
    }

    @Override
    public int getAppStatus() {
        return adapter != null ? adapter.getAppStatus() : 0;
    }

    @Override
    public long getDownloadCount() {
        return adapter != null ? adapter.getDownloadCount() : 0;
    }

    @Override
    public String getTitle() {
        return adapter != null ? adapter.getTitle() : "";
    }

    @Override
    public String getDesc() {
        return adapter != null ? adapter.getDesc() : "";
    }

    @Override
    public String getIconUrl() {
        return adapter != null ? adapter.getIconUrl() : "";
    }

    @Override
    public String getImgUrl() {
        return adapter != null ? adapter.getImgUrl() : "";
    }

    @Override
    public List<String> getImgList() {
        // A fresh list is built on every null-adapter call, so changes a caller makes to it are
        // not seen by later calls.
        return adapter != null ? adapter.getImgList() : new ArrayList<String>();
    }

    @Override
    public int getAdPatternType() {
        return adapter != null ? adapter.getAdPatternType() : 0;
    }

    @Override
    public int getPictureWidth() {
        return adapter != null ? adapter.getPictureWidth() : 0;
    }

    @Override
    public int getPictureHeight() {
        return adapter != null ? adapter.getPictureHeight() : 0;
    }

    @Override
    public int getVideoDuration() {
        return adapter != null ? adapter.getVideoDuration() : 0;
    }

    @Override
    public String getCTAText() {
        return adapter != null ? adapter.getCTAText() : "";
    }

    @Override
    public int getAppScore() {
        return adapter != null ? adapter.getAppScore() : 0;
    }

    @Override
    public double getAppPrice() {
        return adapter != null ? adapter.getAppPrice() : 0;
    }

    @Override
    public int getProgress() {
        return adapter != null ? adapter.getProgress() : 0;
    }

    @Override
    public void setNativeAdEventListener(ZjNativeAdEventListener listener) {
        if (null != adapter)
            adapter.setNativeAdEventListener(listener);
    }

    @Override
    public void bindAdToView(Context context, ZjNativeAdContainer adContainer, FrameLayout.LayoutParams params, List<View> clickViewList) {
        if (null != adapter)
            adapter.bindAdToView(context, adContainer, params, clickViewList);
    }

    @Override
    public int getAdLogoResId() {
        // Returns -1 rather than 0 when no adapter is present, unlike the other numeric getters.
        return adapter != null ? adapter.getAdLogoResId() : -1;
    }

    @Override
    public int getECPM() {
        return adapter != null ? adapter.getECPM() : 0;
    }

    @Override
    public String getECPMLevel() {
        return adapter != null ? adapter.getECPMLevel() : "";
    }

    @Override
    public void bindMediaView(ZjMediaView zjMediaView, ZjNativeAdMediaListener listener) {
        if (adapter != null)
            adapter.bindMediaView(zjMediaView, listener);
    }

    /**
     * Only forwards to the adapter; this wrapper holds no state of its own to resume or release.
     */
    @Override
    public void resume() {
        if (adapter != null)
            adapter.resume();
    }

    @Override
    public void destroy() {
        if (adapter != null)
            adapter.destroy();
    }
}
