/*
 * Supplies a WheelView with its item count and the text of each item.
 */
package com.torritro.wheellocationselect.widget.adapters;

/**
 * 滚轮的数据：项数与每项文字
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
