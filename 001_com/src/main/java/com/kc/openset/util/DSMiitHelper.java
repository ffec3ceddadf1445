package com.kc.openset.util;

import android.content.Context;

/**
 * OAID lookup. The MSA OAID SDK (com.bun.miitmdid) is not part of this build, so the lookup
 * answers OnError and OaidLoader falls back to AdConfig.getImei.
 */
public class DSMiitHelper {
    public final AppIdsUpdater updater;

    public DSMiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    /**
     * This always calls OnError before returning. OnIdsAvalid is never called here.
     */
    public void getDeviceIds(Context context) {
        updater.OnError("oaid sdk not available");
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);

        void OnError(String error);
    }
}
