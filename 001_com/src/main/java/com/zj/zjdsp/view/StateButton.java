/*
 * Button whose alpha drops to 0.7 while pressed and returns to 1 otherwise; it is recomputed on
 * every drawable state change, so alpha set elsewhere gets overwritten.
 */
package com.zj.zjdsp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按下时变暗的按钮
 */
public class StateButton extends Button {
    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() ? 0.7f : 1f);
    }
}
