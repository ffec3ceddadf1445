/*
 * Hosts a media view built by MediaViewAdapter and redirects child management into it. Each
 * constructor stores the context and calls setUpView, which adds the adapter's view as the frame's
 * own child. After that, addView, removeView and updateViewLayout act on this frame only for views
 * whose class name matches the adapter's view name. All other views go to the inner container.
 */
package com.zj.zjsdk.ad.natives;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zj.zjsdk.plugin.adview.MediaViewAdapter;
import com.zj.zjsdk.plugin.adview.AdViewBase;

public class ZjMediaView extends FrameLayout {

    private AdViewBase handler;

    /**
     * 自定义广告视图容器
     */
    private ViewGroup container;

    private Context context;

    public ZjMediaView(Context context) {
        super(context);
        this.context = context;
        setUpView();
    }

    public ZjMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Every constructor builds handler and container, so neither is null after construction.
        setUpView();
    }

    public ZjMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setUpView();
    }

    public ZjMediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setUpView();
    }

    /**
     * Runs from every constructor after super and uses super.addView, so the adapter view skips
     * the redirecting addView override below.
     */
    private void setUpView() {
        handler = new MediaViewAdapter(context);
        container = handler.getView();
        super.addView(container, handler.getLayoutParams());
    }

    /**
     * Compares exact class names, so a subclass of the adapter's view type counts as foreign and
     * is routed into the container.
     */
    private boolean isOwnView(View childView) {
        return childView.getClass().getName().equals(handler.getViewName());
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isOwnView(child)) {
            super.addView(child, params);
        } else if (container != null) {
            container.addView(child, params);
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void removeView(View child) {
        if (isOwnView(child)) {
            super.removeView(child);
        } else if (container != null) {
            container.removeView(child);
        }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        if (isOwnView(view)) {
            super.updateViewLayout(view, params);
        } else if (container != null) {
            container.updateViewLayout(view, params);
        }
    }
}
