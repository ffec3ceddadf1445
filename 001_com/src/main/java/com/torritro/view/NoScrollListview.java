/*
 * A ListView that measures to the full height of its rows, so it can sit inside a scrolling
 * container without scrolling itself.
 */
package com.torritro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 这是一个不能滚动的Listview
 *
 */
public class NoScrollListview extends ListView{
    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is forced; the width keeps the parent's spec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
