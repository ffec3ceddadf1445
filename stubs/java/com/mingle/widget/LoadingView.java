/*
 * Stand-in for ShapeLoadingView (com.mingle.widget, not on Maven Central): a loading indicator: a spinning progress
 * circle with a text under it.
 */
package com.mingle.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingView extends LinearLayout {
    private TextView loadingText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        loadingText = new TextView(context);
        loadingText.setTextColor(Color.parseColor("#666666"));
        loadingText.setGravity(Gravity.CENTER);
        addView(loadingText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLoadingText(CharSequence text) {
        loadingText.setText(text);
    }
}
