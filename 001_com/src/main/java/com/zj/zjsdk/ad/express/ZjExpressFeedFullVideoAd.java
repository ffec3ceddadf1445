/*
 * One loaded immersive feed video ad, which the app renders either on its own or into a container
 * and then reads as a view. Its nested listeners report interaction (clicks, shows, and render
 * success with the rendered width and height, or render failure) and video playback. The ad also
 * takes resume and destroy calls.
 */
package com.zj.zjsdk.ad.express;

import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;

/**
 * 一条模板沉浸视频流广告
 */
public interface ZjExpressFeedFullVideoAd {
    /**
     * 渲染
     */
    void render();

    /**
     * 渲染到 container
     */
    void render(ViewGroup container);

    View getExpressAdView();

    void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener);

    void onZjVideoPlayListener(FeedVideoPlayListener listener);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void onResume();

    void onDestroy();

    /**
     * 交互回调
     */
    interface FeedFullVideoAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, ZjAdError zjAdError);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * 视频播放回调
     */
    interface FeedVideoPlayListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(ZjAdError zjAdError);
    }
}
