/*
 * Hosts a container view from NativeContainerAdapter and sends children into it. setUpView, called
 * by each constructor, adds the adapter's view as the frame's own child through super.addView.
 * After that, addView, removeView and updateViewLayout act on this frame itself only for instances
 * of a class looked up by name at runtime. Every other view goes to the inner container.
 */
package com.zj.zjsdk.ad.natives;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zj.zjsdk.plugin.adview.AdContainerBase;
import com.zj.zjsdk.plugin.adview.NativeContainerAdapter;

public class ZjNativeAdContainer extends FrameLayout {

    /**
     * 自定义广告视图容器
     */
    private ViewGroup container;
    private Context context;

    public ZjNativeAdContainer(Context context) {
        super(context);

        this.context = context;
        setUpView();
    }

    public ZjNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Every constructor builds the inner container, so ordinary children are never dropped.
        setUpView();
    }

    public ZjNativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setUpView();
    }

    public ZjNativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setUpView();
    }

    private void setUpView() {
        AdContainerBase nativeContainerAdapter = new NativeContainerAdapter(context);
        container = nativeContainerAdapter.getView();
        super.addView(container, nativeContainerAdapter.getLayoutParams());
    }

    /**
     * Resolves the class by name on each call. When the class is absent or the lookup throws, the
     * result is false, so every child counts as ordinary and goes to the inner container.
     */
    private boolean isNativeAdView(View childView) {
        try {
            return Class.forName("com.qq.e.ads.nativ.widget.NativeAdContainer").isInstance(childView);
        } catch (Throwable ignore) {
            return false;
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isNativeAdView(child)) {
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
        // The child is first removed from this frame's own children whatever its type. The branch
        // below then also removes it from this frame or from the inner container.
        super.removeView(child);

        if (isNativeAdView(child)) {
            super.removeView(child);
        } else if (container != null) {
            container.removeView(child);
        }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        if (isNativeAdView(view)) {
            super.updateViewLayout(view, params);
        } else if (container != null) {
            container.updateViewLayout(view, params);
        }
    }
}
