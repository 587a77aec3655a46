/*
 * Date and time helpers. They turn epoch milliseconds into strings with fixed or custom
 * SimpleDateFormat patterns, parse strings back into Date or epoch strings, and do day and week
 * arithmetic with Calendar. They also build relative labels for display, using Hyphenate's today
 * and yesterday time ranges. Three formatters are shared static instances; the other methods
 * create a new formatter on each call.
 */
package com.solriza.sdey.tools;

import com.hyphenate.util.TimeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 *
 */
public class DateUtils {
    /**
     * These are durations in milliseconds; year is a flat 365 days, i.e. 31,536,000,000 ms, and is
     * used only as the cutoff in the relative labels.
     */
    private final static long minute = 60 * 1000;// 1分钟
    private final static long hour = 60 * minute;// 1小时
    private final static long day = 24 * hour;// 1天
    private final static long year = 365 * day; // 1年
    /**
     * These formatters use the default locale and time zone that are in effect when the class
     * loads.
     */
    private static final SimpleDateFormat DATE_FORMAT_DATETIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat DATE_FORMAT_TIME = new SimpleDateFormat("HH:mm:ss");

    /**
     * 将时间戳转为时间字符串
     *
     * @param time 格式为yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String formatDataTime(long time) {
        return DATE_FORMAT_DATETIME.format(new Date(time));
    }

    /**
     * 将时间戳转为时间字符串
     *
     * @param time 格式为yyyy-MM-dd
     * @return
     */
    public static String formatDate(long time) {
        return DATE_FORMAT_DATE.format(new Date(time));
    }

    /**
     * 将时间戳转为时间字符串
     *
     * @param time 格式为HH:mm:ss
     * @return
     */
    public static String formatTime(long time) {
        return DATE_FORMAT_TIME.format(new Date(time));
    }


    /**
     * 格式化时间戳为自拟的格式
     *
     * @param timestamp
     * @param pattern
     * @return
     */
    public static String formatDateCustom(String timestamp, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // timestamp must be a decimal epoch-milliseconds string; otherwise Long.parseLong throws
        // NumberFormatException.
        return simpleDateFormat.format(new Date(Long.parseLong(timestamp)));
    }

    /**
     * 格式化Date为自拟的格式
     *
     * @param date
     * @param pattern
     * @return
     */
    public static String formatDateCustom(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }


    public static Date string2Date(String datestr, String pattern) {

        SimpleDateFormat dateFormat = new SimpleDateFormat();
        dateFormat.applyPattern(pattern);
        Date date = null;
        // Null input and strings shorter than six characters return null without being parsed; a
        // parse failure also returns null.
        if (datestr != null && datestr.length() >= 6) {
            try {
                date = dateFormat.parse(datestr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }


    public static String getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // The fields are not zero-padded, so 09:05:03 comes out as "9:5:3".
        return hour + ":" + minute + ":" + second;
    }

    /**
     * 计算两个日期相差的毫秒数
     *
     * @param d1 日期
     * @param d2 日期
     * @return
     */
    public static long subtractDate(Date d1, Date d2) {
        // The result is positive when d2 is later than d1.
        return d2.getTime() - d1.getTime();
    }

    /**
     * 获得当前日期的day天后的日期
     *
     * @param d   日期
     * @param day 相隔的天数
     * @return
     */
    public static Date getDateAfter(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Calendar is lenient, so the date rolls across month ends, e.g. Jan 30 plus 3 gives Feb
        // 2; a negative day moves backwards.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        return now.getTime();
    }

    /**
     * 获取现在是这个月中的第几个星期
     *
     * @return
     */
    public static int getWeekOfMonth() {
        Calendar mCalendar = Calendar.getInstance();
        // The value is zero-based, and the week number depends on the locale's first day of the
        // week.
        return mCalendar.get(Calendar.WEEK_OF_MONTH) - 1;
    }

    /**
     * 获取现在是星期几
     *
     * @return
     */
    public static int getDayOfWeek() {
        Calendar mCalendar = Calendar.getInstance();
        int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        // Maps Calendar's Sunday=1…Saturday=7 to Monday=1…Sunday=7, e.g. Sunday 1 becomes 7 and
        // Monday 2 becomes 1.
        if (dayOfWeek == 1) {
            dayOfWeek = 7;
        } else {
            dayOfWeek = dayOfWeek - 1;
        }

        return dayOfWeek;
    }

    public static String date(String format) {
        return new java.text.SimpleDateFormat(format).format(new java.util.Date());
    }

    public static String friendlyDate(long timestamp) {
        // The elapsed time is negative for future timestamps, so a later time today still returns
        // "刚刚". A message 30 s old gives "刚刚"; one from 2 h earlier today gives "HH:mm".
        long time = System.currentTimeMillis() - timestamp;
        if (isSameDay(timestamp)) {
            if (time < minute) {
                return "刚刚";
            } else {
                return new SimpleDateFormat("HH:mm").format(new Date(timestamp));
            }
        } else if (isYesterday(timestamp)) {
            return "昨天" + new SimpleDateFormat("HH:mm").format(new Date(timestamp));
        } else if (time < year) {
            return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(timestamp));
        }
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(timestamp));
    }

    public static String friendlyDatebyNotification(long timestamp) {
        long time = System.currentTimeMillis() - timestamp;
        if (isSameDay(timestamp)) {
            if (time < minute) {
                return "刚刚";
            } else if (time < hour) {
                // This is integer division, e.g. 125,000 ms / 60,000 gives "2分钟前".
                return time / minute + "分钟前";
            } else {
                return "今天" + new SimpleDateFormat("HH:mm").format(new Date(timestamp));
            }
        } else if (isYesterday(timestamp)) {
            return "昨天" + new SimpleDateFormat("HH:mm").format(new Date(timestamp));
        } else if (time < year) {
            return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(timestamp));
        }
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(timestamp));
    }

    /**
     * 判断是否是昨天的日期
     *
     * @param timestamp
     * @return
     */
    private static boolean isYesterday(long timestamp) {
        TimeInfo yesterdayTime = com.hyphenate.util.DateUtils.getYesterdayStartAndEndTime();
        // The bounds are exclusive, so a timestamp exactly at the start or end time is not counted
        // as yesterday.
        if (timestamp > yesterdayTime.getStartTime() && timestamp < yesterdayTime.getEndTime()) {
            return true;
        }
        return false;
    }

    /**
     * 判断与现在是否是同一天的日期
     *
     * @param timestamp
     * @return
     */
    private static boolean isSameDay(long timestamp) {
        TimeInfo timeinfo = com.hyphenate.util.DateUtils.getTodayStartAndEndTime();
        // Exclusive bounds here too: a timestamp exactly at today's start time falls through to
        // the later checks.
        if (timestamp > timeinfo.getStartTime() && timestamp < timeinfo.getEndTime()) {
            return true;
        }
        return false;
    }


    /**
     * 以指定的格式来格式化当前日期
     * @param parttern 指定格式
     * @return String
     */
    public static String date2Str(String parttern) {
        return date2Str(new Date(), parttern);
    }

    /**
     * 以指定的格式来格式化日期
     * @param date 日期
     * @return String
     */
    private static String date2Str(Date date, String parttern) {
        return new SimpleDateFormat(parttern, Locale.getDefault()).format(date);
    }


    /**
     * 转换日期 -> 时间截
     *
     * @param time
     * @return
     */
    public static String dateToStamp(String time) {
        SimpleDateFormat simpleDateFormat;
        // Returns epoch milliseconds as a decimal string, or null when the text does not match
        // "yyyy-MM-dd HH:mm:ss".
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return null;
        }
        long ts = date.getTime();
        String res = String.valueOf(ts);
        return res;
    }
}
