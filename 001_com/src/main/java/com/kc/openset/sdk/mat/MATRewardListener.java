/*
 * Events of one fp video from load to close. FpVideoLoader calls onLoad and onError; the others
 * come during playback.
 */
package com.kc.openset.sdk.mat;

/**
 * fp 激励视频回调
 */
public interface MATRewardListener {
    void onLoad();

    void onShow();

    void onClick();

    void onClose();

    void onVideoEnd();

    void onError(String code, String message);
}
