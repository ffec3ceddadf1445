/*
 * Same as NoScrollListview, adding only the constructor used when inflating from layout XML.
 */
package com.torritro.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的ListView（放在ScrollView中显示全部行），即 NoScrollListview
 */
public class MyListView extends NoScrollListview {
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
