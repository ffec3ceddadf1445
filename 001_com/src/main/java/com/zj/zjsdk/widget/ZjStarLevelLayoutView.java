/*
 * Horizontal row of five star characters whose text color shows a rating. setRating gives the
 * first rating stars the highlight color and the rest the base color. The constructor starts the
 * row at zero.
 */
package com.zj.zjsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 星级评分（5颗星）
 */
public class ZjStarLevelLayoutView extends LinearLayout {
    private static final int MAX = 5;

    public ZjStarLevelLayoutView(Context context) {
        this(context, null);
    }

    public ZjStarLevelLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            addView(star);
        }
        // Rating 0 gives every star the base color.
        setRating(0);
    }

    public void setRating(int rating) {
        // For rating 3, children 0 to 2 get the highlight color and 3 to 4 the base color; ratings
        // of 5 or more highlight all stars, and 0 or below highlight none.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? Color.parseColor("#FFB400") : Color.parseColor("#CCCCCC"));
        }
    }
}
