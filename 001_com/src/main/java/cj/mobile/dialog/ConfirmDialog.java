/*
 * Shows a two-button dialog and passes on the user's choice: cancel calls onCancel and confirm
 * calls onConfirm on the wrapped download-confirm callback, and either button then dismisses the
 * dialog.
 */
package cj.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cj.mobile.R;
import cj.mobile.net.DeviceInfo;

public class ConfirmDialog extends Dialog {
    /**
     * Must be a ConfirmDialogs.CallbackHolder, because both click listeners cast it to that class
     * to reach the callback.
     */
    public DialogCallback callback;
    public LinearLayout buttonContainer;
    public TextView cancelButton, confirmButton;

    public ConfirmDialog(Context context, DialogCallback callback) {
        super(context, R.style.CJStyle_Dialog);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_download_dialog);
        // Touching outside the dialog does not close it, so the dialog waits for a button press.
        setCanceledOnTouchOutside(false);

        // These lookups work only after setContentView has inflated the layout.
        buttonContainer = findViewById(R.id.ll);
        // The width is 80% of DeviceInfo.screenWidth, so a 1080 px screen gives 864 px;
        // screenWidth stays 0 until something sets it.
        buttonContainer.getLayoutParams().width = (int) (DeviceInfo.screenWidth * 0.8);
        cancelButton = findViewById(R.id.tv_cencle);
        confirmButton = findViewById(R.id.tv_sure);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConfirmDialogs.CallbackHolder) callback).callBack.onCancel();
                // The callback is answered before dismiss on both buttons.
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConfirmDialogs.CallbackHolder) callback).callBack.onConfirm();
                dismiss();
            }
        });
    }
}
