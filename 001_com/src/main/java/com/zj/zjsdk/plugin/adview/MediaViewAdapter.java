/*
 * Wraps a media view created by reflection from the class com.qq.e.ads.nativ.MediaView, or a plain
 * FrameLayout when that class cannot be built. Either view is laid out to fill its parent and
 * centered.
 */
package com.zj.zjsdk.plugin.adview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MediaViewAdapter extends AdViewBase{

    private ViewGroup view ;

    public MediaViewAdapter(Context context) {
        super(context);
        try {
            view=  (ViewGroup) Class.forName("com.qq.e.ads.nativ.MediaView").getConstructor(Context.class).newInstance(context);
        } catch (Throwable t) {
            view = new FrameLayout(context);
        }
    }

    @Override
    public String getViewName() {
        // Lets callers tell which view was built, "MediaView" or "FrameLayout".
        return view.getClass().getSimpleName();
    }

    @Override
    public ViewGroup getView() {
        return view;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        fl.gravity = Gravity.CENTER;
        return fl;
    }
}
