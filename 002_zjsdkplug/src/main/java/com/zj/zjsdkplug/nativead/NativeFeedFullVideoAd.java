/*
 * Builds a full-screen feed video ad view from one unified native ad. render inflates a fixed
 * layout and fills the title, description and download button from the ad data. It binds clicks
 * and, for pattern type 2, a MediaView player, then reports success to the interaction listener
 * with a fixed 1080x1920 size. The ad and activity are held only through weak references, so
 * either may be gone when render or a lifecycle call runs. Library callbacks become calls on two
 * caller-set listeners, one for interaction and render events and one for video playback. Each is
 * null-checked and read when the callback fires. Failures in each step are caught, logged and
 * reported through onRenderFail with a step-specific message prefix.
 */
package com.zj.zjsdkplug.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdLoader;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NativeFeedFullVideoAd implements ZjExpressFeedFullVideoAd {
    private static final String TAG = "NativeFeedFullVideoAd";
    /**
     * Weak: once the ad is collected, getAdData returns null, and bindAdData then leaves the
     * inflated views unfilled.
     */
    WeakReference<NativeUnifiedADData> adDataRef;
    /**
     * Inflated without a parent. render(ViewGroup) attaches it, while render() only hands it to
     * onRenderSuccess.
     */
    View rootView;
    WeakReference<Activity> activityRef;
    ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;
    ZjExpressFeedFullVideoAd.FeedVideoPlayListener videoPlayListener;
    /**
     * These view fields are assigned by inflateViews and stay null if inflation throws.
     */
    public NativeAdContainer adContainer;
    public MediaView mediaView;
    public RelativeLayout adInfoContainer;
    public ImageView logoView;
    public ImageView posterView;
    public TextView titleView;
    public TextView descView;
    public Button downloadButton;
    /**
     * Here only inline autoplay muting and setVideoMute follow this flag; the detail page is never
     * muted.
     */
    private final boolean soundEnabled;
    private final AdItem reportInfo;

    public NativeFeedFullVideoAd(Activity activity, NativeUnifiedADData ad, AdItem reportInfo, boolean soundEnabled) {
        adDataRef = new WeakReference<>(ad);
        activityRef = new WeakReference<>(activity);
        this.reportInfo = reportInfo;
        this.soundEnabled = soundEnabled;
    }

    /**
     * Chooses the button label from the ad. Non-app ads get the same fixed label as any unlisted
     * status, and each listed status gets its own label. Status 4 shows the progress as a
     * percentage, so getProgress 37 gives "37%". A null ad leaves the text unchanged; a null
     * button throws. It is called once at bind time and again from onADStatusChanged.
     */
    public static void updateDownloadButton(final Button downloadButton, final NativeUnifiedADData ad) {
        if (ad != null) {
            if (!ad.isAppAd()) {
                downloadButton.setText("浏览");
            } else {
                switch (ad.getAppStatus()) {
                    case 0:
                        downloadButton.setText("下载");
                        break;
                    case 1:
                        downloadButton.setText("启动");
                        break;
                    case 2:
                        downloadButton.setText("更新");
                        break;
                    case 4:
                        downloadButton.setText(ad.getProgress() + "%");
                        break;
                    case 8:
                        downloadButton.setText("安装");
                        break;
                    case 16:
                        downloadButton.setText("下载失败，重新下载");
                        break;
                    default:
                        downloadButton.setText("浏览");
                        break;
                }
            }

        }
    }

    /**
     * Sets text and visibility first, then binds the container with the download button as the
     * only clickable view. It then attaches listeners and the media view, and calls startVideo
     * after bindAdListeners has run.
     */
    private void bindAdData(NativeUnifiedADData ad) {
        try {
            if (ad != null) {
                titleView.setText(ad.getTitle());
                descView.setText(ad.getDesc());
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(downloadButton);
                Logger.logError(TAG, "ad.getAdPatternType() " + ad.getAdPatternType());
                // Pattern type 2 shows the media view and hides the info bar with a transparent
                // background; onVideoStart shows the bar again. Any other type shows the poster
                // and a gray, visible info bar.
                if (ad.getAdPatternType() == 2) {
                    posterView.setVisibility(View.INVISIBLE);
                    mediaView.setVisibility(View.VISIBLE);
                    adInfoContainer.setBackgroundColor(Color.parseColor("#00000000"));
                    adInfoContainer.setVisibility(View.GONE);
                } else {
                    posterView.setVisibility(View.VISIBLE);
                    mediaView.setVisibility(View.INVISIBLE);
                    adInfoContainer.setBackgroundColor(Color.parseColor("#999999"));
                    adInfoContainer.setVisibility(View.VISIBLE);
                }

                try {
                    // A failure here is reported as -58-2 but does not stop the method, so
                    // listeners are still attached and the button label is still set.
                    ad.bindAdToView(getActivity(), adContainer, null, clickableViews);
                } catch (Throwable e) {
                    Logger.logWarningWithTraceIfDebug(TAG, "bindAdToView error", e);
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(null, new ZjAdError(999000, "-58-2_" + ThrowableFormatter.describe(e)));
                    }
                }
                bindAdListeners(ad);
                ad.startVideo();
                updateDownloadButton(downloadButton, ad);
            }
        } catch (Throwable e) {
            // Any other throw is reported as -58-3, including a NullPointerException from views
            // left null after a failed inflation.
            Logger.logWarningWithTraceIfDebug(TAG, "prepare ad error", e);
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, new ZjAdError(999000, "-58-3_" + ThrowableFormatter.describe(e)));
            }
        }
    }

    private void inflateViews() {
        try {
            // Inflated with a null parent, so the root's layout params only take effect once it is
            // added to a ViewGroup. A collected activity makes this throw, which is reported as
            // -58-1.
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.zj_native_unified_ad_full_screen, null);
            mediaView = rootView.findViewById(R.id.zj_gdt_media_view);
            adInfoContainer = rootView.findViewById(R.id.zj_ad_info_container);
            logoView = rootView.findViewById(R.id.zj_img_logo);
            posterView = rootView.findViewById(R.id.zj_img_poster);
            titleView = rootView.findViewById(R.id.zj_text_title);
            descView = rootView.findViewById(R.id.zj_text_desc);
            downloadButton = rootView.findViewById(R.id.zj_btn_download);
            adContainer = rootView.findViewById(R.id.zj_native_ad_container);
        } catch (Throwable e) {
            Logger.logWarningWithTraceIfDebug(TAG, "inflate layout error", e);
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, new ZjAdError(999000, "-58-1_" + ThrowableFormatter.describe(e)));
            }
        }
    }

    private void bindAdListeners(NativeUnifiedADData ad) {
        // Stays null unless binding throws; only a throw (or no ad) is reported as a render
        // failure.
        String msgValue = null;
        if (ad != null) {
            try {
                // These callbacks read interactionListener and videoPlayListener when they fire,
                // so a listener set after render still receives later events.
                ad.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADClicked() {
                        Logger.logInfo(TAG, "onADClicked:" + ad.getTitle());
                        if (interactionListener != null) {
                            // For every pattern type, the click is reported with the media view as
                            // the clicked view, together with the ad's pattern type.
                            interactionListener.onAdClicked(mediaView, ad.getAdPatternType());
                        }
                    }

                    @Override
                    public void onADError(AdError error) {
                        Logger.logInfo(TAG, "onADError..." + "code:" + error.getErrorCode() + "&msg:" + error.getErrorMsg());
                        if (interactionListener != null) {
                            // Unlike render-time failures, this passes rootView and a sanitized
                            // message. Recording uses the raw message and happens only when a
                            // listener is set.
                            interactionListener.onRenderFail(rootView, new ZjAdError(error.getErrorCode(), BrandNameSanitizer.sanitize(error.getErrorMsg())));
                            AdLoader.recordWithError(reportInfo, 4, error.getErrorCode(), error.getErrorMsg());
                        }
                    }

                    @Override
                    public void onADExposed() {
                        Logger.logInfo(TAG, "onADExposed:" + ad.getTitle());
                    }

                    @Override
                    public void onADStatusChanged() {
                        // Keeps the button label in step with the library's app status, for
                        // example a rising download percentage.
                        NativeFeedFullVideoAd.updateDownloadButton(downloadButton, ad);
                    }
                });


                if (ad.getAdPatternType() == 2) {
                    VideoOption.Builder builder = new VideoOption.Builder();
                    // Same autoplay policy as NativeAdAdapter, but user control is enabled and the
                    // detail page always plays with sound.
                    builder.setAutoPlayPolicy(1);
                    builder.setAutoPlayMuted(!soundEnabled);
                    builder.setDetailPageMuted(false);
                    builder.setNeedCoverImage(true);
                    builder.setNeedProgressBar(true);
                    builder.setEnableDetailPage(true);
                    builder.setEnableUserControl(true);
                    VideoOption videoOption = builder.build();

                    ad.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                        @Override
                        public void onVideoInit() {
                            Logger.logInfo(TAG, "onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            if (interactionListener != null) {
                                // onAdShow is sent from this loading callback each time it fires;
                                // onADExposed above only logs.
                                interactionListener.onAdShow(rootView, ad.getAdPatternType());
                            }
                            Logger.logInfo(TAG, "onVideoLoading");
                        }

                        @Override
                        public void onVideoReady() {
                            Logger.logInfo(TAG, "onVideoReady");
                        }

                        @Override
                        public void onVideoStart() {
                            Logger.logInfo(TAG, "onVideoStart");
                            // Shows the info bar that was hidden for video ads in bindAdData. If
                            // the bar is null, the start is reported to the play listener as a
                            // 999000 video error and recorded instead.
                            if (adInfoContainer != null) {
                                adInfoContainer.setVisibility(View.VISIBLE);
                                if (videoPlayListener != null) {
                                    videoPlayListener.onVideoStart();
                                }
                            } else if (videoPlayListener != null) {
                                videoPlayListener.onVideoError(new ZjAdError(999000, "adInfoContainer == null"));
                                AdLoader.recordWithError(reportInfo, 4, 999000, "adInfoContainer == null");
                            }
                        }

                        @Override
                        public void onVideoLoaded(int i) {
                            Logger.logInfo(TAG, "onVideoLoaded");
                        }

                        @Override
                        public void onVideoClicked() {
                            Logger.logInfo(TAG, "onVideoClicked");
                        }

                        @Override
                        public void onVideoError(AdError error) {
                            Logger.logInfo(TAG, "onVideoError: " + error.getErrorCode() + " - " + error.getErrorMsg());
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoError(new ZjAdError(error.getErrorCode(), BrandNameSanitizer.sanitize(error.getErrorMsg())));
                                AdLoader.recordWithError(reportInfo, 4, error.getErrorCode(), error.getErrorMsg());
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.logInfo(TAG, "onVideoPause");
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoPause();
                            }
                        }

                        @Override
                        public void onVideoResume() {
                            Logger.logInfo(TAG, "onVideoResume");
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoResume();
                            }
                        }

                        @Override
                        public void onVideoCompleted() {
                            Logger.logInfo(TAG, "onVideoCompleted");
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoCompleted();
                            }
                        }

                        @Override
                        public void onVideoStop() {
                            Logger.logInfo(TAG, "onVideoStop");
                        }
                    });
                    // This sets the playback mute state after the player is bound, following
                    // soundEnabled.
                    ad.setVideoMute(!soundEnabled);
                    // Returning here skips the failure check below, so a video ad that bound
                    // without throwing never gets onRenderFail from this method.
                    return;
                }
            } catch (Throwable e) {
                Logger.logWarningWithTraceIfDebug(TAG, "bindMediaView error", e);
                // Only this branch sets msgValue, which makes the final message the -58-3 prefix,
                // an underscore, then the throwable's description.
                msgValue = "_" + ThrowableFormatter.describe(e);
            }
        }
        // A non-video ad that bound without error has rendered; no failure is reported for it
        if (interactionListener != null && (ad == null || msgValue != null)) {
            interactionListener.onRenderFail(null, new ZjAdError(999000, "-58-3" + msgValue));
        }
    }

    protected NativeUnifiedADData getAdData() {
        // Null when the reference was never set or the ad has been collected.
        return adDataRef != null ? adDataRef.get() : null;
    }

    protected Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    @Override
    public View getExpressAdView() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Errors from destroy, and from resume below, are only logged and never reported to a
        // listener.
        if (getAdData() != null) {
            try {
                getAdData().destroy();
            } catch (Throwable e) {
                Logger.logWarningWithTraceIfDebug(TAG, "destroy error", e);
            }
        }
    }

    @Override
    public void onResume() {
        if (getAdData() != null) {
            try {
                getAdData().resume();
            } catch (Throwable e) {
                Logger.logWarningWithTraceIfDebug(TAG, "resume error", e);
            }
        }
    }

    @Override
    public void onZjVideoPlayListener(ZjExpressFeedFullVideoAd.FeedVideoPlayListener zjFullVideoPlayListener) {
        this.videoPlayListener = zjFullVideoPlayListener;
    }

    @Override
    public void render() {
        // inflateViews and bindAdData catch and report their own failures. The -58_ path here
        // covers throws that escape them, such as one from a listener's own callback.
        try {
            inflateViews();
            NativeUnifiedADData ad = getAdData();
            bindAdData(ad);
            if (interactionListener != null) {
                // The reported size is fixed at 1080 by 1920 and is not measured from the view.
                interactionListener.onRenderSuccess(rootView, 1080, 1920);
            }
        } catch (Throwable e) {
            Logger.logWarningWithTraceIfDebug(TAG, "render error", e);
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, new ZjAdError(999000, "-58_" + ThrowableFormatter.describe(e)));
            }
        }
    }

    @Override
    public void render(ViewGroup viewGroup) {
        try {
            inflateViews();
            NativeUnifiedADData ad = getAdData();
            bindAdData(ad);
            // Existing children are removed before the ad view is added; a null viewGroup only
            // skips attaching. If inflation failed, rootView is null and addView throws, which is
            // reported as -58-4.
            if (viewGroup != null) {
                viewGroup.removeAllViews();
                viewGroup.addView(rootView);
            }
            if (interactionListener != null) {
                interactionListener.onRenderSuccess(rootView, 1080, 1920);
            }
        } catch (Throwable e) {
            Logger.logWarningWithTraceIfDebug(TAG, "resume error", e);
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, new ZjAdError(999000, "-58-4_" + ThrowableFormatter.describe(e)));
            }
        }
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public void setExpressInteractionListener(ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener adInteractionListener) {
        this.interactionListener = adInteractionListener;
    }
}
