/*
 * Stand-in for AutoVerticalTextview (com.paradoxie.autoscrolltextview, not on Maven Central): a one-line news ticker
 * that shows the texts of its list in turn, each sliding up into place after the still time.
 */
package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private float textSize = 14;
    private int padding = 5;
    private int textColor = 0xFF333333;
    private long stillTime = 3000;
    private ArrayList<String> textList = new ArrayList<String>();
    private int currentId = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 0) {
                currentId = (currentId + 1) % textList.size();
                setText(textList.get(currentId));
            }
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** size in sp, padding in px, text colour; creates the two text views the ticker switches between */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    public void setAnimTime(long animDuration) {
        TranslateAnimation in = new TranslateAnimation(0, 0, 100, 0);
        in.setDuration(animDuration);
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -100);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        this.stillTime = time;
    }

    public void setTextList(ArrayList<String> titles) {
        textList = new ArrayList<String>(titles);
        currentId = -1;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(scroll);
        handler.post(scroll);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(textSize);
        return t;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scroll);
        super.onDetachedFromWindow();
    }
}
