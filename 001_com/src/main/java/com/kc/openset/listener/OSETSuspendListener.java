/*
 * Outcome of loading a floating ad: success, or an error code and message.
 */
package com.kc.openset.listener;

/**
 * 悬浮广告回调
 */
public interface OSETSuspendListener {
    void loadSuccess();

    void onError(String code, String message);
}
