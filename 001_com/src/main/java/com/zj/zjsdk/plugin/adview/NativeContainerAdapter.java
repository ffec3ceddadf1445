/*
 * Wraps an ad container created by reflection from com.qq.e.ads.nativ.widget.NativeAdContainer, or
 * a FrameLayout when that class is absent or fails to construct, so getView never returns null.
 * The layout fills the parent in both directions.
 */
package com.zj.zjsdk.plugin.adview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeContainerAdapter extends AdContainerBase {
    private ViewGroup view;
    public NativeContainerAdapter(Context context) {
        super(context);
        try {
            view = (ViewGroup) Class.forName("com.qq.e.ads.nativ.widget.NativeAdContainer").getConstructor(Context.class).newInstance(context);
        } catch (Throwable e) {
            view = new FrameLayout(context);
        }
    }

    @Override
    public ViewGroup getView() {
        return view;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new FrameLayout.LayoutParams(-1, -1);
    }
}
