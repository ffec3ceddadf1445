/*
 * Handles the ad SDK's download-confirmation request by showing a DownloadConfirmDialog on the
 * supplied activity. The dialog's cancel button is forwarded to the SDK callback's onCancel and
 * its confirm button to onConfirm.
 */
package com.kc.openset.n;

import android.app.Activity;

import com.kc.openset.d.DownloadConfirmDialog;
import com.kc.openset.util.OSETDownDialogListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

public class DownloadConfirmRouter implements DownloadConfirmListener {
    @Override
    public void onDownloadConfirm(Activity activity, int i, String s, final DownloadConfirmCallBack downloadConfirmCallBack) {
        new DownloadConfirmDialog(activity, new OSETDownDialogListener() {
            @Override
            public void cencle() {
                downloadConfirmCallBack.onCancel();
            }

            @Override
            public void sure() {
                downloadConfirmCallBack.onConfirm();
            }
        }).show();
    }
}
