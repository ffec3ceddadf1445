/*
 * The two choices of the download confirm dialog; after either one, the dialog is dismissed.
 */
package com.kc.openset.util;

/**
 * 下载确认弹窗按钮回调
 */
public interface OSETDownDialogListener {
    void cencle();

    void sure();
}
