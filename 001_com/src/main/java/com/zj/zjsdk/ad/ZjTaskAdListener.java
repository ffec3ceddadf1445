/*
 * Receives the Fragment that ZjTaskAd.loadTaskAd gets back, or errors.
 */
package com.zj.zjsdk.ad;

import androidx.fragment.app.Fragment;

public interface ZjTaskAdListener {
    void onZjAdLoaded(Fragment fragment);

    void onZjAdError(ZjAdError error);
}
