/*
 * Callback contract whose implementers receive show, close and click notifications, each without
 * arguments.
 */
package com.kc.openset.sdk.fpinsert;

public interface FPInsertlistener {
    void onShow();
    void onClose();
    void onClick();
}
