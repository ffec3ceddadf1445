/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not on Maven Central): hosts its content child; when the
 * user drags up while the content cannot scroll further down, it shows a "loading" footer and calls onLoadMore once,
 * until the app calls finishLoadMore. Pull-down refresh is not offered (the app switches it off).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableRefresh = true;
    private boolean loading = false;
    private float downY;
    private int touchSlop;
    private TextView footer;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = new TextView(context);
        footer.setText("正在加载...");
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.parseColor("#666666"));
        footer.setBackgroundColor(Color.parseColor("#EEEEEE"));
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * The value is only stored, because this stub has no pull-down refresh; in the library, true
     * lets the user pull down to refresh.
     */
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        loading = false;
        footer.setVisibility(GONE);
        return this;
    }

    /** the content child: the first child that is not the footer */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != footer) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void loadMore() {
        if (loading || onLoadMoreListener == null) {
            return;
        }
        loading = true;
        footer.setVisibility(VISIBLE);
        footer.bringToFront();
        onLoadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                if (downY - ev.getY() > touchSlop && content != null && !content.canScrollVertically(1)) {
                    loadMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
