/*
 * Exposes one ZjDspNativeAd as a ZjNativeAdDataAdapter for self-rendered feeds. Title,
 * description, icon and image are read from the wrapped ad on each call; bindAdToView hands the
 * caller's container to the wrapped ad; setNativeAdEventListener stores the listener and installs
 * a ZjDspNativeAdListener that forwards clicks, shows and failures to it. The app, pricing, size
 * and media getters return fixed values, and the media, destroy and resume hooks do nothing. The
 * event listener should be set before binding, since bind errors are only reported when one is
 * stored.
 */
package com.zj.zjsdkplug.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.zj.zjdsp.ad.ZjDspNativeAd;
import com.zj.zjdsp.ad.ZjDspNativeAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

// 单条信息流广告的数据适配器：把 ZjDspNativeAd 封装成 ZjNativeAdDataAdapter，
// 给自渲染信息流使用，调用 bindAdToView 时才绑定到容器。
class NativeAdDataAdapter implements ZjNativeAdDataAdapter {

    private final ZjDspNativeAd nativeAd;               // 被适配的第三方广告源
    /**
     * Used only when recording failures through the core AdLoader.
     */
    private final AdItem adSlot; // 广告位信息
    /**
     * Read by bindAdToView for error reports; the forwarding listener installed in
     * setNativeAdEventListener captures the method argument, not this field.
     */
    private ZjNativeAdEventListener eventListener;      // 业务层传入的事件监听器

    public NativeAdDataAdapter(ZjDspNativeAd nativeAd, AdItem adInfo) {
        this.nativeAd = nativeAd;
        this.adSlot = adInfo;
    }

    @Override
    public void bindMediaView(ZjMediaView mediaView, ZjNativeAdMediaListener listener) {

    }

    @Override
    public void bindAdToView(Context context, ZjNativeAdContainer container, FrameLayout.LayoutParams layoutParams
            , List<View> clickViewList) {
        try {
            // 告诉第三方广告，真正绘制到哪个容器上
            nativeAd.bindView(container);
        } catch (Throwable t) {
            Logger.logErrorWithTrace("NativeAda", "bindView error", t);
            if (eventListener != null) {
                // Bind failures are reported as 999000 with a "-48_" prefix before the throwable
                // description.
                ZjAdError zjAdError = new ZjAdError(999000, "-48_" + ThrowableFormatter.describe(t));
                eventListener.onZjAdError(zjAdError);
            }
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void resume() {

    }

    @Override
    public void setNativeAdEventListener(ZjNativeAdEventListener listener) {
        // Stored before installing the wrapped listener, so bind errors still reach it if the
        // installation below throws.
        this.eventListener = listener;
        try {
            // Each call replaces the wrapped ad's listener; a null argument still installs a
            // wrapper, whose callbacks then do nothing.
            this.nativeAd.setAdListener(new ZjDspNativeAdListener() {
                @Override
                public void onAdClicked(ZjDspNativeAd zjDspNativeAd) {
                    if (listener != null)
                        listener.onZjAdClicked();
                }

                @Override
                public void onAdFail(ZjDspNativeAd zjDspNativeAd, ZjDspAdError zjDspAdError) {
                    if (listener != null){
                        ZjAdError zjAdError = new ZjAdError(zjDspAdError.getErrorCode(), BrandNameSanitizer.sanitize(zjDspAdError.getErrorMsg()));
                        listener.onZjAdError(zjAdError);
                        // The failure is recorded only when a listener exists, and the recorded
                        // message is the raw one, not the sanitized text given to the listener.
                        com.zj.zjsdkplug.core.ad.AdLoader.recordWithError( adSlot, 4, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
                    }
                }

                @Override
                public void onAdShow(ZjDspNativeAd zjDspNativeAd) {
                    if (listener != null)
                        listener.onZjAdShown();
                }

                // Dismissal is not forwarded to the event listener.
                @Override
                public void onAdDismissed(ZjDspNativeAd zjDspNativeAd) {
                }
            });
        } catch (Throwable t) {
            Logger.logErrorWithTrace("NativeAda", "setAdListener error", t);
        }
    }

    @Override
    public String getTitle() {
        // The constructor does not reject a null ad, so each text getter returns "" in that case.
        if (nativeAd == null)
            return "";
        return nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null)
            return "";
        return nativeAd.getDesc();
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null)
            return "";
        return nativeAd.getLogo();
    }

    @Override
    public String getImgUrl() {
        if (nativeAd == null)
            return "";
        // TextUtils.isEmpty treats null and "" alike, so a missing large image of either kind
        // falls back to whatever the thumbnail getter returns, even if that is empty too.
        if (TextUtils.isEmpty(nativeAd.getImage())) {
            //没有大图时取缩略图
            return nativeAd.getImage_thumb();
        }
        return nativeAd.getImage();
    }

    @Override
    public List<String> getImgList() {
        //暂不支持三图
        return new ArrayList<>();
    }

    @Override
    public int getAdLogoResId() {
        return -1;
    }


    /**
     * This and the getters below return constants regardless of the wrapped ad; isAppAd is always
     * false.
     */
    @Override
    public boolean isAppAd() {
        return false;
    }

    @Override
    public int getAppStatus() {
        return 1;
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
    public double getAppPrice() {
        return 0d;
    }

    @Override
    public int getProgress() {
        return 1;
    }

    @Override
    public int getPictureWidth() {
        return 0;
    }

    @Override
    public int getPictureHeight() {
        return 0;
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public int getAdPatternType() {
        return 1;
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public String getECPMLevel() {
        return "";
    }

    @Override
    public String getCTAText() {
        return "";
    }
}
