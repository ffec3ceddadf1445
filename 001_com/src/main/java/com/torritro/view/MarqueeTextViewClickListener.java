/*
 * Click callback type for marquee notices; it only redeclares View.OnClickListener's onClick.
 */
package com.torritro.view;

import android.view.View;

public interface MarqueeTextViewClickListener  extends View.OnClickListener{
      @Override
      void onClick(View view);
}
