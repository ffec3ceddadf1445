/*
 * Adapts one MBridge Campaign, together with the MBNativeHandler that produced it, to the
 * ZjNativeAdDataAdapter interface. The text, image, video and size getters read the campaign; when
 * it is null they fall back to empty strings, 0, or a pattern type of 4. Price, score, download
 * count, progress and status are fixed constants, and getImgList returns a new empty list on every
 * call. Only bindAdToView makes a call into the SDK: it registers the container with the handler
 * for this campaign.
 */
package com.zj.zjsdkplug.mintegral;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;
import com.zj.zjsdkplug.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAdapter implements ZjNativeAdDataAdapter {

    private static final String TAG = "NativeAda";

    private final Campaign campaign;

    /**
     * Package-private; inside this class it is read only when views are registered.
     */
    MBNativeHandler nativeHandler;

    public ZjNativeAdEventListener eventListener;

    public NativeAdAdapter(MBNativeHandler nativeHandler, Campaign campaign) {
        this.campaign = campaign;
        this.nativeHandler = nativeHandler;
    }

    @Override
    public void setNativeAdEventListener(ZjNativeAdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void bindMediaView(ZjMediaView mediaView, ZjNativeAdMediaListener mediaListener) {

    }

    @Override
    public void bindAdToView(Context context, ZjNativeAdContainer nativeAdContainer, FrameLayout.LayoutParams layoutParams, List<View> clickViews) {
        try {
            // The whole container is registered as the ad view; any failure, including a null
            // handler, is logged and not passed to the caller.
            nativeHandler.registerView(nativeAdContainer, campaign);
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "registerView error", e);
        }
    }

    @Override
    public int getAdPatternType() {
        // Without a campaign the pattern type falls back to 4.
        return campaign != null ? campaign.getType() : 4;
    }

    @Override
    public String getTitle() {
        return campaign != null ? campaign.getAppName() : "";
    }

    @Override
    public String getDesc() {
        return campaign != null ? campaign.getAppDesc() : "";
    }

    @Override
    public String getIconUrl() {
        return campaign != null ? campaign.getIconUrl() : "";
    }

    @Override
    public String getImgUrl() {
        return campaign != null ? campaign.getImageUrl() : "";
    }

    @Override
    public List<String> getImgList() {
        return new ArrayList<>();
    }

    /**
     * This getter and the app-info getters below return constants whatever the campaign holds.
     */
    @Override
    public double getAppPrice() {
        return 1.0;
    }

    @Override
    public int getAppScore() {
        return 1;
    }

    @Override
    public long getDownloadCount() {
        return 1;
    }

    @Override
    public int getProgress() {
        return 1;
    }

    @Override
    public int getAppStatus() {
        return 1;
    }

    @Override
    public String getCTAText() {
        return campaign != null ? campaign.getAdCall() : "";
    }

    @Override
    public boolean isAppAd() {
        // Every campaign is reported as an app ad.
        return true;
    }

    @Override
    public int getECPM() {
        // The eCPM is reported as 0 and its level as an empty string.
        return 0;
    }

    @Override
    public String getECPMLevel() {
        return "";
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public int getAdLogoResId() {
        // The logo comes from the zjsdk resources; if the lookup throws, the error is logged and
        // -1 is returned.
        try {
            return R.drawable.zj_sdk_logo_mtg;
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "getAdLogoRes error", e);
            return -1;
        }
    }

    @Override
    public int getVideoDuration() {
        // The video duration is taken directly from the campaign's video length, or 0 without a
        // campaign.
        return campaign != null ? campaign.getVideoLength() : 0;
    }

    @Override
    public int getPictureWidth() {
        // Picture width and height come from the campaign's AdChoice size, so without a campaign
        // the result is 0 by 0.
        return campaign != null ? campaign.getAdchoiceSizeWidth() : 0;
    }

    @Override
    public int getPictureHeight() {
        return campaign != null ? campaign.getAdchoiceSizeHeight() : 0;
    }
}
