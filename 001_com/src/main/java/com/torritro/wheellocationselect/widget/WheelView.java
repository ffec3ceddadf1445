/*
 * Draws a vertical list of text items from a WheelViewAdapter with the current item centred
 * between two lines, and changes the current item by dragging or tapping. Dragging shifts the rows
 * by an offset and switches to the neighbouring item each time it passes half an item height,
 * telling listeners at each switch; releasing snaps back, and a short tap picks the row tapped.
 * Only currentItem and offset decide what is drawn.
 */
package com.torritro.wheellocationselect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torritro.wheellocationselect.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示若干项，中间一项为选中项；上下拖动或点击上下的项改变选中项
 */
public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private Paint textPaint;
    private Paint selectedPaint;
    private Paint linePaint;
    private int itemHeight;
    private float lastY;
    private float downY;
    /**
     * Pixel shift of the rows during a drag, kept within half an item height while a neighbour
     * exists, and reset to 0 on release.
     */
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint = new Paint(textPaint);
        selectedPaint.setColor(Color.parseColor("#333333"));
        selectedPaint.setTextSize(16 * density);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#E0E0E0"));
        linePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // A shorter adapter pulls the selection back to its last item, or to 0 when empty;
        // listeners are not told of this change.
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        offset = 0;
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped: with 10 items, 12 becomes 9 and -3 becomes 0.
        // Listeners hear only a real change.
        index = Math.max(0, Math.min(count - 1, index));
        offset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /**
     * 以当前选中项通知所有监听（用于初始化时填充选中结果）
     */
    public void notifyChangingListeners() {
        notifyChangingListeners(currentItem, currentItem);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy so a listener may add or remove listeners during the callback.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The wanted height is one row per visible item, 5 x 40 dp by default, limited by the
        // parent's spec.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        float centerX = getWidth() / 2f;
        float centerY = height / 2f;
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        int count = getItemsCount();
        // One extra row on each side, 7 rows for 5 visible, so rows sliding in during a drag are
        // already drawn; indexes outside the adapter are skipped.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            float y = centerY + (i - currentItem) * itemHeight + offset;
            Paint paint = i == currentItem ? selectedPaint : textPaint;
            // Subtracting the mean of ascent and descent puts the text's vertical middle on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(viewAdapter.getItemText(i).toString(), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Returns true even when disabled or empty, so the touches are consumed here.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downY = lastY;
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半项时切换到相邻项
                while (offset > itemHeight / 2f && currentItem > 0) {
                    offset -= itemHeight;
                    moveTo(currentItem - 1);
                }
                while (offset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
                    offset += itemHeight;
                    moveTo(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release within a quarter row of the press counts as a tap. In a view 200 px
                // tall with 40 px rows, a tap at y 170 gives round(70 / 40) = 2, selecting the
                // item two below.
                if (Math.abs(event.getY() - downY) < itemHeight / 4f) {
                    // 点击：选中点到的项
                    int step = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    offset = 0;
                    setCurrentItem(currentItem + step, true);
                }
                // Any drag ends snapped back on the current item with no leftover offset.
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }

    private void moveTo(int index) {
        int old = currentItem;
        currentItem = index;
        notifyChangingListeners(old, currentItem);
    }
}
