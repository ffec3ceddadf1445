/*
 * A LinearLayout that inflates a layout holding a ViewFlipper and cycles notices through it, one
 * white TextView per notice, each sliding in from the bottom and out at the top. Flipping starts
 * at construction, before there is any text. setTextArraysAndClickListener fills the flipper
 * later. releaseResources stops the flipper and nulls it, so text must be set before release, not
 * after.
 */
package com.torritro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torritro.activity.R;
import com.torritro.entity.Notice;

import java.util.List;

public class MarqueeTextView extends LinearLayout {
    private ViewFlipper viewFlipper;
    private Context mContext;
    private List<Notice> textArrays;
    private MarqueeTextViewClickListener marqueeTextViewClickListener;
    private View marqueeTextView;

    public MarqueeTextView(Context context) {
        super(context);
        this.mContext = context;
        initBasicView();

    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initBasicView();

    }

    public void setTextArraysAndClickListener(List<Notice> textArrays, MarqueeTextViewClickListener marqueeTextViewClickListener) {
        this.textArrays = textArrays;
        this.marqueeTextViewClickListener = marqueeTextViewClickListener;
        initMarqueeTextView(textArrays, marqueeTextViewClickListener);
    }

    public void initBasicView() {
        // Inflated with a null parent, so the root's own layout params are ignored and replaced by
        // the ones passed to addView below.
        marqueeTextView = LayoutInflater.from(mContext).inflate(R.layout.marquee_textview_layout, null);
        LayoutParams params = new
                LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(marqueeTextView, params);
        viewFlipper = (ViewFlipper) marqueeTextView.findViewById(R.id.viewFlipper);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
        // Started here, the flipper is already cycling when the notice views are added later.
        viewFlipper.startFlipping();
    }

    public void initMarqueeTextView(List<Notice> textArrays, MarqueeTextViewClickListener marqueeTextViewClickListener) {
        // An empty list returns before clearing, so the previous notices stay on screen. A null
        // list throws.
        if (textArrays.size() == 0)
            return;
        viewFlipper.removeAllViews();
        for (int i = 0; i < textArrays.size(); i++) {
            TextView tv = new TextView(mContext);
            tv.setText(textArrays.get(i).getTitle());
            // The notice id goes into the tag so the shared click listener can tell which notice
            // was tapped through view.getTag().
            tv.setTag(textArrays.get(i).getId());
            tv.setTextColor(getResources().getColor(cj.mobile.R.color.white));
            tv.setOnClickListener(marqueeTextViewClickListener);
            LayoutParams params = new
                    LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            viewFlipper.addView(tv, params);
        }
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        // With both guards, a second call does nothing.
        if (marqueeTextView != null) {
            if (viewFlipper != null) {
                viewFlipper.stopFlipping();
                viewFlipper.removeAllViews();
                viewFlipper = null;
            }
            marqueeTextView = null;
        }

    }

}
