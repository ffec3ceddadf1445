/*
 * Shows a dialog from the dialog_show_lucky layout with an image that Glide loads from the code
 * string, an optional title and a single cancel button. The code string is given to the
 * four-argument constructor. The title and cancel label are stored by chained setters and copied
 * into the views only in onCreate, so they must be set before the first show. Tapping cancel
 * reports confirm=false to OnCloseListener and then dismisses.
 */
package com.torritro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritro.activity.R;

public class CommonDialog_lucky extends Dialog implements View.OnClickListener {
    private TextView titleTxt;
    private TextView cancelTxt;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String title;
    private Context mContext;
    /**
     * Passed straight to Glide's load as the image source. It stays null unless the four-argument
     * constructor was used.
     */
    private String code;
    private ImageView mImageView;

    public CommonDialog_lucky(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommonDialog_lucky(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public CommonDialog_lucky(Context context, int themeResId, String code,  OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.code = code;
        this.listener = listener;
    }

    protected CommonDialog_lucky(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public CommonDialog_lucky setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog_lucky setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommonDialog_lucky setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_lucky);
        // Outside taps are ignored, leaving the cancel button or the back key as the way out.
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(com.od.R.id.title);
        mImageView = (ImageView) findViewById(R.id.mImageView);
        // Glide uses mContext for its request lifecycle, so the image load is tied to the context
        // the dialog was built with.
        Glide.with(mContext).load(code).into(mImageView);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);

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
                    // The listener always sees confirm=false here, since cancel is the only button
                    // handled. Dismiss runs afterwards whether or not a listener was set.
                    listener.onClick(this, false);
                }
                this.dismiss();
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

}
