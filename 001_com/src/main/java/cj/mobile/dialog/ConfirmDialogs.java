/*
 * Supplies one shared download-confirm listener. Each time the SDK asks for confirmation, it wraps
 * the SDK's callback in a CallbackHolder and shows a new ConfirmDialog on the given activity,
 * whose buttons then answer that callback.
 */
package cj.mobile.dialog;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

public class ConfirmDialogs {
    public final static DownloadConfirmListener confirmListener = new DownloadConfirmListener() {

        @Override
        public void onDownloadConfirm(
                Activity activity, int scenes, String message, DownloadConfirmCallBack callBack) {
            DialogCallback dialogCallback =
                    new CallbackHolder(callBack);
            // The scenes and message arguments are not passed on; the dialog's text comes from its
            // layout.
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, dialogCallback);
            confirmDialog.show();
        }
    };

    // Hands the SDK's confirm callback on to the dialog buttons
    static class CallbackHolder implements DialogCallback {
        final DownloadConfirmCallBack callBack;

        CallbackHolder(DownloadConfirmCallBack callBack) {
            this.callBack = callBack;
        }
    }
}
