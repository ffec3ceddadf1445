/*
 * Fits the generic navigation bar to NewType channels: each item view shows its channel name and
 * is checked only at the selected position.
 */
package com.torritro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.torritro.entity.NewType;

/**
 * 功能介绍;我的新闻频道导航条
 */
public class MyHorizontalNavigationBar extends HorizontalNavigationBar<NewType> {

    public MyHorizontalNavigationBar(Context context) {
        super(context);
    }

    public MyHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void renderingItemView(HorizontalNavigationItemView itemView, int position, int itemCheckPosition) {
        itemView.setChannelTitle(getItem(position).getName());
        // Every other position is set to unchecked, so rendering the items again clears an earlier
        // selection.
        itemView.setChecked(position==itemCheckPosition);
    }

    /**
     * Only delegates; all drawing comes from the parent class.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
