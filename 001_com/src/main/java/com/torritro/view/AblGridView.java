/*
 * A GridView that expands to the full height of its rows instead of scrolling within a fixed
 * height.
 */
package com.torritro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AblGridView extends GridView {


	public AblGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AblGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AblGridView(Context context) {
		super(context);
	}

	/**
	 * 设置不滚动
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two bits store
		// the mode; AT_MOST with it lets the grid measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
	 
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
 
}
