// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import com.standin.ad.StandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNativeHandler {
    private final Map<String, Object> properties;
    private final Context context;
    private final List<NativeListener.Template> templates = new ArrayList<>();
    private NativeListener.NativeAdListener listener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("placement_id", placementId);
        map.put("unit_id", unitId);
        return map;
    }

    public void addTemplate(NativeListener.Template template) {
        templates.add(template);
    }

    public void setAdListener(NativeListener.NativeAdListener l) {
        listener = l;
    }

    /**
     * This stub ignores the properties map and never sends onAdLoadError; it makes as many
     * campaigns as the largest template ad count, at least one, unlike Mintegral, which fetches
     * real ads.
     */
    public boolean load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                int n = 1;
                for (NativeListener.Template t : templates) n = Math.max(n, t.getAdNum());
                List<Campaign> list = new ArrayList<>();
                for (int i = 0; i < n; i++) list.add(new Campaign(i));
                if (listener != null) listener.onAdLoaded(list, templates.isEmpty() ? 2 : templates.get(0).getId());
            }
        });
        return true;
    }

    /** Clicks on the view are the campaign's clicks; registering counts as its impression. */
    public void registerView(View view, final Campaign campaign) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAdClick(campaign);
                }
            });
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLoggingImpression(campaign == null ? 0 : campaign.getType());
            }
        });
    }

    public void unregisterView(View view, Campaign campaign) {
        if (view != null) view.setOnClickListener(null);
    }

    public void release() {
        listener = null;
    }
}
