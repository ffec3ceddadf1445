/*
 * Events of an RTA splash from show to close, plus errors with a code and message.
 */
package com.kc.openset.sdk.rta;

/**
 * RTA 开屏回调
 */
public interface RTAListener {
    void onShow();

    void onClick();

    void onClose();

    void onError(String code, String message);
}
