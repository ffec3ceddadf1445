/*
 * Stand-in for the SDK's repackaged Glide 3 (com.zj.bumptech.glide): the target of a load. Hands the work on to the
 * real Glide 4 library.
 */
package com.zj.bumptech.glide.request.target;

public interface Target<R> {
}
