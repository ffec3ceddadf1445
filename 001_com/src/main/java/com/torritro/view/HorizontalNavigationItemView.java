/*
 * One item of the navigation bar: a single-line title above a short coloured underline, both
 * switched by setChecked between a highlight colour and a normal colour.
 */
package com.torritro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 导航条中的一个频道：标题 + 选中时的下划线
 */
public class HorizontalNavigationItemView extends LinearLayout {
    private static final int COLOR_CHECKED = Color.parseColor("#E53935");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private TextView titleView;
    private View indicator;

    public HorizontalNavigationItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        // Height 0 with weight 1 lets the title take all the height left after the 3 dp underline.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        indicator = new View(context);
        indicator.setBackgroundColor(COLOR_CHECKED);
        addView(indicator, new LayoutParams(dp(24), dp(3)));
        setChecked(false);
    }

    public void setChannelTitle(String title) {
        titleView.setText(title);
    }

    public void setChecked(boolean checked) {
        titleView.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
        // INVISIBLE rather than GONE keeps the underline's space, so the title does not move when
        // the item is checked.
        indicator.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    private int dp(int value) {
        // Converts dp to pixels rounding to nearest: 12 dp at density 2.75 is 33 + 0.5, stored as
        // 33.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
