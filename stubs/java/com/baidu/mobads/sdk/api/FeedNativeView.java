// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.standin.ad.StandIn;

/** The SDK's template view for a feed ad: the plain ad view holding the response's title. */
public class FeedNativeView extends FrameLayout {
    private XAdNativeResponse adData;
    private StyleParams styleParams;

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse data) {
        adData = data;
        removeAllViews();
        addView(StandIn.view(getContext(), data == null ? null : data.getTitle()),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void changeViewLayoutParams(StyleParams params) {
        styleParams = params;
    }
}
