package com.solriza.sdey.tools;

/**
 * 常量. The *_TIMES_UNIX spans are milliseconds, as Utils.getDate compares them with a
 * difference of System.currentTimeMillis() values.
 */
public class Constant {
    /**
     * One minute is 60 × 1,000 = 60,000 ms; the L suffix makes this a long, and since every span
     * below multiplies this one, all of their arithmetic is done in long as well.
     */
    public static final long MIN_TIMES_UNIX = 60 * 1000L;
    /**
     * 60 minutes: 60 × 60,000 = 3,600,000 ms.
     */
    public static final long HOUR_TIMES_UNIX = 60 * MIN_TIMES_UNIX;
    /**
     * 24 hours: 24 × 3,600,000 = 86,400,000 ms.
     */
    public static final long DAY_TIMES_UNIX = 24 * HOUR_TIMES_UNIX;
    /**
     * 30 days: 30 × 86,400,000 = 2,592,000,000 ms, which is above the int maximum of
     * 2,147,483,647, so this value only fits because the chain is computed in long; any
     * elapsed-time difference compared with it must be a long for the same reason.
     */
    public static final long THIRTY_DAY_TIMES_UNIX = 30 * DAY_TIMES_UNIX;

    /**
     * 文件扩展名(小写, 带点)与MIME类型的对应表, read by Utils.getMIMEType.
     */
    public static final String[][] MIME_MapTable = {
            {".3gp", "video/3gpp"},
            {".apk", "application/vnd.android.package-archive"},
            {".asf", "video/x-ms-asf"},
            {".avi", "video/x-msvideo"},
            {".bin", "application/octet-stream"},
            {".bmp", "image/bmp"},
            {".c", "text/plain"},
            {".conf", "text/plain"},
            {".cpp", "text/plain"},
            {".csv", "text/csv"},
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".exe", "application/octet-stream"},
            {".gif", "image/gif"},
            {".gtar", "application/x-gtar"},
            {".gz", "application/x-gzip"},
            {".h", "text/plain"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".jar", "application/java-archive"},
            {".java", "text/plain"},
            {".jpeg", "image/jpeg"},
            {".jpg", "image/jpeg"},
            {".js", "application/x-javascript"},
            {".json", "application/json"},
            {".log", "text/plain"},
            {".m3u", "audio/x-mpegurl"},
            {".m4a", "audio/mp4a-latm"},
            {".m4b", "audio/mp4a-latm"},
            {".m4p", "audio/mp4a-latm"},
            {".m4u", "video/vnd.mpegurl"},
            {".m4v", "video/x-m4v"},
            {".mov", "video/quicktime"},
            {".mp2", "audio/x-mpeg"},
            {".mp3", "audio/x-mpeg"},
            {".mp4", "video/mp4"},
            {".mpc", "application/vnd.mpohun.certificate"},
            {".mpe", "video/mpeg"},
            {".mpeg", "video/mpeg"},
            {".mpg", "video/mpeg"},
            {".mpg4", "video/mp4"},
            {".mpga", "audio/mpeg"},
            {".msg", "application/vnd.ms-outlook"},
            {".ogg", "audio/ogg"},
            {".pdf", "application/pdf"},
            {".png", "image/png"},
            {".pps", "application/vnd.ms-powerpoint"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".prop", "text/plain"},
            {".rc", "text/plain"},
            {".rmvb", "audio/x-pn-realaudio"},
            {".rtf", "application/rtf"},
            {".sh", "text/plain"},
            {".tar", "application/x-tar"},
            {".tgz", "application/x-compressed"},
            {".txt", "text/plain"},
            {".wav", "audio/x-wav"},
            {".wma", "audio/x-ms-wma"},
            {".wmv", "audio/x-ms-wmv"},
            {".wps", "application/vnd.ms-works"},
            {".xml", "text/plain"},
            {".z", "application/x-compress"},
            {".zip", "application/x-zip-compressed"},
            {"", "*/*"}
    };
}
