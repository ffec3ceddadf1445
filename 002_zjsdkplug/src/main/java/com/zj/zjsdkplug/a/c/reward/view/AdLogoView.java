/*
 * Draws a small ad badge: an icon image with a centred text label on top of it in a FrameLayout,
 * over a rounded shape filled with the colour passed to the constructor. The background drawable
 * is built in onLayout, on the first layout and again whenever the bounds change.
 */
package com.zj.zjsdkplug.a.c.reward.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zj.zjdsp.R;
import com.zj.zjsdkplug.util.ScreenUtils;

public class AdLogoView extends FrameLayout {
    /**
     * Parsed with Color.parseColor in onLayout, so it must be a "#RRGGBB" or "#AARRGGBB" string; a
     * bad value throws during layout, not in the constructor.
     */
    private final String colorHex;
    private ShapeDrawable background;

    public AdLogoView(@NonNull Context context, String colorHex) {
        super(context);

        this.colorHex = colorHex;

        // Margins of 2 dp on every side; a parent may replace these layout params, as both end
        // cards do.
        int pixel2 = ScreenUtils.dp(context, 2);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pixel2, pixel2, pixel2, pixel2);
        lp.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(lp);

        buildLogo(context);
    }

    /**
     * The icon is 10 dp square at the top left, and the label starts 12 dp in, so it sits 2 dp
     * right of the icon and shares its 10 dp height.
     */
    private void buildLogo(Context context) {
        int width = ScreenUtils.dp(context, 10);
        int margin = ScreenUtils.dp(context, 12);

        {
            ImageView image = new ImageView(context);
            image.setLayoutParams(new LayoutParams(width, width));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(R.drawable.zj_ad_logo_reward_full_);
            addView(image);
        }

        {
            TextView text = new TextView(context);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
            lp.setMargins(margin, 0, 0, 0);
            text.setLayoutParams(lp);
            text.setTextColor(Color.parseColor("#999999"));
            // setTextSize(float) uses sp, so this is 8 sp.
            text.setTextSize(8);
            text.setGravity(Gravity.CENTER);
            text.setText("广告");
            addView(text);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (background == null || changed) {
            // The radius of 4 is in pixels, not dp, so the corners look smaller on denser screens.
            float radius = 4;
            float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            // Insets of 0 on three sides and 20 px at the bottom leave an inner rectangle that is
            // cut out of the shape, so the fill covers only a 20 px strip along the bottom edge.
            RectF insetR = new RectF(0, 0, 0, 20);
            RoundRectShape rr = new RoundRectShape(outerR, insetR, null);
            background = new ShapeDrawable(rr);
            background.getPaint().setColor(Color.parseColor(colorHex));
            background.getPaint().setStyle(Paint.Style.FILL);
            // Zero drawable padding means setBackground adds no padding that would push the icon
            // and label inward.
            background.setPadding(new Rect(0, 0, 0, 0));
            setBackground(background);
        }
    }
}
