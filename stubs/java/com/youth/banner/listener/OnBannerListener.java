/*
 * Stand-in for the youth Banner library (com.youth.banner, not on Maven Central): the click listener of a banner page.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
