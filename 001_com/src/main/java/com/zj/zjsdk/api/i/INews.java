package com.zj.zjsdk.api.i;

import android.view.ViewGroup;

/**
 * News handle with three loadAd overloads (container, position, none), lifecycle calls, a boolean
 * back-press result, a user id setter and hide.
 */
public interface INews {
   void loadAd(ViewGroup newsFragmentContainer);

   void loadAd(int position);

   boolean onBackPressed();
   void onResume();
   void onPause();
   void onDestroy();
   void setUserId(String userId);
   void hideAd();

   void loadAd();
}
