/*
 * One prize cell: a 40 dp image above a single-line name on a rounded background. setItemDataBean
 * fills both from the bean, and setFocus swaps background and text colours so the panel can mark
 * the highlighted cell.
 */
package com.torritro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritro.entity.ItemDataBean;

/**
 * 九宫格抽奖面板中的一格：奖品图片 + 名称；转到时高亮
 */
public class PanelItemView extends LinearLayout implements ItemView {
    private ImageView image;
    private TextView name;
    /**
     * Kept as a field so setFocus recolours the same drawable instead of building a new
     * background.
     */
    private GradientDrawable background = new GradientDrawable();

    public PanelItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        background.setCornerRadius(8 * density);
        setBackground(background);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams((int) (40 * density), (int) (40 * density)));
        name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts in the unfocused colours.
        setFocus(false);
    }

    @Override
    public void setItemDataBean(ItemDataBean itemDataBean) {
        name.setText(itemDataBean.getName());
        // The image is loaded with Glide only for a non-empty address; otherwise the image view
        // keeps what it showed before, while the name is always replaced.
        if (itemDataBean.getImg() != null && itemDataBean.getImg().length() > 0) {
            Glide.with(getContext()).load(itemDataBean.getImg()).into(image);
        }
    }

    @Override
    public void setFocus(boolean isFocus) {
        background.setColor(isFocus ? Color.parseColor("#FF9800") : Color.parseColor("#FFF3E0"));
        name.setTextColor(isFocus ? Color.WHITE : Color.parseColor("#333333"));
    }
}
