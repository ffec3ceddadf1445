/*
 * Builds a horizontally scrolling row of item views, one per data item, inside a single horizontal
 * LinearLayout. A subclass decides how each item looks through renderingItemView, which runs for
 * every item whenever the list or the selected position changes. A click selects the item, scrolls
 * it to the middle and then tells every registered listener; setCurrentChannelItem does the same
 * without telling listeners. setChannelSplit must come before setItems, because layout parameters
 * are chosen only while item views are created.
 */
package com.torritro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向频道导航条：每项由子类 renderingItemView 绘制；点击一项时选中它并通知监听。
 * channelSplit 为 true 时各项平分宽度，否则按内容宽度排列并可横向滚动。
 */
public abstract class HorizontalNavigationBar<T> extends HorizontalScrollView {
    private LinearLayout container;
    private List<T> items = new ArrayList<T>();
    private List<HorizontalNavigationItemView> itemViews = new ArrayList<HorizontalNavigationItemView>();
    private List<OnHorizontalNavigationSelectListener> listeners = new ArrayList<OnHorizontalNavigationSelectListener>();
    private int currentPosition = 0;
    private boolean channelSplit = false;

    public HorizontalNavigationBar(Context context) {
        this(context, null);
    }

    public HorizontalNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.WHITE);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract void renderingItemView(HorizontalNavigationItemView itemView, int position, int itemCheckPosition);

    public void setChannelSplit(boolean channelSplit) {
        this.channelSplit = channelSplit;
        // With fillViewport the container is stretched to the bar's width, which lets weighted
        // items share it equally.
        setFillViewport(channelSplit);
    }

    public void setItems(List<T> items) {
        this.items = items;
        // Item views are rebuilt from scratch; registered selection listeners stay.
        container.removeAllViews();
        itemViews.clear();
        for (int i = 0; i < items.size(); i++) {
            // A final copy lets each click listener keep its own position.
            final int position = i;
            HorizontalNavigationItemView itemView = new HorizontalNavigationItemView(getContext());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentChannelItem(position);
                    for (OnHorizontalNavigationSelectListener listener : listeners) {
                        listener.select(position);
                    }
                }
            });
            // Split mode gives every item width 0 and weight 1, so all items get the same width;
            // otherwise each item is as wide as its content and the row can scroll.
            LinearLayout.LayoutParams params = channelSplit
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            container.addView(itemView, params);
            itemViews.add(itemView);
        }
        // A selection past the end of the new list falls back to the first item; an empty list
        // leaves position 0 with nothing drawn.
        if (currentPosition >= items.size()) {
            currentPosition = 0;
        }
        renderingItems();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void addOnHorizontalNavigationSelectListener(OnHorizontalNavigationSelectListener listener) {
        // The same listener added twice is notified only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 选中一项（只改变显示，不通知监听）
     */
    public void setCurrentChannelItem(int position) {
        currentPosition = position;
        renderingItems();
        // Any position is stored and rendered, but scrolling happens only for a position that has
        // a view.
        if (position >= 0 && position < itemViews.size()) {
            final View itemView = itemViews.get(position);
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the item in the bar: an item at left 300 with width 100 in a bar 400
                    // wide scrolls to 300 - 150 = 150. The post delays reading getLeft and
                    // getWidth so newly added views can be laid out first.
                    smoothScrollTo(itemView.getLeft() - (getWidth() - itemView.getWidth()) / 2, 0);
                }
            });
        }
    }

    private void renderingItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            renderingItemView(itemViews.get(i), i, currentPosition);
        }
    }

    public interface OnHorizontalNavigationSelectListener {
        void select(int position);
    }
}
