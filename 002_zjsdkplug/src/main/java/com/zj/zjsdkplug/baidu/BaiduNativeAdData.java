/*
 * Adapts one Baidu XAdNativeResponse to the ZjNativeAdDataAdapter contract for self-rendered
 * native ads. Most getters read straight from the response and fall back to an empty string or
 * zero when the response is null. bindAdToView registers the host container so exposure, click,
 * status-change and exposure-failure events reach the listener from setNativeAdEventListener.
 * bindMediaView inserts a portrait video player into the media view for video materials and
 * forwards playback events to the listener passed with that call. The download-frame flag, read
 * once from config at construction, decides how the registration lists are arranged and whether
 * the player uses the download frame.
 */
package com.zj.zjsdkplug.baidu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;
import com.zj.zjsdkplug.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeAdData implements ZjNativeAdDataAdapter {
    private static final String TAG = "NativeAd" + "a";
    private final Context context;
    private final XAdNativeResponse response;
    private final com.zj.zjsdkplug.core.ad.AdItem adInfo;
    /**
     * Inverted when the video is bound: soundOn false mutes the player, true plays with sound.
     */
    private final boolean soundOn;
    private final boolean useDownloadFrame;
    /**
     * Looked up at event time; events arriving while it is null are dropped.
     */
    private ZjNativeAdEventListener eventListener;

    public BaiduNativeAdData(Context context, XAdNativeResponse response, com.zj.zjsdkplug.core.ad.AdItem adInfo, boolean soundOn) {
        this.context = context;
        this.response = response;
        this.adInfo = adInfo;
        this.useDownloadFrame = adInfo.config.useDownloadFrame();
        this.soundOn = soundOn;
    }

    @Override
    public void bindAdToView(Context context, ZjNativeAdContainer adContainer, FrameLayout.LayoutParams params, List<View> nonClickableViews) {
        List<View> clickViews = new ArrayList<>();
        try {
            response.registerViewForInteraction(
                adContainer.getContainer(),
                    useDownloadFrame ? nonClickableViews : clickViews,
                    useDownloadFrame ? clickViews : nonClickableViews,
                    new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    if (eventListener != null) {
                        eventListener.onZjAdClicked();
                    }
                }

                @Override
                public void onAdUnionClick() {

                }

                @Override
                public void onADExposed() {
                    if (eventListener != null) {
                        eventListener.onZjAdShown();
                    }
                }

                @Override
                public void onADExposureFailed(int reason) {
                    if (eventListener != null) {
                        eventListener.onZjAdError(new ZjAdError(10500, "渲染失败-" + reason));
                        // The error is recorded only when a listener is set, so unobserved
                        // exposure failures are not recorded.
                        com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 10500, "渲染失败-" + reason);
                    }
                }

                @Override
                public void onADStatusChanged() {
                    if (eventListener != null) {
                        eventListener.onZjAdStatusChanged();
                    }
                }
            });
        } catch (Throwable e) {
            // A registration failure is only logged; the event listener is not told.
            Logger.logErrorWithTrace(TAG, "registerViewForInteraction error", e);
        }
    }

    @Override
    public void bindMediaView(ZjMediaView mediaView, ZjNativeAdMediaListener videoListener) {
        try {
            // Nothing is added for image or HTML materials or when mediaView is null, so the media
            // view keeps its previous children in those cases.
            if (response.getMaterialType() == NativeResponse.MaterialType.VIDEO && mediaView != null) {
                FeedPortraitVideoView videoView = new FeedPortraitVideoView(context);
                videoView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                // Existing children are removed first so binding the same media view again
                // replaces the player instead of stacking a second one.
                mediaView.getContainer().removeAllViews();
                mediaView.getContainer().addView(videoView);
                videoView.setAdData(response);
                videoView.setVideoMute(!soundOn);
                videoView.setCanClickVideo(true);
                videoView.showFeedVideoCover(response);
                videoView.setUseDownloadFrame(useDownloadFrame);
                videoView.setFeedPortraitListener(new IFeedPortraitListener() {
                    @Override
                    public void playRenderingStart() {
                        if (videoListener != null) {
                            videoListener.onZjVideoStart();
                        }
                    }

                    @Override
                    public void pauseBtnClick() {

                    }

                    @Override
                    public void playCompletion() {
                        if (videoListener != null) {
                            videoListener.onZjVideoCompleted();
                        }
                    }

                    @Override
                    public void playError() {
                        if (videoListener != null) {
                            videoListener.onZjVideoError(new ZjAdError(10500, "playError"));
                            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 10500, "playError");
                        }
                    }

                    @Override
                    public void playPause() {
                        if (videoListener != null) {
                            videoListener.onZjVideoPause();
                        }
                    }

                    @Override
                    public void playResume() {
                        if (videoListener != null) {
                            videoListener.onZjVideoResume();
                        }
                    }
                });
                // Playback starts immediately after setup, and readiness is reported only after
                // play() returns.
                videoView.play();
                videoListener.onZjVideoReady();
            }
        } catch (Throwable e) {
            // Any failure while building or starting the player is only logged; the video listener
            // gets no error callback for it.
            Logger.logErrorWithTrace(TAG, "new FeedPortraitVideoView error", e);
        }
    }

    @Override
    public int getAdPatternType() {
        // image and HTML materials report 4, every other material reports 2
        int result = 4;
        if (response != null) {
            switch (response.getMaterialType()) {
                case NORMAL:
                case HTML:
                    break;
                default:
                    result = 2;
                    break;
            }
        }
        return result;
    }

    @Override
    public String getTitle() {
        return response != null ? response.getTitle() : "";
    }

    @Override
    public String getDesc() {
        return response != null ? response.getDesc() : "";
    }

    @Override
    public String getCTAText() {
        return response != null ? response.getActButtonString() : "";
    }

    @Override
    public String getIconUrl() {
        return response != null ? response.getIconUrl() : "";
    }

    @Override
    public String getImgUrl() {
        return response != null ? response.getImageUrl() : "";
    }

    @Override
    public int getPictureWidth() {
        return response == null ? 0 : response.getMainPicWidth();
    }

    @Override
    public int getPictureHeight() {
        return response == null ? 0 : response.getMainPicHeight();
    }

    @Override
    public List<String> getImgList() {
        // Holds at most one entry, the main image URL, and is empty only when there is no
        // response.
        List<String> list = new ArrayList<>();
        if (response != null) {
            list.add(response.getImageUrl());
        }
        return list;
    }

    @Override
    public int getProgress() {
        int apkProgress = 0;
        if (response != null) {
            int progress = response.getDownloadStatus();
            if (progress >= 0 && progress <= 100) {
                apkProgress = progress;
            } else if (progress == 101 || progress == 103) {
                apkProgress = 100;
            }
        }
        return apkProgress;
    }

    @Override
    public int getAppStatus() {
        int apkStatus = 0;
        if (response != null) {
            int status = response.getDownloadStatus();
            if (status >= 0 && status <= 100) {
                apkStatus = 4;
            } else if (status == 101) {
                apkStatus = 8;
            } else if (status == 102) {
                apkStatus = 32;
            } else if (status == 103) {
                apkStatus = 1;
            } else if (status == 104) {
                apkStatus = 16;
            }
        }
        return apkStatus;
    }

    @Override
    public int getAppScore() {
        return 0;
    }

    @Override
    public long getDownloadCount() {
        return 0;
    }

    @Override
    public double getAppPrice() {
        return 0;
    }

    @Override
    public boolean isAppAd() {
        return response != null && response.isNeedDownloadApp();
    }

    @Override
    public int getAdLogoResId() {
        // -1 is returned only if reading the resource id throws.
        int result = -1;
        try {
            result = R.drawable.zj_sdk_logo_bd;
        } catch (Throwable e) {
        }
        return result;
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public int getECPM() {
        // The numeric price is always 0; only the level string comes from the response.
        return 0;
    }

    @Override
    public String getECPMLevel() {
        return response == null ? "" : response.getECPMLevel();
    }

    @Override
    public int getVideoDuration() {
        return response == null ? 0 : response.getDuration();
    }

    @Override
    public void setNativeAdEventListener(ZjNativeAdEventListener listener) {
        this.eventListener = listener;
    }

}
