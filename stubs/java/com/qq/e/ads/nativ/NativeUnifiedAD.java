// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.standin.ad.StandIn;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * This setter and the next ignore the seconds, unlike the GDT SDK, where they limit the video
     * length.
     */
    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(final int count) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<NativeUnifiedADData> list = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) list.add(new NativeUnifiedADData(posId, i));
                if (listener != null) listener.onADLoaded(list);
            }
        });
    }
}
