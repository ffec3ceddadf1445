/*
 * A GridView that acts as its own scroll listener and, each time scrolling comes to rest, tells
 * the registered callbacks whether the first or the last item is showing. Registering either
 * callback installs the view as its own OnScrollListener. The top and bottom checks run
 * separately, so a grid whose items all fit on screen fires both.
 */
package com.torritro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.GridView;

public class MainHeadGrideView extends GridView implements AbsListView.OnScrollListener{
    private int count = 10;// 设置默认每页显示的数据条数
    private int num = 1;//当前页数
    private OnScrollBottomListener Bottomlistener;
    private OnScrollTopListener Toplistener;
    public interface OnScrollBottomListener {
        public void onScrollBottom(int count);
    }

    public interface OnScrollTopListener {
        public void onScrollTop();
    }


    public MainHeadGrideView(Context context) {
        super(context);
    }

    public MainHeadGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
 
    }
 
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {//滑动监听
 
        switch(scrollState){
            case SCROLL_STATE_IDLE:
                Log.v("onScrollStateChanged","已经停止：SCROLL_STATE_IDLE");

                // Checked only on SCROLL_STATE_IDLE, so a fling that passes the top fires nothing,
                // while each stop at the top fires again.
                if (view.getFirstVisiblePosition() == 0) {
                    //滚动到顶部啦。。。可以撤销权限
                    Log.v("onScrollStateChanged","到顶部啦。可以撤销权限");

                     if (Toplistener != null) {
                         Toplistener.onScrollTop();
                     }
                }
                // With 20 items, last visible position 19 equals getCount() - 1 and the listener
                // gets 20. An empty grid gives -1 == -1 and would fire with 0.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // 滑动到底部啦，当前item数count;
                    Log.v("onScrollStateChanged","到底部啦。可以请求刷新");
                    if(Bottomlistener!=null){
                        Bottomlistener.onScrollBottom(view.getCount());
                    }
                }
                break;
            case SCROLL_STATE_FLING:
                Log.v("onScrollStateChanged","开始滚动：SCROLL_STATE_FLING");
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                Log.v("onScrollStateChanged","正在滚动：SCROLL_STATE_TOUCH_SCROLL");
                break;
        }
 
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        // A later setOnScrollListener call with another listener would replace this one and
        // silence both callbacks.
        this.setOnScrollListener(this);
        Bottomlistener = listener;
    }
    public void setOnScrollTopListener(OnScrollTopListener listener) {
        this.setOnScrollListener(this);
        Toplistener = listener;
    }
    /**
     * Only the callback is dropped; the view stays its own scroll listener, so the checks still
     * run but notify nobody.
     */
    public void removeOnScrollBottomListener() {
        this.Bottomlistener = null;
    }

    public void removeOnScrollTopListener() {
        this.Toplistener = null;
    }
 
}
