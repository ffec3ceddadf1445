/*
 * Caps the number of loads a slot makes before a forced cooldown, using the AdItem's
 * "load_strategy" config as "loadCount;cooldownMinutes". checkAndUpdateLoad compares
 * SlotRecord.loadCount with the cap; once the cap is reached it extends freezeUntil, zeroes the
 * count and reports true. The count itself is incremented elsewhere.
 */
package com.zj.zjsdkplug.core.strategy;

import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

public class LoadFrequencyLimiter {

    /**
     * A wrong field count or an unparsable value gives both fields 0, which disables the check.
     */
    private static LoadStrategy parseLoadStrategy(String string) {
        if (StringHelper.isNotBlank(string)) {
            try {
                String[] strings = string.split(";");
                if (strings.length == 2) {
                    LoadStrategy loadStrategy = new LoadStrategy();
                    loadStrategy.loadCount = Integer.parseInt(strings[0]);
                    loadStrategy.cooldownMinutes = Integer.parseInt(strings[1]);
                    return loadStrategy;
                }
            } catch (Throwable t) {
                Logger.logWarningWithTraceIfDebug("Error", "parse string error", t);
            }
        }
        return new LoadStrategy();
    }

    /**
     * @return 是否频繁
     */
    public static boolean checkAndUpdateLoad(AdItem adItem, SlotRecord slotRecord) {
        LoadStrategy loadStrategy = parseLoadStrategy(adItem.config.getString("load_strategy"));
        // Either value being 0 disables the limit. Example: "10;5" with loadCount 10 freezes until
        // now plus 5 minutes (or keeps a later freeze), resets the count and returns true.
        if (loadStrategy.loadCount != 0 && loadStrategy.cooldownMinutes != 0) {
            if (slotRecord.loadCount >= loadStrategy.loadCount) {
                long cooldownMs = loadStrategy.cooldownMinutes * 60 * 1000L;
                slotRecord.frequencyRecord.freezeUntil = Math.max(slotRecord.frequencyRecord.freezeUntil, System.currentTimeMillis() + cooldownMs);
                slotRecord.loadCount = 0;
                return true;
            }
        }
        return false;
    }

    private static class LoadStrategy {
        int loadCount = 0;
        int cooldownMinutes = 0;
    }

}
