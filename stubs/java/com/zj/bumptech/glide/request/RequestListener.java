/*
 * Stand-in for the SDK's repackaged Glide 3 (com.zj.bumptech.glide): the load listener (return true to keep Glide from setting the result). Hands the work on to the
 * real Glide 4 library.
 */
package com.zj.bumptech.glide.request;

import com.zj.bumptech.glide.request.target.Target;

public interface RequestListener<T, R> {
    boolean onException(Exception e, Object model, Target target, boolean isFirstResource);

    boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource);
}
