/*
 * Stand-in for the SDK's repackaged Glide 3 (com.zj.bumptech.glide): the loaded drawable, wrapping the one Glide 4 gives. Hands the work on to the
 * real Glide 4 library.
 */
package com.zj.bumptech.glide.load.resource.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * This is not Animatable, unlike Glide 3's GlideDrawable with isAnimated and setLoopCount.
 */
public class GlideDrawable extends Drawable {
    private final Drawable inner;

    public GlideDrawable(Drawable inner) {
        this.inner = inner;
        setBounds(inner.getBounds());
    }

    public Drawable getDrawable() {
        return inner;
    }

    @Override
    public void draw(Canvas canvas) {
        inner.setBounds(getBounds());
        inner.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        inner.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        inner.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return inner.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return inner.getIntrinsicHeight();
    }
}
