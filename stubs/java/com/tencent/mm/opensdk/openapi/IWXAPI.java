// Stand-in for the WeChat open SDK class of this name: there is no WeChat here, requests are kept and answered false.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public interface IWXAPI {
    boolean sendReq(WXLaunchMiniProgram.Req req);
}
