/*
 * Wraps a single KsNativeAd as a ZjNativeAdDataAdapter. It translates the ad's fields into the
 * common native ad data interface and its events into ZjNativeAdEventListener and
 * ZjNativeAdMediaListener calls. The getters read straight from the KsNativeAd, and most return an
 * empty string, zero or false when it is null. bindMediaView puts the SDK video view into the
 * media container for video material, and bindAdToView registers the container and click views for
 * interaction. Events reach eventListener only if setNativeAdEventListener has been called before
 * they fire.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsNativeAdDataAdapter implements ZjNativeAdDataAdapter {

    private static final String TAG = "NativeAda";

    /**
     * May be null for the getters, which check it; bindMediaView and getDownloadCount call into it
     * directly, and bindAdToView needs it non-null to register.
     */
    private final KsNativeAd nativeAd;
    /**
     * Sound setting fed into the video play config that bindMediaView builds.
     */
    private final boolean soundEnabled;

    /**
     * Read at the moment each event fires, so a listener set after binding still receives later
     * events; while it is null, events are dropped.
     */
    private ZjNativeAdEventListener eventListener;

    public KsNativeAdDataAdapter(KsNativeAd nativeAd, boolean soundEnabled) {
        this.nativeAd = nativeAd;
        this.soundEnabled = soundEnabled;
    }

    @Override public String getTitle() {
        // Interaction type 1 shows the app name; any other type shows the product name.
        return nativeAd == null ? "" : nativeAd.getInteractionType() == 1 ? nativeAd.getAppName() : nativeAd.getProductName();
    }

    @Override public String getDesc() {
        return nativeAd == null ? "" : nativeAd.getAdDescription();
    }

    @Override public String getIconUrl() {
        return nativeAd == null ? "" : nativeAd.getAppIconUrl();
    }

    @Override public String getImgUrl() {
        // Prefers the first image URL and falls back to the app icon URL when the ad has no
        // images. Each getImgList call here builds a fresh list.
        if (nativeAd == null) {
            return "";
        }
        if (getImgList() != null && getImgList().size() > 0) {
            return getImgList().get(0);
        }
        return nativeAd.getAppIconUrl();
    }

    @Override public List<String> getImgList() {
        // Never returns null. The list is empty when the ad is null or has no images; if the SDK
        // throws partway, it holds the URLs gathered before the failure.
        List<String> imgs = new ArrayList<String>();
        try {
            if (nativeAd != null) {
                List<KsImage> imageList = nativeAd.getImageList();
                if (imageList != null && imageList.size() > 0) {
                    for (KsImage image : imageList) {
                        imgs.add(image.getImageUrl());
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "getImgList error", e);
        }
        return imgs;
    }

    @Override public int getPictureWidth() {
        // Width and height come from the video dimensions reported by the SDK, not from the image
        // list.
        return nativeAd == null ? 0 : nativeAd.getVideoWidth();
    }

    @Override public int getPictureHeight() {
        return nativeAd == null ? 0 : nativeAd.getVideoHeight();
    }

    @Override public String getCTAText() {
        return nativeAd == null ? "" : nativeAd.getActionDescription();
    }

    /**
     * 是否为应用类广告，interactionType 为1（下载类）时视为应用类广告
     */
    @Override public boolean isAppAd() {
        return nativeAd != null && nativeAd.getInteractionType() == 1;
    }

    /**
     * 将快手素材类型映射为广告样式类型
     */
    @Override public int getAdPatternType() {
        // Material types map as 1 to 2, 2 to 4 and 3 to 3; any other value gives 1, and a null ad
        // gives 0.
        if (nativeAd == null) {
            return 0;
        } else {
            switch (nativeAd.getMaterialType()) {
                case 1:
                    return 2;
                case 2:
                    return 4;
                case 3:
                    return 3;
            }
        }
        return 1;
    }

    @Override public int getAdLogoResId() {
        // -1 is returned only if resolving the resource id throws.
        int redId = -1;
        try {
            redId = R.drawable.zj_sdk_logo_ks;
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "getAdLogoRes error", e);
        }
        return redId;
    }

    @Override public long getDownloadCount() {
        try {
            // The SDK's download-count text is parsed as a plain integer, e.g. "1200" gives 1200.
            // Text that is not a plain integer, or a null ad, makes the call throw and yields 1.
            return Long.parseLong(nativeAd.getAppDownloadCountDes());
        } catch (Throwable e) {
        }
        return 1;
    }

    @Override public double getAppPrice() {
        return 0;
    }

    @Override public int getAppScore() {
        // The cast truncates toward zero, so a score of 4.6 becomes 4.
        return nativeAd == null ? 0 : (int) nativeAd.getAppScore();
    }

    @Override public int getAppStatus() {
        return 1;
    }

    @Override public int getProgress() {
        return 1;
    }

    @Override public int getECPM() {
        return nativeAd == null ? 0 : nativeAd.getECPM();
    }

    @Override public String getECPMLevel() {
        return "";
    }

    @Override public int getVideoDuration() {
        return nativeAd == null ? 0 : nativeAd.getVideoDuration();
    }

    @Override public void setNativeAdEventListener(ZjNativeAdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override public void bindMediaView(final ZjMediaView mediaView, final ZjNativeAdMediaListener listener) {
        // Only material type 1 gets a video view and playback callbacks; for any other type this
        // method does nothing and listener is never called.
        if (nativeAd.getMaterialType() == 1) {
            // Only start, completion and error are forwarded. The error's second code goes into
            // the message, e.g. (3, 12) gives code 3 with "errormsg:12".
            nativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                @Override public void onVideoPlayStart() {
                    if (listener != null) {
                        listener.onZjVideoStart();
                    }
                }

                @Override public void onVideoPlayPause() {

                }

                @Override public void onVideoPlayResume() {

                }

                @Override public void onVideoPlayComplete() {
                    if (listener != null) {
                        listener.onZjVideoCompleted();
                    }
                }

                @Override public void onVideoPlayError(int i, int i1) {
                    if (listener != null) {
                        listener.onZjVideoError(new ZjAdError(i, "errormsg:" + i1));
                    }
                }

                @Override public void onVideoPlayReady() {

                }
            });
            KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(soundEnabled)
                    .dataFlowAutoStart(true)
                    .build();
            try {
                View videoView = nativeAd.getVideoView(mediaView.getContext(), playConfig);
                // The view is added only when it has no parent, since Android throws when adding a
                // view that is already attached. The container is emptied first so that repeated
                // binds leave a single video view, and a null view or container skips the add.
                if (null != videoView && null == videoView.getParent() && null != mediaView.getContainer()) {
                    mediaView.getContainer().removeAllViews();
                    mediaView.getContainer().addView(videoView);
                }
            } catch (Throwable e) {
                Logger.logErrorWithTrace(TAG, "video.add error", e);
                // Failures are reported to eventListener, not to the media listener, as 999000
                // with a "-84_" prefix.
                if (this.eventListener != null) {
                    this.eventListener.onZjAdError(new ZjAdError(999000, "-84_" + ThrowableFormatter.describe(e)));
                }
            }
        }
    }

    @Override public void bindAdToView(Context context, ZjNativeAdContainer zjCustomBinder, FrameLayout.LayoutParams layoutParams, List<View> clickViews) {
        // Every click view maps to 0 for the Activity-based registration. A null clickViews gives
        // an empty map, and an empty list for the fallback.
        Map<View, Integer> clickViewMap = new HashMap<View, Integer>();
        if (clickViews != null) {
            for (View clickView : clickViews) {
                clickViewMap.put(clickView, 0);
            }
        } else {
            clickViews = new ArrayList<View>();
        }
        // 优先使用带 Activity 参数的注册接口，不存在或失败时回退到旧接口
        try {
            // The lookup throws NoSuchMethodException when the SDK lacks this overload. The cast
            // below throws ClassCastException when context is not an Activity, and both cases send
            // control to the fallback registration.
            Class.forName("com.kwad.sdk.api.KsNativeAd").getMethod("registerViewForInteraction", Activity.class, ViewGroup.class, Map.class, KsNativeAd.AdInteractionListener.class);
            nativeAd.registerViewForInteraction((Activity) context, zjCustomBinder.getContainer(), clickViewMap, new KsNativeAd.AdInteractionListener() {
                // Only clicks and shows reach eventListener; the download dialog hooks do nothing
                // and return false.
                @Override public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    if (null != eventListener) {
                        eventListener.onZjAdClicked();
                    }
                }

                @Override public void onAdShow(KsNativeAd ksNativeAd) {
                    if (null != eventListener) {
                        eventListener.onZjAdShown();
                    }
                }

                @Override public void onDownloadTipsDialogShow() {

                }

                @Override public void onDownloadTipsDialogDismiss() {

                }

                @Override public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }
            });
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "registerViewForInteraction error", e);
            try {
                // Fallback with the same forwarding. If it also throws, eventListener receives
                // 999004 with the exception's description.
                nativeAd.registerViewForInteraction(zjCustomBinder.getContainer(), clickViews, new KsNativeAd.AdInteractionListener() {
                    @Override public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                        if (null != eventListener) {
                            eventListener.onZjAdClicked();
                        }
                    }

                    @Override public void onAdShow(KsNativeAd ksNativeAd) {
                        if (null != eventListener) {
                            eventListener.onZjAdShown();
                        }
                    }

                    @Override public void onDownloadTipsDialogShow() {

                    }

                    @Override public void onDownloadTipsDialogDismiss() {

                    }

                    @Override public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                        return false;
                    }
                });
            } catch (Throwable e1) {
                Logger.logErrorWithTrace(TAG, "registerViewForInteraction error.", e1);
                if (null != eventListener) {
                    eventListener.onZjAdError(new ZjAdError(999004, "ks.registerViewForInteraction error:" + ThrowableFormatter.describe(e1)));
                }
            }
        }

    }

    @Override public void resume() {
    }

    @Override public void destroy() {
    }

}
