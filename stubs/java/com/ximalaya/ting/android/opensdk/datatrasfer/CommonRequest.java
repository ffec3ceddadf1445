// Stand-in for the Ximalaya open SDK class of this name: keeps the settings it is given.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;

public class CommonRequest {
    private static final CommonRequest INSTANCE = new CommonRequest();

    private String appKey;
    private String packId;
    private String appSecret;
    private DeviceInfoProviderDefault deviceInfoProvider;

    public static CommonRequest getInstanse() {
        return INSTANCE;
    }

    public void setAppkey(String key) {
        appKey = key;
    }

    public void setPackid(String id) {
        packId = id;
    }

    public void init(Context context, String secret, DeviceInfoProviderDefault provider) {
        appSecret = secret;
        deviceInfoProvider = provider;
    }

    public boolean isInitialized() {
        return deviceInfoProvider != null;
    }
}
