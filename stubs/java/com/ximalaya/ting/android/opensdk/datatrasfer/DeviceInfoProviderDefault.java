// Stand-in for the Ximalaya open SDK class of this name: keeps the settings it is given.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;

public class DeviceInfoProviderDefault {
    private final Context context;

    public DeviceInfoProviderDefault(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String oaid() {
        return null;
    }
}
