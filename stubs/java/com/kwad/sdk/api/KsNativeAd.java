// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.standin.ad.StandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One self-render ad: a video ad (material type 1) with plain texts. */
public class KsNativeAd {
    private final int index;
    private VideoPlayListener videoPlayListener;

    KsNativeAd(int index) {
        this.index = index;
    }

    /**
     * The texts, score, sizes and duration are the same for every ad here, while a real ad returns
     * the ones the ad server delivered with it.
     */
    public String getAdDescription() {
        return "广告描述";
    }

    public String getActionDescription() {
        return "查看详情";
    }

    public String getAppName() {
        return "";
    }

    public String getProductName() {
        return "广告 " + (index + 1);
    }

    public String getAppIconUrl() {
        return StandIn.imageUrl();
    }

    public float getAppScore() {
        return 5;
    }

    public String getAppDownloadCountDes() {
        return "";
    }

    /** 1 = download ad, 2 = landing page. */
    public int getInteractionType() {
        // This is always 2 here, while a real ad may also be a download ad (1).
        return 2;
    }

    /** 1 = video, 2 = single image, 3 = group of images. */
    public int getMaterialType() {
        // This is always 1 in this stub, while real ads may also be single or grouped images.
        return 1;
    }

    public List<KsImage> getImageList() {
        List<KsImage> list = new ArrayList<>();
        list.add(new KsImage(StandIn.imageUrl(), 1280, 720));
        return list;
    }

    public int getVideoDuration() {
        return 15;
    }

    public int getVideoWidth() {
        return 1280;
    }

    public int getVideoHeight() {
        return 720;
    }

    public int getECPM() {
        return 100;
    }

    public void setBidEcpm(int ecpm) {
    }

    public void setVideoPlayListener(VideoPlayListener l) {
        videoPlayListener = l;
    }

    /** The video view; plays once attached. */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        View view = StandIn.view(context, "视频广告");
        StandIn.whenShown(view, new Runnable() {
            @Override
            public void run() {
                final VideoPlayListener l = videoPlayListener;
                if (l == null) return;
                l.onVideoPlayReady();
                l.onVideoPlayStart();
                StandIn.later(new Runnable() {
                    @Override
                    public void run() {
                        l.onVideoPlayComplete();
                    }
                });
            }
        });
        return view;
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews,
                                           AdInteractionListener listener) {
        register(container, clickViews == null ? null : new ArrayList<>(clickViews.keySet()), listener);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        register(container, clickViews, listener);
    }

    private void register(ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, KsNativeAd.this);
            }
        };
        if (clickViews != null) {
            for (View v : clickViews) if (v != null) v.setOnClickListener(click);
        }
        // Show is reported once the views are registered, whether or not the container is on
        // screen, while the real ad waits until it is visible.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow(KsNativeAd.this);
            }
        });
    }

    public interface AdInteractionListener {
        default void onAdClicked(View view, KsNativeAd ad) {
        }

        default void onAdShow(KsNativeAd ad) {
        }

        default boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
            return false;
        }

        default void onDownloadTipsDialogShow() {
        }

        default void onDownloadTipsDialogDismiss() {
        }
    }

    public interface VideoPlayListener {
        default void onVideoPlayReady() {
        }

        default void onVideoPlayStart() {
        }

        default void onVideoPlayPause() {
        }

        default void onVideoPlayResume() {
        }

        default void onVideoPlayComplete() {
        }

        default void onVideoPlayError(int what, int extra) {
        }
    }
}
