/*
 * Stand-in for the SDK's repackaged Glide 3 (com.zj.bumptech.glide): Glide.with(context).load(url).listener(..).dontTransform().into(imageView). Hands the work on to the
 * real Glide 4 library.
 */
package com.zj.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.zj.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zj.bumptech.glide.request.RequestListener;
import com.zj.bumptech.glide.request.target.Target;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static class RequestManager {
        private final Context context;

        RequestManager(Context context) {
            this.context = context;
        }

        public DrawableRequestBuilder load(String url) {
            return new DrawableRequestBuilder(context, url);
        }
    }

    public static class DrawableRequestBuilder {
        private final Context context;
        private final String url;
        private RequestListener<String, GlideDrawable> listener;
        private boolean dontTransform;

        DrawableRequestBuilder(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public DrawableRequestBuilder listener(RequestListener<String, GlideDrawable> listener) {
            this.listener = listener;
            return this;
        }

        public DrawableRequestBuilder dontTransform() {
            dontTransform = true;
            return this;
        }

        public void into(ImageView view) {
            // The listener is handed this empty Target rather than the target bound to the view,
            // as Glide 3 passes it, so a listener cannot reach the view through it.
            final Target<GlideDrawable> target = new Target<GlideDrawable>() {
            };
            com.bumptech.glide.RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(context).load(url);
            if (dontTransform) {
                builder = builder.dontTransform();
            }
            if (listener != null) {
                builder = builder.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> t, boolean isFirstResource) {
                        return listener.onException(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
                        return listener.onResourceReady(new GlideDrawable(resource), model, target, dataSource == DataSource.MEMORY_CACHE, isFirstResource);
                    }
                });
            }
            builder.into(view);
        }
    }
}
