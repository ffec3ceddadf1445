/*
 * Builds a modal notice list. onCreate inflates one row per image URL, puts the title with the
 * same index under it, and has Glide load the picture. Callers pass both lists and a close
 * listener, may call setTitle before showing the dialog, and must dismiss it from the listener,
 * because cancel only reports false.
 */
package com.torritro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritro.activity.R;

import java.util.ArrayList;

/**
 * Notice dialog: one row (picture and its title) per notice, loaded with Glide; close reports
 * false and the caller dismisses.
 */
public class CommonDialog_Image extends Dialog implements View.OnClickListener {
    private TextView titleTxt;
    private TextView cancelTxt;
    private LinearLayout images;
    private OnCloseListener listener;
    private String title;
    private Context mContext;
    private ArrayList<String> imageUrls;
    private ArrayList<String> imageTitles;

    public CommonDialog_Image(Context context, int themeResId, ArrayList<String> imageUrls, ArrayList<String> imageTitles, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.imageUrls = imageUrls;
        this.imageTitles = imageTitles;
        this.listener = listener;
    }

    /**
     * Read only in initView during the first show, so it must be set before that. A null or empty
     * value keeps the layout's own title.
     */
    public CommonDialog_Image setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);
        // The back key can still cancel the dialog, and that path never reaches the listener.
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(com.od.R.id.title);
        images = (LinearLayout) findViewById(R.id.images);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        for (int i = 0; i < imageUrls.size(); i++) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_image, images, false);
            TextView itemTitle = (TextView) item.findViewById(R.id.image_title);
            ImageView itemImage = (ImageView) item.findViewById(R.id.image_show);
            // Example: three URLs with two titles give a third row with empty text. Titles beyond
            // the URL count are never shown.
            itemTitle.setText(i < imageTitles.size() ? imageTitles.get(i) : "");
            Glide.with(mContext).load(imageUrls.get(i)).into(itemImage);
            images.addView(item);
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
                    // Does not dismiss the dialog. With a null listener the button has no effect.
                    listener.onClick(this, false);
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

}
