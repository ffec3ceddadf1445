package com.zj.zjsdk.ad;

import android.view.View;
import android.view.ViewGroup;

/**
 * A single loaded native ad; it also receives the ZjAdListener callbacks.
 */
public interface ZjNativeAd extends ZjAdListener {
    /**
     * 使用SDK 提供的 View 进行渲染
     *
     * @param rootView 输出渲染后的 View
     */
    void render(ViewGroup rootView);

    /**
     * 获取模板广告对象
     *
     * @return 获取广告View
     */
    View getExpressAdView();

    /**
     * 实时交互监听接口
     *
     * @param fullVideoAdInteractionListener 交互回调
     */
    void setExpressInteractionListener(FeedFullVideoAdInteractionListener fullVideoAdInteractionListener);

    /**
     * 视频播放监听
     *
     * @param feedVideoPlayListener 视频监听
     */
    void onZjVideoPlayListener(FeedVideoPlayListener feedVideoPlayListener);

    /**
     * 是否可被播放打断
     *
     * @param canInterrupt true 可打断 false 不可打断
     */
    void setCanInterruptVideoPlay(boolean canInterrupt);

    /**
     * 模板广告交互监听回调
     */
    interface FeedFullVideoAdInteractionListener {
        /**
         * 广告点击回调
         *
         * @param view 广告 View
         * @param type 广告类型
         */
        void onAdClicked(View view, int type);

        /**
         * 广告展示回调
         *
         * @param view 广告 View
         * @param type 广告类型
         */
        void onAdShow(View view, int type);

        /**
         * 广告渲染失败
         *
         * @param view      广告 View
         * @param zjAdError 错误信息
         */
        void onRenderFail(View view, ZjAdError zjAdError);

        /**
         * 广告渲染成功
         *
         * @param view   广告 View
         * @param width  view 的 width
         * @param height view 的 height
         */
        void onRenderSuccess(View view, float width, float height);

        /**
         * 广告被关闭
         */
        void onZjAdClose();
    }

    /**
     * Playback events for a video inside a native ad.
     */
    interface FeedVideoPlayListener {
        /**
         * 视频开始播放
         */
        void onVideoInit();

        /**
         * 视频加载完成
         */
        void onVideoCompleted();

        /**
         * 视频出错
         */
        void onVideoError(ZjAdError zjAdError);

        /**
         * 视频暂停
         */
        void onVideoPause();

        /**
         * 视频继续播放
         */
        void onVideoResume();
    }
}
