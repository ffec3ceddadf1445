// Stand-in for the WeChat open SDK class of this name: there is no WeChat here, requests are kept and answered false.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** The requests sent, oldest first. */
    public static final List<WXLaunchMiniProgram.Req> SENT = new ArrayList<>();

    /**
     * Unlike the WeChat SDK, this ignores appId, never reaches WeChat, and always answers false.
     */
    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(WXLaunchMiniProgram.Req req) {
                SENT.add(req);
                return false;
            }
        };
    }
}
