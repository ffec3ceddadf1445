/*
 * Gives every subclassing activity one shared static image loader, taken from
 * ImageLoader.getInstance() when the class loads.
 */
package com.torritro.unit;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Activity基类：共用的图片加载器（在MyApplication中初始化）
 */
public class BaseActivity extends AppCompatActivity {
    public static ImageLoader imageLoader = ImageLoader.getInstance();
}
