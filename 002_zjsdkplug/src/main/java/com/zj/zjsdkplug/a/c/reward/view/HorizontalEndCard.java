/*
 * Lays out a landscape end card: a one-line title and a description stacked at the top left, a
 * call-to-action button centred vertically at the right edge, and an ad badge in the bottom right
 * corner. FrameLayout gravity and margins place every child. setData copies the texts from
 * RewardParams, and the owner reaches the button through getCtaButton to attach click handling.
 */
package com.zj.zjsdkplug.a.c.reward.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zj.zjdsp.R;
import com.zj.zjdsp.view.StateButton;
import com.zj.zjsdkplug.a.c.reward.RewardParams;
import com.zj.zjsdkplug.util.ScreenUtils;

public class HorizontalEndCard extends FrameLayout {
    private TextView titleView;
    private TextView descView;
    private StateButton ctaButton;

    public HorizontalEndCard(@NonNull Context context) {
        super(context);
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        // unit is ScreenUtils.dp for 1 and every size below is a multiple of it; if unit is 3, for
        // example, 80 * unit is 240 px.
        int unit = ScreenUtils.dp(context, 1);

        {
            titleView = new TextView(context);
            // Text wider than 200 units is cut with an ellipsis on a single line.
            titleView.setMaxWidth(200 * unit);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 20 * unit);
            lp.setMargins(12 * unit, 18 * unit, 80 * unit, 0);
            titleView.setLayoutParams(lp);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setMaxLines(1);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(14);

            addView(titleView);
        }

        {
            descView = new TextView(context);
            descView.setMaxWidth(200 * unit);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 16 * unit);
            // A top margin of 46 units puts the description below the title, which spans 18 to 38
            // units from the top.
            lp.setMargins(12 * unit, 46 * unit, 80 * unit, 0);
            descView.setLayoutParams(lp);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setMaxLines(2);
            descView.setTextColor(Color.parseColor("#666666"));
            descView.setTextSize(12);
            addView(descView);
        }

        {
            ctaButton = new StateButton(context);
            LayoutParams lp = new LayoutParams(80 * unit, 30 * unit);
            // Pinned to the right middle, 8 units from the edge.
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            lp.setMargins(0, 0, 8 * unit, 0);
            ctaButton.setBackgroundResource(R.drawable.ad_ll_shape);
            ctaButton.setLayoutParams(lp);
            ctaButton.setGravity(Gravity.CENTER);
            ctaButton.setTextColor(Color.WHITE);
            ctaButton.setTextSize(12);
            addView(ctaButton);
        }

        {
            // Opaque white badge colour; the vertical card uses a translucent one.
            AdLogoView logoView = new AdLogoView(context, "#FFFFFFFF");
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END | Gravity.BOTTOM;
            lp.setMargins(0, 0, 8 * unit, 8 * unit);
            logoView.setLayoutParams(lp);
            addView(logoView);
        }
    }

    Button getCtaButton() {
        return ctaButton;
    }

    /**
     * Needs a non-null item, since its fields are read directly.
     */
    void setData(RewardParams item) {
        titleView.setText(item.title);
        descView.setText(item.description);
        ctaButton.setText(item.buttonText);
    }
}
