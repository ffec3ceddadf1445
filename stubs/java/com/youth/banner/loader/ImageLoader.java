/*
 * Stand-in for the youth Banner library (com.youth.banner, not on Maven Central): the image loader the app gives the
 * banner; it creates the page's ImageView and fills it from the page's image path.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
