/*
 * Shows a modal two-button prompt built from the dialog_http layout. The title and button labels
 * come from chained setters that must run before the dialog is first shown, because onCreate is
 * the only place they are copied into the views. Button taps go to OnCloseListener with a confirm
 * flag. Cancel reports false and then dismisses. Submit reports true and leaves closing the dialog
 * to the listener.
 */
package com.torritro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torritro.activity.R;

public class CommonDialog_http extends Dialog implements View.OnClickListener {
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    /**
     * Only the three-argument constructor sets this. With any other constructor the buttons still
     * react, but no one is told which was tapped.
     */
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String title;
    private Context mContext;

    public CommonDialog_http(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommonDialog_http(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public CommonDialog_http(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected CommonDialog_http(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public CommonDialog_http setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog_http setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommonDialog_http setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_http);
        // Taps outside the dialog do not close it, so closing needs a button or the back key,
        // which this line does not block.
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(com.od.R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        // A null or empty label keeps whatever text the layout defines, and the same applies to
        // the title below.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }

        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                this.dismiss();
                break;
            // Unlike cancel, this branch does not dismiss. The listener receives the dialog and
            // must close it itself if it wants it gone.
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

}
