/*
 * Wraps one unified native ad object from the qq.e ad library behind the ZjNativeAdDataAdapter
 * interface, so callers only see Zj types. Event and media callbacks from the library are
 * forwarded one-to-one to the Zj listeners. Library errors are passed on with their message run
 * through BrandNameSanitizer and are also recorded through AdLoader.recordWithError with the raw
 * message. The event listener stored by setNativeAdEventListener is also the one bindAdToView and
 * bindMediaView use to report their own exceptions, so it should be set before binding. Data
 * getters return a neutral default instead of touching a null ad.
 */
package com.zj.zjsdkplug.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdLoader;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAdapter implements ZjNativeAdDataAdapter {
    private static final String TAG = "NativeAda";
    /**
     * May be null; every method that reads it checks for null first, except bindAdToView and
     * bindMediaView.
     */
    private final NativeUnifiedADData nativeAdData;
    /**
     * Used inverted in bindMediaView: false mutes both inline autoplay and detail-page playback.
     */
    private final boolean soundEnabled;
    /**
     * Passed to AdLoader.recordWithError each time a library error is reported.
     */
    private final AdItem reportInfo;
    /**
     * Stays null until setNativeAdEventListener runs; until then, exceptions in bindAdToView and
     * bindMediaView are only logged.
     */
    private ZjNativeAdEventListener eventListener;

    public NativeAdAdapter(NativeUnifiedADData nativeAd, AdItem reportInfo, boolean enableVolume) {
        this.nativeAdData = nativeAd;
        this.reportInfo = reportInfo;
        this.soundEnabled = enableVolume;
    }

    @Override
    public void resume() {
        if (this.nativeAdData != null) {
            this.nativeAdData.resume();
        }
    }

    @Override
    public void setNativeAdEventListener(ZjNativeAdEventListener zjNativeAdEventListener) {
        // Stored even when the ad is null, so later bind failures can still reach this listener.
        eventListener = zjNativeAdEventListener;
        if (nativeAdData != null) {
            try {
                // The callbacks below use the captured parameter, not the eventListener field.
                nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADClicked() {
                        if (zjNativeAdEventListener != null) {
                            zjNativeAdEventListener.onZjAdClicked();
                        }
                    }

                    @Override
                    public void onADError(AdError error) {
                        if (zjNativeAdEventListener != null) {
                            zjNativeAdEventListener.onZjAdError(new ZjAdError(error.getErrorCode(), BrandNameSanitizer.sanitize(error.getErrorMsg())));
                            // Recording happens only when a listener is present, and it uses the
                            // unsanitized library message.
                            AdLoader.recordWithError(reportInfo, 4, error.getErrorCode(), error.getErrorMsg());
                        }
                    }

                    @Override
                    public void onADExposed() {
                        if (zjNativeAdEventListener != null) {
                            zjNativeAdEventListener.onZjAdShown();
                        }
                    }

                    @Override
                    public void onADStatusChanged() {
                        if (zjNativeAdEventListener != null) {
                            zjNativeAdEventListener.onZjAdStatusChanged();
                        }
                    }
                });
            } catch (Throwable e) {
                // A throw while registering is logged with the same text as bind failures and
                // reported with the -56-2 prefix followed by the throwable's description.
                Logger.logErrorWithTrace(TAG, "bindAdToView error", e);
                if (zjNativeAdEventListener != null) {
                    zjNativeAdEventListener.onZjAdError(new ZjAdError(999000, "-56-2_" + ThrowableFormatter.describe(e)));
                }
            }
        } else if (zjNativeAdEventListener != null) {
            // With no wrapped ad, the listener gets code 999000 and the bare -56-3 message, with
            // no description appended.
            zjNativeAdEventListener.onZjAdError(new ZjAdError(999000, "-56-3"));
        }
    }

    @Override
    public void destroy() {
        if (this.nativeAdData != null) {
            this.nativeAdData.destroy();
        }
    }

    @Override
    public void bindAdToView(Context context, ZjNativeAdContainer nativeAdContainer, FrameLayout.LayoutParams layoutParams, List<View> list) {
        try {
            // Nothing is null-checked here. A null ad, or a container whose getContainer is not a
            // NativeAdContainer, throws inside the try and is reported through eventListener with
            // the -56_ prefix.
            this.nativeAdData.bindAdToView(context, (NativeAdContainer) nativeAdContainer.getContainer(), layoutParams, list);
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "bindAdToView error", e);
            if (eventListener != null) {
                eventListener.onZjAdError(new ZjAdError(999000, "-56_" + ThrowableFormatter.describe(e)));
            }
        }
    }

    @Override
    public void bindMediaView(ZjMediaView zjMediaView, ZjNativeAdMediaListener zjNativeAdMediaListener) {
        // Options: autoplay policy 1, cover image and progress bar on, detail page enabled, user
        // control off; muting of inline and detail-page video both follow soundEnabled.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(!soundEnabled);
        builder.setDetailPageMuted(!soundEnabled);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);
        VideoOption build = builder.build();
        try {
            // getContainer must return a library MediaView. A failed cast or a null ad is caught
            // below and reported to eventListener with the -56-1 prefix, not to the media
            // listener.
            this.nativeAdData.bindMediaView((MediaView) zjMediaView.getContainer(), build, new NativeADMediaListener() {
                @Override
                public void onVideoClicked() {
                    if (zjNativeAdMediaListener != null) {
                        zjNativeAdMediaListener.onZjVideoClicked();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    if (zjNativeAdMediaListener != null) {
                        zjNativeAdMediaListener.onZjVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError error) {
                    if (zjNativeAdMediaListener != null) {
                        // A video error reaches the app as onZjVideoError with the sanitized message;
                        // the report below keeps the raw error code and message.
                        zjNativeAdMediaListener.onZjVideoError(new ZjAdError(error.getErrorCode(), BrandNameSanitizer.sanitize(error.getErrorMsg())));
                        AdLoader.recordWithError(reportInfo, 4, error.getErrorCode(), error.getErrorMsg());
                    }
                }

                @Override
                public void onVideoInit() {
                    if (zjNativeAdMediaListener != null) {
                        zjNativeAdMediaListener.onZjVideoInit();
                    }
                }

                @Override
                public void onVideoLoaded(int i) {
                    if (zjNativeAdMediaListener != null) {
                        // The loaded value from the library is passed through unchanged.
                        zjNativeAdMediaListener.onZjVideoLoaded(i);
                    }
                }

                @Override
                public void onVideoLoading() {
                    if (zjNativeAdMediaListener != null) {
                        zjNativeAdMediaListener.onZjVideoLoading();
                    }
                }

                @Override
                public void onVideoPause() {
                    if (zjNativeAdMediaListener != null) {
                        zjNativeAdMediaListener.onZjVideoPause();
                    }
                }

                @Override
                public void onVideoReady() {
                    if (zjNativeAdMediaListener != null) {
                        zjNativeAdMediaListener.onZjVideoReady();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (zjNativeAdMediaListener != null) {
                        zjNativeAdMediaListener.onZjVideoResume();
                    }
                }

                @Override
                public void onVideoStart() {
                    if (zjNativeAdMediaListener != null) {
                        zjNativeAdMediaListener.onZjVideoStart();
                    }
                }

                @Override
                public void onVideoStop() {
                    if (zjNativeAdMediaListener != null) {
                        zjNativeAdMediaListener.onZjVideoStop();
                    }
                }
            });
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "bindAdToView error", e);
            if (eventListener != null) {
                eventListener.onZjAdError(new ZjAdError(999000, "-56-1_" + ThrowableFormatter.describe(e)));
            }
        }
    }

    @Override
    public int getAdLogoResId() {
        // -1 is returned only if resolving the drawable resource throws.
        int res = -1;
        try {
            res = R.drawable.zj_sdk_logo_gdt;
        } catch (Throwable e) {
            Logger.logWarningWithTraceIfDebug(TAG, "getAdLogoRes error", e);
        }
        return res;
    }

    @Override
    public int getECPM() {
        // This getter and the ones below return a fixed default (0, 0.0, 0L, false or an empty
        // string) when there is no wrapped ad.
        return (this.nativeAdData == null) ? 0 : this.nativeAdData.getECPM();
    }

    @Override
    public String getECPMLevel() {
        return (this.nativeAdData == null) ? "" : this.nativeAdData.getECPMLevel();
    }

    @Override
    public int getAdPatternType() {
        return (this.nativeAdData == null) ? 0 : this.nativeAdData.getAdPatternType();
    }

    @Override
    public String getTitle() {
        return (this.nativeAdData == null) ? "" : this.nativeAdData.getTitle();
    }

    @Override
    public String getDesc() {
        return (this.nativeAdData == null) ? "" : this.nativeAdData.getDesc();
    }

    @Override
    public List<String> getImgList() {
        // When there is no wrapped ad, each call gets a fresh empty list, so this branch never
        // returns null.
        return this.nativeAdData == null ? new ArrayList() : this.nativeAdData.getImgList();
    }

    @Override
    public String getIconUrl() {
        return (this.nativeAdData == null) ? "" : this.nativeAdData.getIconUrl();
    }

    @Override
    public String getImgUrl() {
        return (this.nativeAdData == null) ? "" : this.nativeAdData.getImgUrl();
    }

    @Override
    public int getPictureHeight() {
        return (this.nativeAdData == null) ? 0 : this.nativeAdData.getPictureHeight();
    }

    @Override
    public int getPictureWidth() {
        return (this.nativeAdData == null) ? 0 : this.nativeAdData.getPictureWidth();
    }

    @Override
    public boolean isAppAd() {
        return (this.nativeAdData == null) ? false : this.nativeAdData.isAppAd();
    }

    @Override
    public int getAppScore() {
        return (this.nativeAdData == null) ? 0 : this.nativeAdData.getAppScore();
    }

    @Override
    public int getAppStatus() {
        return (this.nativeAdData == null) ? 0 : this.nativeAdData.getAppStatus();
    }

    @Override
    public int getVideoDuration() {
        return (this.nativeAdData == null) ? 0 : this.nativeAdData.getVideoDuration();
    }

    @Override
    public double getAppPrice() {
        return (this.nativeAdData == null) ? 0.0d : this.nativeAdData.getAppPrice();
    }

    @Override
    public long getDownloadCount() {
        return (this.nativeAdData == null) ? 0L : this.nativeAdData.getDownloadCount();
    }

    @Override
    public String getCTAText() {
        if (this.nativeAdData == null) {
            return "";
        }
        String ctaText = this.nativeAdData.getCTAText();
        // Uses the CTA text unless StringHelper finds it blank, then falls back to the button
        // text. For example, a CTA of "" with button text "Open" returns "Open".
        return StringHelper.isNotBlank(ctaText) ? ctaText : this.nativeAdData.getButtonText();
    }

    @Override
    public int getProgress() {
        return (this.nativeAdData == null) ? 0 : this.nativeAdData.getProgress();
    }
}
