/*
 * Builds a dialog pinned to the bottom of the screen at full width, holding a caller's content
 * view plus cancel and ok buttons. The Builder collects the content view and the two listeners,
 * and create inflates the layout and wires them up; the dialog is not shown until the caller calls
 * show.
 */
package com.torritro.wheellocationselect.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torritro.activity.R;

/**
 * 底部弹出的选择对话框：内容视图 + 取消/确定
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private View contentView;
        private DialogInterface.OnClickListener okListener;
        private DialogInterface.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setOkListener(DialogInterface.OnClickListener listener) {
            this.okListener = listener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.wheel_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            FrameLayout content = (FrameLayout) layout.findViewById(R.id.wheel_content);
            if (contentView != null) {
                // A view can have only one parent and addView throws if it already has one, so the
                // content view is detached first; this lets the same view be reused in a second
                // dialog.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                content.addView(contentView);
            }
            layout.findViewById(R.id.wheel_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set the dialog stays open until the listener dismisses it;
                    // without one the button just closes it. The listener receives BUTTON_POSITIVE
                    // here and BUTTON_NEGATIVE on cancel.
                    if (okListener != null) {
                        okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            layout.findViewById(R.id.wheel_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            // Window settings follow setContentView. Gravity BOTTOM with MATCH_PARENT width and
            // WRAP_CONTENT height gives a full-width sheet as tall as its content.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
