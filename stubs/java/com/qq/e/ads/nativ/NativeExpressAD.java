// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.standin.ad.StandIn;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    /**
     * This setter and the next ignore the seconds, unlike the GDT SDK, where they bound the length
     * of the video ads it requests.
     */
    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadAD(final int count) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<NativeExpressADView> list = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) list.add(new NativeExpressADView(context, listener));
                if (listener != null) listener.onADLoaded(list);
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        default void onADOpenOverlay(NativeExpressADView view) {
        }

        default void onADCloseOverlay(NativeExpressADView view) {
        }
    }
}
