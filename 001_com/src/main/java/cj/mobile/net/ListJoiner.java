/*
 * Joins, in order, the strings from source.getItems() and stores the result in the static
 * DeviceInfo.deviceId, replacing its old value. An empty list stores an empty string.
 */
package cj.mobile.net;

import java.util.List;

import cj.mobile.text.TextBuilder;

public class ListJoiner implements Runnable {
    public final ReportState source;

    public ListJoiner(ReportState source) {
        this.source = source;
    }

    @Override
    public void run() {
        List<String> encryptedValue = source.getItems();
        String ss = "";
        for (int i = 0; i < encryptedValue.size(); i++) {
            ss = TextBuilder.from(ss).append(encryptedValue.get(i)).toString();
        }

        DeviceInfo.deviceId = ss;
    }
}
