/*
 * Wheel adapter backed by a list, whose items are shown through their toString.
 */
package com.torritro.wheellocationselect.widget.adapters;

import android.content.Context;

import java.util.List;

/**
 * 以列表为数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private Context context;
    private List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes and null items give an empty string, so drawing never gets null
        // text.
        if (index >= 0 && index < getItemsCount()) {
            T item = items.get(index);
            return item == null ? "" : item.toString();
        }
        return "";
    }
}
