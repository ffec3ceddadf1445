/*
 * Turns an end timestamp into a Chinese countdown such as "1小时30分钟后" for time left under one day.
 * It returns null when more than a day remains, when the time has passed, or when less than a
 * minute is left.
 */
package com.zj.zjsdkplug.util;

public class CountdownFormatter {

    public static String formatRemainingTime(long endTimeMillis) {
        long SECOND_MILLIS = 1000;
        long MINUTE_MILLIS = 60 * SECOND_MILLIS;
        long HOUR_MILLIS = 60 * MINUTE_MILLIS;
        long DAY_MILLIS = 24 * HOUR_MILLIS;
        long MONTH_MILLIS = 31 * DAY_MILLIS;
        long LIMIT_MILLIS = 12 * MONTH_MILLIS;

        // Negative once the end time has passed; that leaves the builder empty, so the method
        // returns null.
        long remainingTime = endTimeMillis - System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();

        //限时1年
        if (remainingTime <= LIMIT_MILLIS) {
            //限时1天
            if (remainingTime <= DAY_MILLIS) {
                if (remainingTime > DAY_MILLIS) {
                    long days = remainingTime / DAY_MILLIS;
                    remainingTime %= DAY_MILLIS;
                    if (days > 0) {
                        builder.append(days + "天");
                    }
                }

                // Each unit uses a strict >, so exactly 60 minutes skips hours and prints "60分钟后".
                // 90 minutes prints "1小时30分钟后".
                if (remainingTime > HOUR_MILLIS) {
                    long hours = remainingTime / HOUR_MILLIS;
                    remainingTime %= HOUR_MILLIS;
                    if (hours > 0) {
                        builder.append(hours + "小时");
                    }
                }

                if (remainingTime > MINUTE_MILLIS) {
                    long minutes = remainingTime / MINUTE_MILLIS;
                    remainingTime %= MINUTE_MILLIS;
                    if (minutes > 0) {
                        builder.append(minutes + "分钟后");
                    }
                }

                // Every appended part is at least two characters long, so this only rejects an
                // empty builder.
                if (builder.length() > 1) {
                    return builder.toString();
                }
            }
        }
        return null;
    }
}
