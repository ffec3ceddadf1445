/*
 * Outcome of SDK initialization: success, or an error with a message.
 */
package com.kc.openset.listener;

/**
 * 初始化回调
 */
public interface OSETInitListener {
    void onSuccess();

    void onError(String message);
}
