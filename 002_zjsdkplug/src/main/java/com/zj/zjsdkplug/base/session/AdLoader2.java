/*
 * Tracks the ad loaders of one request with an integer score each, and picks which loader is
 * stored under a key. Loaders enter through addEntry with score 0 or addScored with their
 * getPlatform value, and markFailed sets -1. isFinished, allPositive and hasNoZeroScore test that
 * progress. pollBest snapshots and sorts the scores. dispatch then stores one valid positive
 * loader under the key, in a map shared by all instances, and tells every other loader its
 * outcome.
 */
package com.zj.zjsdkplug.base.session;

import android.util.Pair;

import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdLoader2 {
    /**
     * Static, so a loader stored under a key by one instance is seen by every instance. Entries
     * are replaced but never removed.
     */
    private static final ConcurrentHashMap<String, AdCallback> loadersByKey = new ConcurrentHashMap<>();
    private static final String TAG = "Loader";
    /**
     * Score per loader: 0 while pending, -1 after markFailed, otherwise the getPlatform value
     * given by addScored or pollBest.
     */
    private final ConcurrentHashMap<AdCallback, Integer> entryScores = new ConcurrentHashMap<>();
    /**
     * Filled only by pollBest, so dispatch stores a loader only if pollBest ran since the last
     * clear.
     */
    private final ArrayList<Map.Entry<AdCallback, Integer>> sortedEntries = new ArrayList<>();

    private synchronized void putLoader(String key, AdCallback value) {
        loadersByKey.put(key, value);
    }

    /**
     * Maps a score to the state passed to onAdResult: 0 gives 2, -1 gives 3, and any other score
     * gives 1.
     */
    private int toState(int i) {
        if (i == 0) {
            return 2;
        }
        if (i == -1) {
            return 3;
        }
        return 1;
    }

    private synchronized AdCallback getLoader(String key) {
        return loadersByKey.get(key);
    }

    private void sortEntries() {
        // Sorts by score from high to low. The comparator names its parameters in reverse, so
        // o1.getValue() - o2.getValue() is the second score minus the first.
        Collections.sort(sortedEntries, new Comparator<Map.Entry<AdCallback, Integer>>() {
            @Override
            public int compare(Map.Entry<AdCallback, Integer> o2, Map.Entry<AdCallback, Integer> o1) {
                return o1.getValue() - o2.getValue();
            }
        });
    }

    public void clear() {
        this.entryScores.clear();
        sortedEntries.clear();
    }

    public void addEntry(AdCallback value) {
        entryScores.put(value, 0);
    }

    /**
     * If several entries share the id, the last one met in map order is marked. An exception from
     * getAdId skips that entry.
     */
    public void markFailed(String key) {
        AdCallback entr = null;
        for (AdCallback value : entryScores.keySet()) {
            try {
                if (value.getAdId().equals(key)) {
                    entr = value;
                }
            } catch (Throwable th) {
            }
        }
        if (entr != null) {
            entryScores.put(entr, -1);
        }
    }

    public void dispatch(String key, AdCallback successLoader, int success) {
        List<Integer> scoreList = new ArrayList<>();
        for (Integer integer : entryScores.values()) {
            if (integer != null) {
                if (integer > 0) {
                    scoreList.add(integer);
                }
            }
        }
        if (success > 0) {
            scoreList.add(success);
        }
        Collections.sort(scoreList, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2 - o1;
            }
        });
        // i1 is the highest positive score and i2 the second highest plus ten, capped at i1. With
        // only one score, i2 is i1 minus ten, floored at 0. For scores 50 and 30, i1 = 50 and i2 =
        // 40; with no positive score both are 0.
        int i1 = Math.max(0, scoreList.isEmpty() ? 0 : scoreList.get(0));
        int i2 = Math.min(i1, Math.max(0, scoreList.size() > 1 ? scoreList.get(1) + 10 : i1 - 10));
        Logger.logChunked(TAG, "h.i1 = " + i1 + " & i2 = " + i2);
        if (sortedEntries.size() > 0) {
            sortEntries();
            for (int i3 = 0; i3 < sortedEntries.size(); i3++) {
                Map.Entry<AdCallback, Integer> c;
                c = sortedEntries.get(i3);
                if (successLoader == null) { // without a successful loader the best valid entry is taken, otherwise the top one is skipped
                    if (c.getKey().isValid() && c.getValue() > 0) {
                        putLoader(key, c.getKey());
                        break;
                    }
                } else if (i3 > 0 && c.getKey().isValid() && c.getValue() > 0) {
                    putLoader(key, c.getKey());
                    break;
                }
            }
        }
        AdCallback loader;
        // Every loader except the one stored under the key is told whether it is successLoader,
        // along with i1, i2 and its state. A loader stored by an earlier dispatch stays excluded
        // if no new one replaced it.
        for (Map.Entry<AdCallback, Integer> entry : entryScores.entrySet()) {
            loader = entry.getKey();
            if (loader != getLoader(key)) {
                loader.onAdResult(loader == successLoader, i1, i2, toState(entry.getValue()));
            }
        }
    }

    /**
     * True only when the expected count equals the number of entries and no entry is still at
     * score 0.
     */
    public boolean isFinished(int cacheStringsCount) {
        boolean haf = false;
        if (cacheStringsCount == this.entryScores.size()) {
            haf = true;
            for (Map.Entry<AdCallback, Integer> e : this.entryScores.entrySet()) {
                if (e.getValue() == 0) {
                    haf = false;
                    break;
                }
            }
            Logger.logChunked(TAG, "haf = " + String.valueOf(haf));
            return haf;
        }
        Logger.logChunked(TAG, "haf = " + String.valueOf(haf));
        return haf;
    }

    /**
     * Re-scores the loader already stored for the key, if it is valid, then returns the top entry
     * of a fresh sorted snapshot. Returns null when there are no entries.
     */
    public Pair<AdCallback, Integer> pollBest(String key) {
        AdCallback loader = getLoader(key);
        if (loader != null && loader.isValid()) {
            entryScores.put(loader, loader.getPlatform());
        }
        if (entryScores.size() == 0) {
            return null;
        }
        sortedEntries.clear();
        sortedEntries.addAll(entryScores.entrySet());
        sortEntries();
        Map.Entry<AdCallback, Integer> entry = sortedEntries.get(0);
        return new Pair<>(entry.getKey(), entry.getValue());
    }

    public void addScored(AdCallback value) {
        entryScores.put(value, value.getPlatform());
    }

    /**
     * Checks the getPlatform value of each loader, not its stored score. With no entries it
     * returns true.
     */
    public boolean hasNoZeroScore() {
        boolean hat = false;
        if (this.entryScores.size() > 0) {
            hat = true;
            for (AdCallback entry : this.entryScores.keySet()) {
                if (entry.getPlatform() == 0) {
                    hat = false;
                    break;
                }
            }
            Logger.logChunked(TAG, hat ? "hat =true" : "hat = false");
            return hat;
        }
        hat = true;
        Logger.logChunked(TAG, "hat =true");
        return hat;
    }

    /**
     * True when every stored score is above 0, and also when there are no entries. Any failed (-1)
     * or pending (0) entry makes it false.
     */
    public boolean allPositive() {
        boolean hns = false;
        if (this.entryScores.size() > 0) {
            hns = true;
            for (Map.Entry<AdCallback, Integer> entry : this.entryScores.entrySet()) {
                if (entry.getValue() <= 0) {
                    hns = false;
                    break;
                }
            }
            Logger.logChunked(TAG, "hns = " + String.valueOf(hns));
            return hns;
        }
        hns = true;
        Logger.logChunked(TAG, "hns = " + String.valueOf(hns));
        return hns;
    }

    public static class LoadState {
        public static final int FAILED = 5; // 加载失败
        public static final int FINISHED = 4; // 已完成
        public static final int IDLE = 1;
        public static final int LOADING = 2; // 正在加载
        public static final int SHOWING = 3; // 正在显示
    }
}
