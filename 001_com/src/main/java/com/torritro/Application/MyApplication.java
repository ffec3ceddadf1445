/*
 * Stores itself as the static instance in onCreate, then initialises the image loader and the ad
 * SDKs; until that has run, getInstance returns null and getAppContext throws. Activities register
 * through addActivity and build request URLs by appending HttpToPc paths to getNewURL. getOptions
 * and getAnimateFirstListener supply the image display settings: memory and disk caching with
 * RGB_565 bitmaps, and a fade-in that plays only the first time a given URI is shown in the
 * process.
 */
package com.torritro.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 全局Application：单例、服务器地址、打开的Activity列表、图片加载配置
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private List<Activity> activityList = new LinkedList<Activity>();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance and getAppContext work for the rest of this method and
        // for everything started after it.
        instance = this;
        // ImageLoader must be initialised before its first display call, so this runs before any
        // activity can start.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 广告SDK：CJ 的应用ID与各渠道开关，OSET 初始化
        cj.mobile.net.DeviceInfo.appId = "YOUR_CJ_APP_ID";
        // Screen width in pixels, taken from the current display metrics.
        cj.mobile.net.DeviceInfo.screenWidth = getResources().getDisplayMetrics().widthPixels;
        // A chained assignment: all six flags receive the same true value.
        cj.mobile.net.DeviceInfo.isDownloading = cj.mobile.net.DeviceInfo.isInitialized = cj.mobile.net.DeviceInfo.isLoading
                = cj.mobile.net.DeviceInfo.isShowing = cj.mobile.net.DeviceInfo.isFinished = cj.mobile.net.DeviceInfo.isReady = true;
        // Success is ignored; a failed init is only logged under the tag osetInit.
        com.kc.openset.OSETSDK.getInstance().init(this, "YOUR_OSET_APP_KEY", new com.kc.openset.listener.OSETInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String message) {
                android.util.Log.e("osetInit", message);
            }
        });
        com.zj.zjsdk.ZjSdk.init(this, "YOUR_ZJ_APP_ID");
    }

    /**
     * 服务器地址；系统属性 torritro.url 可指向其他服务器
     */
    public String getNewURL() {
        // Read on every call, so a property set later takes effect on the next request; the
        // default has no trailing slash, and callers append HttpToPc paths directly.
        return System.getProperty("torritro.url", "http://localhost:8080");
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static DisplayImageOptions getOptions() {
        // Builds a new options object on each call; RGB_565 decodes at 2 bytes per pixel instead
        // of 4, and EXIF orientation is honoured.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public ImageLoadingListener getAnimateFirstListener() {
        return animateFirstListener;
    }

    /**
     * 图片第一次显示时淡入
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static, so the record is shared by every listener instance and lasts for the whole
         * process.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load passes no bitmap and gets no animation; the cast expects the listener
            // to be attached only to ImageView targets.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only the first completed display of a URI fades in over 500 ms; later displays
                // of the same URI appear at once.
                if (!displayedImages.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
