// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** Messages closer than this share one timestamp line in a chat. */
    private static final long CLOSE_ENOUGH_MS = 30 * 1000L;

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < CLOSE_ENOUGH_MS;
    }

    /** Today: "HH:mm"; yesterday: "昨天 HH:mm"; this year: "M月d日 HH:mm"; else with the year. */
    public static String getTimestampString(Date date) {
        long time = date.getTime();
        String pattern;
        if (inside(getTodayStartAndEndTime(), time)) {
            pattern = "HH:mm";
        } else if (inside(getYesterdayStartAndEndTime(), time)) {
            pattern = "昨天 HH:mm";
        } else {
            Calendar now = Calendar.getInstance();
            Calendar then = Calendar.getInstance();
            then.setTime(date);
            pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "M月d日 HH:mm" : "yyyy年M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static TimeInfo getTodayStartAndEndTime() {
        return dayOf(0);
    }

    public static TimeInfo getYesterdayStartAndEndTime() {
        return dayOf(-1);
    }

    /** From 00:00:00.000 to 23:59:59.999 of the day offset days from today. */
    private static TimeInfo dayOf(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new TimeInfo(start, c.getTimeInMillis() - 1);
    }

    private static boolean inside(TimeInfo info, long time) {
        return time >= info.getStartTime() && time <= info.getEndTime();
    }
}
