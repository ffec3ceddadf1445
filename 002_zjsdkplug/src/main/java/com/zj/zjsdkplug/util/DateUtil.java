/*
 * Small date helpers: the epoch millis of a Date, and date or date-time strings formatted with the
 * default time zone and Locale.CHINA.
 */
package com.zj.zjsdkplug.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static long toMillis(Date today) {
        return today.getTime();
    }

    public static String formatToday() {
        Date today = new Date();
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(today);
    }

    public static void printDate(long last) {
        Date date = new Date(last);
        // Prints Date.toString() to standard output, not to the Android log.
        System.out.println(date);
    }

    public static String formatDateTime(Date last) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(last);
    }
}
