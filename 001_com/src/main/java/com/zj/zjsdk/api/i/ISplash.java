/*
 * Splash handle that either fetches and later shows into a container or does both in one call. It
 * also has a permission check, a check taking a request code with grant results, and a reward
 * listener setter.
 */
package com.zj.zjsdk.api.i;

import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdRewardListener;

public interface ISplash {
    void fetchAdOnly();

    void showAd(ViewGroup container);

    void fetchAndShowIn(ViewGroup container);

    boolean checkAndRequestPermission();

    boolean hasAllPermissionsGranted(int requestCode, int[] grantResults);

    void setRewardListener(ZjAdRewardListener listener);
}
