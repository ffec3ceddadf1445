/*
 * Lays out a portrait end card: a large centred title, a centred description below it, a
 * full-width call-to-action button under both, and a translucent ad badge in the bottom left
 * corner. FrameLayout gravity and margins place every child. setData fills the texts from
 * RewardParams, and the owner takes the button from getCtaBtn to attach click handling.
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

public class VerticalEndCard extends FrameLayout {
    private TextView titleView;
    private TextView descView;
    private StateButton ctaButton;

    public VerticalEndCard(@NonNull Context context) {
        super(context);
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        // unit is ScreenUtils.dp for 1, and every size below is a multiple of it.
        int unit = ScreenUtils.dp(context, 1);

        {
            titleView = new TextView(context);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 27 * unit);
            lp.setMargins(0, 30 * unit, 0, 0);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            titleView.setLayoutParams(lp);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setMaxLines(1);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(20);

            addView(titleView);
        }

        {
            descView = new TextView(context);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 27 * unit);
            // The title spans 30 to 57 units from the top, so a description starting at 72 leaves
            // a 15-unit gap.
            lp.setMargins(0, 72 * unit, 0, 0);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            descView.setLayoutParams(lp);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setMaxLines(2);
            descView.setTextColor(Color.parseColor("#333333"));
            descView.setTextSize(14);
            addView(descView);
        }

        {
            ctaButton = new StateButton(context);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40 * unit);
            // The button starts at 129 units, below the description that ends at 99, and its
            // 20-unit side margins make it the card width minus 40 units. If the card wraps its
            // content, this button sets its height: 129 + 40 + 20 = 189 units.
            lp.setMargins(20 * unit, 129 * unit, 20 * unit, 20 * unit);
            ctaButton.setBackgroundResource(R.drawable.ad_ll_shape);
            ctaButton.setLayoutParams(lp);
            ctaButton.setGravity(Gravity.CENTER);
            ctaButton.setTextColor(Color.WHITE);
            ctaButton.setTextSize(16);
            addView(ctaButton);
        }

        {
            // The BB alpha makes the badge background translucent white, unlike the opaque one on
            // the horizontal card.
            AdLogoView logoView = new AdLogoView(context, "#BBFFFFFF");
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Bottom gravity with an 8-unit left margin pins the badge to the lower left corner.
            lp.gravity = Gravity.BOTTOM;
            lp.setMargins(8 * unit, 0, 0, 8 * unit);
            logoView.setLayoutParams(lp);
            addView(logoView);
        }
    }

    Button getCtaBtn() {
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
