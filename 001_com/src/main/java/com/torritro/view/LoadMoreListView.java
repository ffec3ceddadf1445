/*
 * Adds a hidden footer row to a ListView and, when scrolling stops with the last row in view,
 * shows the footer and calls the load-more listener once. isLoading blocks further calls until the
 * caller reports the end with setLoadCompleted, which hides the footer again.
 */
package com.torritro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torritro.activity.R;

/**
 * 上拉加载更多的ListView：滑到底部时显示“正在加载”并回调 onloadMore，
 * 加载结束后由调用方调用 setLoadCompleted。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private TextView footer;
    private boolean isLoading = false;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footer = new TextView(context);
        // 12 dp of padding above and below, truncated to whole pixels.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.parseColor("#999999"));
        footer.setText(R.string.load_more);
        // The footer is added as not selectable, then hidden so it takes no space until a load
        // starts.
        addFooterView(footer, null, false);
        footer.setVisibility(GONE);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadCompleted() {
        isLoading = false;
        footer.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so the last visible position equals getCount() - 1 only
        // when the footer row itself is reached; requiring more than one row means a list holding
        // only the footer never triggers a load.
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && onLoadMoreListener != null
                && getLastVisiblePosition() == getCount() - 1 && getCount() > 1) {
            isLoading = true;
            footer.setVisibility(VISIBLE);
            onLoadMoreListener.onloadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadMoreListener {
        void onloadMore();
    }
}
