/*
 * Shows the agreement prompt with agree and disagree buttons and passes the choice to one
 * listener: submit reports true and cancel reports false. A title set through setTitle before the
 * first show replaces the layout's title during onCreate. Neither button dismisses the dialog, so
 * the listener must do it.
 */
package com.torritro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torritro.activity.R;

/**
 * User agreement and privacy prompt: the agreement text is in layout dialog_xieyi; agree reports
 * true, disagree reports false, and the caller closes the dialog.
 */
public class CommonDialog_xieyi extends Dialog implements View.OnClickListener {
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private OnCloseListener listener;
    private String title;
    private Context mContext;

    public CommonDialog_xieyi(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    public CommonDialog_xieyi setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xieyi);
        // Outside touches cannot dismiss it, though the back key still can, and that does not call
        // the listener.
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(com.od.R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        // A null or empty title leaves the layout text in place.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cases need a non-null listener. Otherwise the buttons do nothing and the dialog
            // stays open.
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                break;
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
