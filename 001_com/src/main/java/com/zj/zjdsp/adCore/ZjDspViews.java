/*
 * Static helpers used by the ad views: bind fills an inflated layout from an item, and openLanding
 * opens the item's landing page.
 */
package com.zj.zjdsp.adCore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import zj.xuitls.x;

/**
 * 素材绑定与落地页跳转
 */
public class ZjDspViews {

    public static void bind(View root, int imageId, int titleId, int descId, int ctaId, ZjDspAdItemData item) {
        View image = root.findViewById(imageId);
        if (image instanceof ImageView) {
            // Prefers the full image and falls back to the thumbnail only when the full image is
            // empty; if both are empty, nothing is loaded.
            String url = TextUtils.isEmpty(item.getImage()) ? item.getImage_thumb() : item.getImage();
            if (!TextUtils.isEmpty(url)) {
                x.image().bind((ImageView) image, url);
            }
        }
        setText(root, titleId, item.getTitle());
        setText(root, descId, item.getDesc());
        setText(root, ctaId, item.getCtaText());
    }

    private static void setText(View root, int id, String text) {
        // An id of 0 means the layout has no such text. Null or empty text leaves the layout's own
        // text in place.
        View view = id == 0 ? null : root.findViewById(id);
        if (view instanceof TextView && text != null && !text.isEmpty()) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * 打开落地页，没有落地页时什么也不做
     */
    public static void openLanding(Context context, ZjDspAdItemData item) {
        if (context == null || item == null || TextUtils.isEmpty(item.getLandingUrl())) {
            return;
        }
        // Any failure, such as no app being able to open the link, is caught, so the tap simply
        // does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLandingUrl()));
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable ignored) {
        }
    }
}
