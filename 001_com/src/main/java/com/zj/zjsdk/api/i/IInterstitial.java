/*
 * Interstitial handle: load, then show by default, as a popup, or in a given Activity.
 */
package com.zj.zjsdk.api.i;

import android.app.Activity;

public interface IInterstitial {
    void loadAd(boolean isLoadOnly);

    void showAd();

    void showAsPopup();

    void showAd(Activity activity);
}
