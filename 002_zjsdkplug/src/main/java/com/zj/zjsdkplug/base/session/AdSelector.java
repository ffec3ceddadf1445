/*
 * Keeps loaded ads under string keys with a weight each and picks one to show. addAd and removeAd
 * keep the weights and ads maps in step, while shown and excluded keys live in separate lists that
 * removeAd leaves untouched. firstAd takes the first non-null ad in map order, and pickWeightedAd
 * draws one at random in proportion to weight. Both catch any error, log it and return null.
 */
package com.zj.zjsdkplug.base.session;

import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.util.Logger;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A helper class for selecting loaded ads.
 */
public class AdSelector {

    private final Vector<String> excludedIds = new Vector<>();
    private final ConcurrentHashMap<String, Integer> weights = new ConcurrentHashMap();
    private final ConcurrentHashMap<String, AdCommon> ads = new ConcurrentHashMap();
    private final Vector<String> shownIds = new Vector<>();

    public synchronized int shownCount() {
        return shownIds.size();
    }

    public synchronized void markShown(String s) {
        shownIds.add(s);
    }

    public synchronized void addAd(String k, int w, AdCommon ad) {
        weights.put(k, w);
        ads.put(k, ad);
    }

    public synchronized int totalCount() {
        return weights.size();
    }

    public synchronized boolean isShown(String k) {
        return shownIds.contains(k);
    }

    public synchronized void markExcluded(String k) {
        excludedIds.add(k);
    }

    public synchronized boolean hasAds() {
        return weights.size() > 0;
    }

    /**
     * Not synchronized. Returns null when no weight is stored, even if ads still holds values.
     */
    public AdCommon firstAd() {
        AdCommon ret = null;
        try {
            if (weights.size() > 0) {
                if (!ads.values().isEmpty()) {
                    Object[] adsObjects = ads.values().toArray();
                    for (Object ad : adsObjects) {
                        if (ad != null) {
                            ret = (AdCommon) ad;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("Loader", "get ret1 error", e);
        }
        return ret;
    }

    public synchronized boolean isNotExcluded(String k) {
        return !excludedIds.contains(k);
    }

    public AdCommon pickWeightedAd() {
        AdCommon ret = null;
        try {
            String key = null;
            if (weights.size() > 0) {
                if (weights.size() > 1) {
                    // Builds a cumulative map: each weight is added to the running total, and the
                    // ad key is stored at that total. With weights A=3 then B=1, the keys are
                    // 3.0→A and 4.0→B. A random point in [0, 4) below 3 lands on A, so A is picked
                    // three times in four.
                    TreeMap<Double, String> weightedEntries = new TreeMap<>();
                    for (Map.Entry<String, Integer> entry : weights.entrySet()) {
                        double len = weightedEntries.size() == 0 ? 0.0D : weightedEntries.lastKey();
                        double current = len + entry.getValue();
                        // A zero weight leaves the total unchanged, so that key goes to 0.0, where
                        // a later zero-weight key overwrites it. The tail map excludes its start
                        // point, so a 0.0 key is never chosen. If all weights are zero, the tail
                        // map is empty, firstKey throws and null is returned.
                        if (current == len) {
                            weightedEntries.put(0.0D, entry.getKey());
                        } else {
                            weightedEntries.put(current, entry.getKey());
                        }
                    }
                    double last = weightedEntries.lastKey();
                    SortedMap<Double, String> tailMap = weightedEntries.tailMap(last * Math.random(), false);
                    key = weightedEntries.get(tailMap.firstKey());
                }
                // With a single ad no draw is made, and the first ad value is returned.
                if (key != null) {
                    ret = ads.get(key);
                } else {
                    ret = (AdCommon) ads.values().toArray()[0];
                }
            }
        } catch (Throwable th) {
            Logger.logErrorWithTrace("Loader", "get ret2 error", th);
        }
        return ret;
    }

    public synchronized void removeAd(String k) {
        weights.remove(k);
        ads.remove(k);
    }

    public synchronized boolean lacksWeight(String k) {
        return !weights.containsKey(k);
    }

}
