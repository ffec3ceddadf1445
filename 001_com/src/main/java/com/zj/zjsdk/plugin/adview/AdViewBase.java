/*
 * Base for ad view wrappers with empty defaults: no name, no view, and full-width, wrap-height
 * layout parameters that subclasses replace.
 */
package com.zj.zjsdk.plugin.adview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AdViewBase  {
    protected Context context;
    public AdViewBase(Context context) {
        this.context = context;
    }
    public String getViewName() { return ""; }
    public ViewGroup getView() { return null; }
    public ViewGroup.LayoutParams getLayoutParams() {
        return new FrameLayout.LayoutParams(-1, -2);
    }

}
