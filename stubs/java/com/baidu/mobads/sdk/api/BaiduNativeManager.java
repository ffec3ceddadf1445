// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.standin.ad.StandIn;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;
    private String appSid;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setAppSid(String sid) {
        appSid = sid;
    }

    /**
     * Parameters and the ad place id are ignored in this stub, and the listener always gets one
     * response, never onNativeFail or onNoAd, unlike the Baidu SDK, where a request can fail or
     * return no ad.
     */
    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<NativeResponse> list = new ArrayList<>();
                list.add(new XAdNativeResponse(0));
                if (listener != null) listener.onNativeLoad(list);
            }
        });
    }

    public void loadExpressAd(RequestParameters parameters, final ExpressAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<ExpressResponse> list = new ArrayList<>();
                list.add(new ExpressResponse(context));
                if (listener != null) listener.onNativeLoad(list);
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        default void onNativeFail(int code, String msg) {
        }

        default void onNoAd(int code, String msg) {
        }

        default void onVideoDownloadSuccess() {
        }

        default void onVideoDownloadFailed() {
        }

        default void onLpClosed() {
        }
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        default void onNativeFail(int code, String msg) {
        }

        default void onNoAd(int code, String msg) {
        }

        default void onVideoDownloadSuccess() {
        }

        default void onVideoDownloadFailed() {
        }

        default void onLpClosed() {
        }
    }
}
