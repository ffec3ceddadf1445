/*
 * Requests the device's OAID through the helper. A non-empty id is stored in PrefsStore as the
 * device id with type "oaid". An empty id or an error falls back to AdConfig.getImei, whose result
 * is not kept here.
 */
package com.kc.openset.n;

import android.content.Context;

import com.kc.openset.core.AdConfig;
import com.kc.openset.util.DSMiitHelper;

public class OaidLoader {
    public static void requestOaid(final Context context) {
        DSMiitHelper.AppIdsUpdater callback = new DSMiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                AdLog.logDebug("oaid", oaid);
                if (oaid == null || oaid.equals("")) AdConfig.getImei(context);
                else {
                    PrefsStore.saveDeviceId(context,oaid);
                    PrefsStore.saveDeviceType(context,"oaid");
                }
            }

            @Override
            public void OnError(String error) {
                AdConfig.getImei(context);
                AdLog.logDebug("oaid",error);
            }
        };
        DSMiitHelper miitHelper = new DSMiitHelper(callback);
        miitHelper.getDeviceIds(context);
    }
}
