/*
 * Turns epoch-millisecond timestamps into display strings. getTimeRange compares a creation time
 * with the current clock and returns a relative "time ago" label, or a plain date once the gap
 * reaches a year. formatUTC renders a timestamp in a caller-chosen pattern through one lazily
 * created static formatter that every call shares, while getTimeRange builds fresh formatters on
 * each call.
 */
package com.solriza.sdey.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatCurrentData {

    /**
     * Thresholds in seconds for getTimeRange. A "month" is a flat 30 days and a "year" is 12 such
     * months, so a year is 360 days or 31,104,000 s.
     */
    private static final int seconds_of_1minute = 60;
    private static final int seconds_of_30minutes = 30 * 60;
    private static final int seconds_of_1hour = 60 * 60;
    private static final int seconds_of_1day = 24 * 60 * 60;
    private static final int seconds_of_15days = seconds_of_1day * 15;
    private static final int seconds_of_30days = seconds_of_1day * 30;
    private static final int seconds_of_6months = seconds_of_30days * 6;
    private static final int seconds_of_1year = seconds_of_30days * 12;

    private static SimpleDateFormat sdf;

    public static String getTimeRange(long createTime) {
        SimpleDateFormat sdFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String nowTime = sdFormat1.format(date);
        Date now = date;
        Date old;
        try {
            // Formatting and reparsing both instants through the second-precision pattern drops
            // their milliseconds, so the difference below counts whole seconds.
            now = sdFormat1.parse(nowTime);
            old = sdFormat1.parse(sdFormat1.format(createTime));
        } catch (ParseException e) {
            e.printStackTrace();
            old = null;
        }

        int delTime = (int) ((now.getTime() - old.getTime()) / 1000);

        // Each branch divides by its unit and truncates. For example, 5,400 s falls under a day
        // and gives 5400 / 3600 = 1 hour, and 45 days (3,888,000 s) gives 3,888,000 / 2,592,000 =
        // 1 month. A gap under a minute gets a fixed label with no number, and so does a negative
        // gap from a future createTime.
        if (delTime < seconds_of_1minute) {
            return "刚刚";
        } else if (delTime < seconds_of_1hour) {
            return (delTime / seconds_of_1minute) + "分钟前";
        } else if (delTime < seconds_of_1day) {
            return (delTime / seconds_of_1hour) + "小时前";
        } else if (delTime < seconds_of_30days) {
            return (delTime / seconds_of_1day) + "天前";
        } else if (delTime < seconds_of_1year) {
            return (delTime / seconds_of_30days) + "个月前";
        } else if (delTime >= seconds_of_1year) {
            return sdFormat2.format(createTime);
        }

        return "";
    }

    public static String formatUTC(long millis, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        // 注意!!! 这里的格式"yyyy-MM-dd HH:mm:ss"中，HH是对应24小时，hh是对应12小时   因此要特别注意
        if (sdf == null) {
            try {
                sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            } catch (Throwable e) {
            }
        } else {
            sdf.applyPattern(pattern);
        }
        return sdf == null ? "NULL" : sdf.format(millis);
    }
}
