/*
 * Asks for a password in a modal dialog and hands the outcome to the listener as a confirm flag
 * plus text. Submit passes the field's current text, which may be empty, and leaves the dialog
 * open, so the listener decides whether the password is right and dismisses the dialog. Cancel
 * reports false with an empty string and then dismisses the dialog itself.
 */
package com.torritro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torritro.activity.R;

/**
 * Password check dialog: submit hands the typed password to the listener, which checks it and
 * closes the dialog; cancel reports false with an empty string.
 */
public class CommonDialog_yazheng extends Dialog implements View.OnClickListener {
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private EditText password;
    private OnCloseListener listener;
    private String title;
    private Context mContext;

    public CommonDialog_yazheng(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Only applied in initView on the first show, so call it before show.
     */
    public CommonDialog_yazheng setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yazheng);
        // Outside touches are ignored, but the back key can still cancel without notifying the
        // listener.
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(com.od.R.id.title);
        password = (EditText) findViewById(R.id.password);
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false, "");
                }
                // Dismiss runs here even when the listener is null.
                this.dismiss();
                break;
            case R.id.submit:
                if (listener != null) {
                    // The text is read at click time and is not trimmed or checked here.
                    listener.onClick(this, true, password.getText().toString());
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String str);
    }

}
