/*
 * Shows a single-image floating ad for a slot and opens its target page in the SDK's web view when
 * tapped. The constructor looks up the slot config, then keeps the image and click URLs from the
 * first tier of the first item. If the slot has no items, it reports error 999999 instead. loadAd
 * then inflates the layout into the caller's container, loads the image with Glide and attaches
 * the click handler. A successful image load fires loaded and shown together. Image failures and
 * page-open failures are each reported to the listener with their own code.
 */
package com.zj.zjsdkplug.ad2;

import com.zj.zjsdkplug.base.loader.AdLoader;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zj.bumptech.glide.Glide;
import com.zj.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zj.bumptech.glide.request.RequestListener;
import com.zj.bumptech.glide.request.target.Target;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdListener;
import com.zj.zjsdk.api.i.ISuspend;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.core.web.WebLauncher;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.lang.ref.WeakReference;

public class SuspendAd extends AdLoader implements ISuspend {

    private final ZjAdListener listener;
    /**
     * Type key used both for the slot config lookup and for click and error reporting; the stats
     * object is tagged separately with "H5".
     */
    private static final String adType = "H5AD";
    private final ViewGroup container;
    private final String slotId;
    private ZjUser user;

    public SuspendAd(Activity activity, String slotId, ViewGroup container, ZjUser user, ZjAdListener listener) {
        this.stats = new AdParams(slotId, "H5");
        this.activityRef = new WeakReference<>(activity);
        this.container = container;
        this.slotId = slotId;
        this.user = user;
        this.listener = listener;
        // The request time is recorded before the config lookup and its early return, so it is set
        // even when no slot is found.
        markRequestTime();

        AdSlot2 adSlot = fetchAdConfig(slotId, adType);
        // A missing slot, a null item list or an empty one all end construction here with error
        // 999999, leaving clickUrl and imageUrl null.
        if (adSlot == null || adSlot.pdItems == null || adSlot.pdItems.size() <= 0) {
            listener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
            return;
        }
        // Only the first tier of the first item is used; an empty tiers list would throw
        // IndexOutOfBoundsException out of the constructor.
        AdItem adItem = adSlot.pdItems.get(0).tiers.get(0);
        notifyStartByIds(slotId, adItem.platform);
        this.clickUrl = adItem.url;
        // The image address is read from the tier's extras under the key "image".
        this.imageUrl = adItem.extras.getString("image");
    }

    private String clickUrl, imageUrl;

    @Override
    public void loadAd() {
        // attachToRoot is false so the view is added explicitly below, after the container's
        // previous children are cleared.
        View adView = LayoutInflater.from(activityRef.get()).inflate(R.layout.zj_suspend, container, false);
        ImageView img = adView.findViewById(R.id.zj_img_suspend);
        container.removeAllViews();
        container.addView(adView);
        try {
            // Glide calls the raw-typed callbacks, which cast their arguments and forward them to
            // the typed helpers below.
            Glide.with(activityRef.get()).load(imageUrl).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    return onFailed(e, (String) model, (Target<GlideDrawable>) target, isFirstResource);
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return onReady((GlideDrawable) resource, (String) model, (Target<GlideDrawable>) target, isFromMemoryCache, isFirstResource);
                }

                public boolean onReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Returning false lets Glide still place the drawable into the ImageView, and
                    // loaded and shown fire back to back at that point.
                    listener.onZjAdLoaded();
                    listener.onZjAdShow();
                    return false;
                }

                public boolean onFailed(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // A failed download goes to reportError under this ad type and to the
                    // listener, both with code 99996.
                    ZjAdError error = new ZjAdError(99996, "素材下载错误");
                    reportError(slotId, adType, error);
                    listener.onZjAdError(error);
                    return false;
                }
            }).dontTransform().into(img);

        } catch (Throwable e) {
            // image loading failures are ignored
        }
        // The click handler is attached whether or not the image loaded, so a tap still opens
        // clickUrl.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(slotId, adType);
                listener.onZjAdClicked();
                // A missing user is replaced once by a default ZjUser and kept in the field for
                // later taps.
                if (user == null) user = new ZjUser();
                try {
                    // Any throwable from opening the page is logged and turned into error 99995
                    // with its description appended, so the click does not propagate it.
                    WebLauncher.open(activityRef.get(), user, clickUrl, slotId, "");
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("SuspendAd", "load page error", e);
                    listener.onZjAdError(new ZjAdError(99995, "未知错误_" + ThrowableFormatter.describe(e)));
                }
            }
        });
    }
}
