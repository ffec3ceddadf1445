/*
 * Shows the download layout in the OSETDialogStyle theme and routes its two buttons: cancel calls
 * listener.cencle, confirm calls listener.sure, and each then dismisses the dialog. A touch
 * outside does not close it, but the back key can still cancel it without calling either method.
 */
package com.kc.openset.d;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kc.openset.R;
import com.kc.openset.util.OSETDownDialogListener;

/**
 * Download confirm dialog for GDT apps: cancel or confirm go to the listener.
 */
public class DownloadConfirmDialog extends Dialog {
    public final OSETDownDialogListener listener;

    public DownloadConfirmDialog(Activity activity, OSETDownDialogListener listener) {
        super(activity, R.style.OSETDialogStyle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_download_dialog);
        setCanceledOnTouchOutside(false);
        TextView cancel = findViewById(R.id.tv_cencle);
        TextView sure = findViewById(R.id.tv_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                listener.cencle();
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sure();
                dismiss();
            }
        });
    }
}
