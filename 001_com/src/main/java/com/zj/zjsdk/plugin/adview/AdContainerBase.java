/*
 * Base for ad container wrappers; subclasses supply the view, and the default layout is full width
 * with wrapped height (-1, -2).
 */
package com.zj.zjsdk.plugin.adview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AdContainerBase {
    protected Context context;
    public AdContainerBase(Context context) {
        this.context = context;
    }
    public ViewGroup getView() { return null; }
    public android.view.ViewGroup.LayoutParams getLayoutParams() {
        return new FrameLayout.LayoutParams(-1, -2);
    }
}
