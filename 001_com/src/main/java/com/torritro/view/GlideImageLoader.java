/*
 * Adapts Glide to the banner library's ImageLoader, passing each banner path straight to Glide and
 * into the ImageView.
 */
package com.torritro.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * ★,Glide图片加载器
 */
public class GlideImageLoader extends ImageLoader {
	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {

		Glide.with(context).load(path).into(imageView);

	}
}
