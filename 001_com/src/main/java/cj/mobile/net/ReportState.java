package cj.mobile.net;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The pieces that make up DeviceInfo.deviceId (joined by ListJoiner): brand, model and system
 * version of this device.
 */
public class ReportState {

    /**
     * The order is part of deviceId, so changing it changes every sign and reward key.
     */
    public List<String> getItems() {
        List<String> items = new ArrayList<>();
        items.add(String.valueOf(Build.BRAND));
        items.add(String.valueOf(Build.MODEL));
        items.add(String.valueOf(Build.VERSION.RELEASE));
        return items;
    }
}
