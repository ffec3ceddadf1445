/*
 * Stand-in for the youth Banner library (com.youth.banner, not on Maven Central): an image carousel. Shows one page per
 * image through the ImageLoader it is given, with the page's title below it, moves to the next page every delay time
 * when auto play is on, and reports a tap with OnBannerClick(position).
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<Object>();
    private List<String> titles = new ArrayList<String>();
    private OnBannerListener listener;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private int current = 0;
    private ImageView imageView;
    private TextView titleView;
    private int bannerStyle;
    private int indicatorGravity;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                showPage((current + 1) % images.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.parseColor("#EEEEEE"));
    }

    /**
     * The style is only stored here. The title bar shows whenever the page has a title, and no
     * indicator is drawn, whereas the library chooses its indicator and title display from this
     * style.
     */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * The transformer class is ignored here, unlike the youth Banner library, which builds a page
     * transformer from it; pages change without animation.
     */
    public Banner setBannerAnimation(Class<?> transformer) {
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * One ImageView is reused for every page, and pages change only by the timer. The library
     * keeps its pages in a ViewPager that the user can also swipe.
     */
    public Banner start() {
        removeAllViews();
        removeCallbacks(next);
        imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(Color.parseColor("#66000000"));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && images.size() > 0) {
                    listener.OnBannerClick(current);
                }
            }
        });
        current = 0;
        if (images.size() > 0) {
            showPage(0);
        }
        if (autoPlay && images.size() > 1) {
            postDelayed(next, delayTime);
        }
        return this;
    }

    private void showPage(int position) {
        current = position;
        if (imageLoader != null) {
            imageLoader.displayImage(getContext(), images.get(position), imageView);
        }
        boolean hasTitle = titles != null && position < titles.size();
        titleView.setText(hasTitle ? titles.get(position) : "");
        titleView.setVisibility(hasTitle ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
