/*
 * Static helpers used across the app for date and duration formatting, device and version lookup,
 * cache and app-data deletion, dialog and avatar setup, and request signing. Request building runs
 * through getRequestMap, which copies a JSON object's fields into an ordered map and then adds a
 * signature from getSignature, a seconds timestamp, the device id from getUUID and the version
 * name. Several helpers share stored state: preferences through SPNoClearUtils and SPUtils, and
 * the LoginInfo table reached through IonicDBDaoManager. getUUID and getUserInfoBean copy a value
 * into SPNoClearUtils after the first lookup, so later calls skip the slower source. Server times
 * in "date T time" form are split by hand before parsing.
 */
package com.solriza.sdey.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.UserInfoBean;
import com.solriza.sdey.greendao.IonicDBDaoManager;
import com.solriza.sdey.greendao.entity.LoginInfo;
import com.solriza.sdey.greendao.gen.LoginInfoDao;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.listener.DialogThreeBtnListener;
import com.solriza.sdey.tools.xutils.SHA;
import com.solriza.sdey.weight.CommonDialogOneBtn;
import com.solriza.sdey.weight.CommonDialogThreeBtn;
import com.solriza.sdey.weight.CommonDialogTwoBtn;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具类
 */
public class Utils {
    // 中文字符匹配
    private static String zhPattern = "[\u4e00-\u9fa5]+";

    /**
     * Finds the process entry whose name equals the package name. It reports background only when
     * that entry's importance is exactly IMPORTANCE_BACKGROUND; any other importance counts as
     * foreground. It also returns false when no matching process is listed.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    LogUtils.i("后台", appProcess.processName);
                    return true;
                } else {
                    LogUtils.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 根据 ANDROID_ID 与硬件信息生成设备标识
     */
    public static String getUUID(Context context) {
        // ANDROID_ID is read from preferences first and stored there after the first Settings
        // lookup, so later calls reuse the stored value.
        String android_id = (String) SPNoClearUtils.getSp("SP_ANDROID_ID", "");
        if (TextUtils.isEmpty(android_id)) {
            //获取android ID
            android_id = Settings.Secure.getString(context
                    .getContentResolver(), Settings.Secure.ANDROID_ID);
            //插入数据库
            SPNoClearUtils.setSP("SP_ANDROID_ID", android_id);
        }
        //硬件信息
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) +
                (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE
                .length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length()
                % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length()
                % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length()
                % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() %
                10)
                + (Build.USER.length() % 10);
        // The high 64 bits come from the hash of "35" followed by thirteen digits, each the length
        // of a Build field modulo 10. The low 64 bits come from the ANDROID_ID hash. Both are int
        // hashes widened to long, so the same device and build give the same string on every call.
        UUID uuid = new UUID(m_szDevIDShort.hashCode(), android_id.hashCode());
        return uuid.toString();
    }


    /**
     * 获取文件存储根目录
     */
    public static String getFileRoot(Context context) {
        // Prefers the app-specific external files directory when storage is mounted and that
        // directory is non-null. Otherwise it falls back to the internal files directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 通过生日计算年龄
     *
     * @param birthDay
     * @throws IllegalArgumentException
     */
    public static int getAgeByBirthday(Date birthDay) {
        Calendar cal = Calendar.getInstance();
        // A birthday later than the current moment is rejected before any fields are read.
        if (cal.getTime().before(birthDay)) { //出生日期晚于当前时间，无法计算
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH) + 1;  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // The year difference is reduced by one only when this year's birthday has not come yet.
        // Example: now month 3 day 10 and birth month 3 day 15 drops the age by one; birth month 2
        // day 15 keeps the full difference.
        int age = yearNow - yearBirth;   //计算整岁数
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;//当前日期在生日之前，年龄减一
                }
            } else {
                age--;//当前月份在生日之前，年龄减一
            }
        }
        return age;
    }

    /**
     * 转换时间常用格式
     * <p>
     * MM-dd HH:mm
     */
    public static String changeFormatDate(String argData, String argFormat)
            throws ParseException {
        // Only the leading yyyy-MM-dd part is parsed; parse ignores any text after it. The result
        // is then re-rendered with argFormat in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = sdf.parse(argData);
        sdf = new SimpleDateFormat(argFormat);
        String dateString = sdf.format(currentTime.getTime());
        return dateString;
    }

    /**
     * 时间转换
     *
     * @param data 秒数
     * @return "HH:mm:ss" 或 "mm:ss"
     */
    public static String toTimeFormat(int data) {
        // Example: 3725 seconds gives minute 62 and hour 1, then minute 2 and second 5, producing
        // "01:02:05". 125 seconds gives "02:05" with no hour part.
        int minute = data / 60; // 分钟
        int hour = minute / 60; // 小时
        minute = minute % 60;
        int second = data % 60;
        second = second % 60; // 秒

        String timeAll = "";
        // Hours are zero-padded only below 10, and the hour part appears only when it is positive.
        if (hour > 0) {
            if (hour > 9) {
                timeAll = timeAll + hour;
            } else {
                timeAll = timeAll + "0" + hour;
            }
        }
        // With an hour part, the minutes follow a colon; without one, the minutes start the
        // string.
        if (hour > 0) {
            if (minute > 9) {
                timeAll = timeAll + ":" + minute;
            } else {
                timeAll = timeAll + ":" + "0" + minute;
            }

        } else {
            if (minute > 9) {
                timeAll = timeAll + minute;
            } else {
                timeAll = timeAll + "0" + minute;
            }

        }
        if (second > 9) {
            timeAll = timeAll + ":" + second;
        } else {
            timeAll = timeAll + ":" + "0" + second;
        }
        return timeAll;
    }

    /**
     * Each unit is appended only when it is positive, and only hours get a leading zero. Example:
     * 3725 gives "01小时 2分 5秒", and 0 gives an empty string.
     */
    public static String toTimeFormatChinese(int data) {
        int minute = data / 60; // 分钟
        int hour = minute / 60; // 小时
        minute = minute % 60;
        int second = data % 60;
        second = second % 60; // 秒

        String timeAll = "";
        if (hour > 9) {
            timeAll = timeAll + hour + "小时 ";
        } else if (hour > 0) {
            timeAll = timeAll + "0" + hour + "小时 ";
        }

        if (minute > 9) {
            timeAll = timeAll + minute + "分 ";
        } else if (minute > 0) {
            timeAll = timeAll + minute + "分 ";
        }
        if (second > 9) {
            timeAll = timeAll + second + "秒";
        } else if (second > 0) {
            timeAll = timeAll + second + "秒";
        }
        return timeAll;
    }

    public static String formatDate(String data) {
        // Cuts everything from the first dot, which removes fractional seconds and any offset
        // after them. The input must then contain a "T" followed by at least one colon, or the
        // array indexing throws.
        if (data.contains(".")) {
            data = data.substring(0, data.indexOf("."));
        }
        String temp[] = data.split("T");
        String temp2[] = temp[1].split(":");

        // Keeps only hours and minutes, turning "yyyy-MM-ddTHH:mm:ss.fff" into "yyyy-MM-dd HH:mm".
        return temp[0] + " " + temp2[0] + ":" + temp2[1];
    }

    public static String formatDateTo(String data) throws ParseException {
        // Seconds are already lost in formatDate, so the relative string is built from minute
        // precision.
        String da = formatDate(data);
        SimpleDateFormat chinese = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return com.hyphenate.util.DateUtils.getTimestampString(chinese.parse(da));
    }

    public static String formatDateUnix(long data) throws ParseException {
        SimpleDateFormat chinese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting to a seconds pattern and parsing back truncates the millisecond value to
        // whole seconds before it is handed on.
        String da = chinese.format(data);
        LogUtils.i(da.toString() + "=====");
        return com.hyphenate.util.DateUtils.getTimestampString(chinese.parse(da));
    }

    public static long formatDateToUnix(String data) throws ParseException {
        long da = 0;
        // Parse failures are caught and reported to the crash reporter rather than thrown, so an
        // unparseable string returns 0.
        try {
            SimpleDateFormat chinese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = chinese.parse(data);
            da = date.getTime();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return da;
    }


    public static byte[] getBytesFromFile(File file) {
        // A null file or any IOException yields null. Otherwise the whole file is read into memory
        // in 1024-byte chunks.
        if (file == null) {
            return null;
        }
        try {
            FileInputStream stream = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1024];
            int n;
            while ((n = stream.read(b)) != -1)
                out.write(b, 0, n);
            stream.close();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * 隐藏键盘
     */
    public static void hideInputMethod(Context mContext, View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window for its window token to identify the focused
        // input.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 时间显示
     *
     * @param time
     */
    public static String updateTime(String time) {
        // Drops the last four characters and turns the "T" separator into two spaces. Example:
        // "yyyy-MM-ddTHH:mm:ss.fff" becomes "yyyy-MM-dd  HH:mm:ss".
        return time.substring(0, time.length() - 4).replace("T", "  ");
    }

    /**
     * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     *
     * @param context
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases)
     *
     * @param context
     */
    public static void cleanDatabases(Context context) {
        // The path is built from a fixed /data/data prefix plus the package name. As with every
        // clean method here, only direct children are removed.
        deleteFilesByDirectory(new File("/data/data/"
                + context.getPackageName() + "/databases"));
    }

    /**
     * * 清除本应用SharedPreference(/data/data/com.xxx.xxx/shared_prefs)
     *
     * @param context
     */
    public static void cleanSharedPreference(Context context) {
        deleteFilesByDirectory(new File("/data/data/"
                + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 按名字清除本应用数据库
     *
     * @param context
     * @param dbName
     */
    public static void cleanDatabaseByName(Context context, String dbName) {
        // Unlike the other clean methods, this goes through Context.deleteDatabase, which takes a
        // database name rather than a directory.
        context.deleteDatabase(dbName);
    }

    /**
     * 清除/data/data/com.xxx.xxx/files下的内容
     *
     * @param context
     */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
     *
     * @param context
     */
    public static void cleanExternalCache(Context context) {
        // The external cache is touched only while external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 清除缓存目录
     *
     * @param dir     目录
     * @param curTime 当前系统时间
     * @return 删除的文件数
     */
    public static int clearCacheFolder(File dir, long curTime) {
        // Walks the tree depth first: each subdirectory is emptied before the directory itself is
        // tried, so it can be deleted once it is empty. Files and directories last modified before
        // curTime are deleted. Successful deletes of both kinds are counted. An exception stops
        // the walk, is reported, and the count reached so far is returned.
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, curTime);
                    }
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
     *
     * @param filePath
     */
    public static void cleanCustomCache(String filePath) {
        deleteFilesByDirectory(new File(filePath));
    }

    /**
     * 清除本应用所有的数据
     *
     * @param context
     * @param filepath
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        // Clears the caches, databases, preferences and files, then each custom path, in that
        // order. Each step deletes only direct children, and File.delete fails on non-empty
        // subdirectories, so those remain.
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanSharedPreference(context);
        cleanFiles(context);
        for (String filePath : filepath) {
            cleanCustomCache(filePath);
        }
    }

    /**
     * 删除方法 这里只会删除某个文件夹下的文件，如果传入的directory是个文件，将不做处理
     *
     * @param directory
     */
    private static void deleteFilesByDirectory(File directory) {
        // Paths that are missing or are not directories are ignored. The result of each delete is
        // not checked.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    /**
     * 数据库cid转还原为业务逻辑分割的CID方式
     *
     * @param dbCid
     * @return
     */
    public static String setReductionCID(String dbCid) {
        StringBuilder cid = new StringBuilder(dbCid);
        // Dashes are inserted from the highest index down, so earlier inserts never shift later
        // positions. A 32-character id becomes groups of 8-4-4-4-12. Input shorter than 20
        // characters makes insert throw.
        cid.insert(20, "-");
        cid.insert(16, "-");
        cid.insert(12, "-");
        cid.insert(8, "-");
        return cid.toString();
    }

    /**
     * 获取当前版本名称
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        // Returns "" when the version name is null or empty, or when the package lookup throws;
        // the exception is reported.
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            int versioncode = pi.versionCode;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            LogUtils.e("Exception====" + e);
        }
        return versionName;
    }

    /**
     * 获取当前版本号
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        String versionName = "";
        int verCode = 0;
        // Returns 0 when the package lookup throws; the exception is reported.
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            verCode = pi.versionCode;
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            LogUtils.e("Exception====" + e);
        }
        return verCode;
    }

    /**
     * 获取一个按钮提示框
     *
     * @param mBtnTxt,不传默认为确定
     */
    public static CommonDialogOneBtn getOneBtnToastDialog(String message, Context mContext,
                                                          DialogBtnListener l, boolean mCancel, String mBtnTxt) {
        // Only constructs the dialog with the given text, listener, cancel flag and button label;
        // nothing here shows it.
        CommonDialogOneBtn dialog = new CommonDialogOneBtn(mContext, message,
                l, mCancel, mBtnTxt);
        return dialog;
    }

    /**
     * @param mCancel  dialog是否点击周围能退出
     * @param mBtnTxt, 左边按钮名称,不传默认为取消，右边按钮为确定
     */
    public static CommonDialogTwoBtn getTwoBtnToastDialog(String message, Context mContext,
                                                          DialogBtnListener l, boolean mCancel, String mBtnTxt) {
        CommonDialogTwoBtn dialog = new CommonDialogTwoBtn(mContext, message,
                l, mCancel, mBtnTxt);
        return dialog;
    }

    public static CommonDialogTwoBtn getTwoBtnToastDialog(String okText, String cancelText,
                                                          String message, Context mContext,
                                                          DialogBtnListener l, boolean mCancel, String mBtnTxt) {
        // This overload also passes explicit texts for the ok and cancel buttons.
        return new CommonDialogTwoBtn(mContext, okText, cancelText, message, l, mCancel, mBtnTxt);
    }

    public static CommonDialogThreeBtn getThreeBtnToastDialog(String firstText, String secondText,
                                                              String thirdText, String message, Context mContext, DialogThreeBtnListener l) {
        CommonDialogThreeBtn dialog = new CommonDialogThreeBtn(firstText,
                secondText, thirdText, mContext, message, l);
        return dialog;
    }

    /**
     * 选择用户头像
     * imageView,默认头像框
     * defaultHead,
     */
    public static void showUserAvatar(Context context, String imageUrl, String sex,
                                      String name, ImageView imageView, TextView defaultHead) {
        // With no image URL, a TextView placeholder is shown with a male background for sex "1"
        // and a female one otherwise. Its text is the last two characters of the name, or the
        // whole name if it is shorter. An empty name shows the literal "null".
        if (TextUtils.isEmpty(imageUrl)) {
            //为空展示默认头像
            defaultHead.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            if ("1".equals(sex)) {
                defaultHead.setBackgroundResource(R.mipmap.bg_avatar_man);//男
            } else {
                defaultHead.setBackgroundResource(R.mipmap.bg_avatar_woman);//女
            }
            if (TextUtils.isEmpty(name)) {
                defaultHead.setText("null");
            } else {
                if (name.length() >= 2) {
                    defaultHead.setText(name.substring(name.length() - 2));
                } else {
                    defaultHead.setText(name);
                }
            }

        } else {
            defaultHead.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            String url = null;
            try {
                // The stored path is prefixed with "Photos/" and URL-encoded as a query value. The
                // loading and error images are the doctor-type default for the given sex.
                url = "https://host.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=" + URLEncoder.encode("Photos/" + imageUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 联网加载图片
            CLImageLoader.newInstance().setErrorImage(getUserDefalutPhotoUrl
                    ("1", sex)).setLoadingImage
                    (getUserDefalutPhotoUrl("1", sex)).url(url, imageView);
        }
    }

    /**
     * Unlike the overload above, there is no placeholder view: the remote image is always loaded
     * into imageView, with the same doctor-type defaults.
     */
    public static void showUserAvatar(String imageUrl, String sex, ImageView imageView) {
        String url = imageUrl;
        try {
            url = "https://host.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=" + URLEncoder.encode("Photos/" + imageUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 联网加载图片
        CLImageLoader.newInstance().setErrorImage(getUserDefalutPhotoUrl
                ("1", sex)).setLoadingImage
                (getUserDefalutPhotoUrl("1", sex)).url(url, imageView);
    }

    /**
     * 用户默认头像
     *
     * @param type 用户类型，sex  用户性别，1男，2女，0未知,
     * */
    public static int getUserDefalutPhotoUrl(String type, String sex) {
        // Starts from the male doctor icon. Type "0" picks a patient icon by sex, type "2" picks
        // the admin icon, and any other type, including "1", stays a doctor icon, switching to the
        // female one only for sex "2". sex must be non-null because equals is called on it.
        int res_Id = R.mipmap.icon_doctor_man;
        //0未知,1男，2女
        switch (type) {
            // 患者
            case "0":
                if (sex.equals("2")) {
                    res_Id = R.mipmap.icon_patient_woman;
                } else {
                    res_Id = R.mipmap.icon_patient_man;
                }
                break;
            //管理员
            case "2":
                res_Id = R.mipmap.icon_admin_header;
                break;
            //医生及其他
            default:
                if (sex.equals("2")) {
                    res_Id = R.mipmap.icon_doctor_woman;
                }
                break;
        }
        return res_Id;
    }

    /**
     * 根据男女显示医生圆形头像
     *
     * @params sex 1男2女
     * @return 返回图片资源id
     */
    public static int getUserCirclePhotoUrl(String sex) {
        int res_Id = 0;
        // "1" maps to the male icon, "2" to the female icon, and anything else to the default
        // doctor icon; a null sex throws.
        if (sex.equals("1")) {
            res_Id = R.mipmap.icon_doctor_man;
        } else if (sex.equals("2")) {
            res_Id = R.mipmap.icon_doctor_woman;
        } else {
            res_Id = R.mipmap.icon_default_doctor;
        }
        return res_Id;
    }

    // 转换bytes大小
    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // Both divisions round up to two decimals, and MB is used only above 1. Example: exactly
        // 1048576 bytes gives 1.0 MB, which is not above 1, so the result is "1024.0KB". 1536
        // bytes gives "1.5KB".
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }

    /**
     * 服务器时间
     * 如2017-02-20T15:09:40.4002708+08:00
     *
     * @return 返回时间戳
     */
    public static Long serverDate2Unix(String date) {
        // Splits at "T" and drops everything from the dot, including the offset. Without a dot,
        // parse ignores text after the seconds. Either way the time is read in the device's
        // default time zone.
        String da[] = date.split("T");

        String dt[] = da[1].contains(".") ? da[1].toString().split("\\.") : new String[]{da[1]};

        String chinese = da[0] + " " + dt[0];
        return data(chinese, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 按格式将时间字符串转为毫秒时间戳（精确到秒）
     *
     * @return 解析失败返回0
     */
    public static Long data(String time, String format) {
        Long timestamp = 0L;
        // Parses with Locale.CHINA. It then keeps the first ten digits of the millisecond string
        // and multiplies by 1000, which drops the milliseconds of a 13-digit value. Example:
        // 1234567890123 becomes 1234567890000. Any failure is reported and returns 0.
        SimpleDateFormat mDateFormat = new SimpleDateFormat(format,
                Locale.CHINA);
        try {
            Date date = mDateFormat.parse(time);
            String timestampString = String.valueOf(date.getTime());
            String front = timestampString.substring(0, 10);
            timestamp = Long.valueOf(front) * 1000;
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * 时间轴显示格式展示
     *
     * @params date 服务器时间格式
     * @return 返回显示字符串
     */
    public static String getDate(String date){
        // A server time in the future gives a negative delta, which lands in the "just now"
        // bucket.
        long delatTime = System.currentTimeMillis() - serverDate2Unix(date);
        // Buckets the elapsed time against the Constant thresholds: whole minutes, hours and days
        // come from integer division by the bucket's unit. Anything past the thirty-day threshold
        // falls through to an absolute date from DateUtils.formatDate.
        if (delatTime <= Constant.MIN_TIMES_UNIX) {
            return "刚刚";
        } else if (delatTime <= Constant.HOUR_TIMES_UNIX) {
            long minute = delatTime / Constant.MIN_TIMES_UNIX;
            return minute + "分钟前";
        } else if (delatTime <= Constant.DAY_TIMES_UNIX) {
            long hour = delatTime / Constant.HOUR_TIMES_UNIX;
            return hour + "小时前";
        } else if (delatTime <= Constant.THIRTY_DAY_TIMES_UNIX) {
            long day = delatTime / Constant.DAY_TIMES_UNIX;
            return day + "天前";
        }
        return DateUtils.formatDate(serverDate2Unix(date));
    }

    /**
     * 获取缓存目录
     * @return
     */
    public static String getDiskCacheDir(Context context) {
        final String cachePath;
        // External cache is chosen when storage is mounted or not removable; otherwise the
        // internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    public static String getDiskFilesDir(Context context) {

        final String filesPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // Uses the Documents subdirectory of the app-specific external files directory.
            filesPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();
        } else {
            filesPath = context.getFilesDir().getPath();
        }
        return filesPath;
    }

    /**
     * 获取文件MimeType
     *
     * @param f
     * @return
     */
    public static String getMIMEType(File f) {
        String type = "*/*";
        String fName = f.getName();
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        String end = fName.substring(dotIndex, fName.length()).toLowerCase();
        if (end == "")
            return type;
        for (int i = 0; i < Constant.MIME_MapTable.length; i++) {
            if (end.equals(Constant.MIME_MapTable[i][0]))
                type = Constant.MIME_MapTable[i][1];
        }
        return type;
    }

    public static String encode(String str, String charset) throws UnsupportedEncodingException {
        Pattern pattern = Pattern.compile(zhPattern);
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb,
                    URLEncoder.encode(matcher.group(0), charset));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 拼接参数
     * @param encodeStr
     * @return
     * */
    public static String getSignature(String encodeStr,long timestamp)throws Exception{
        // The URL-encoded string is uppercased as a whole, affecting both escapes and plain
        // letters, and then AES-encrypted into the token.
        encodeStr = URLEncoder.encode(encodeStr, "UTF-8").toUpperCase();
        //生成toKen;
        String toKen = AES.encrypt(encodeStr);
        String xKey = "YOUR_SIGN_KEY";
        // The key mixes in today's yyyyMMdd date before hashing and keeps 8 uppercased hex
        // characters. The signature therefore changes daily, and both ends must hash with the same
        // date.
        xKey  = MD5.stringToMD5(xKey + DateUtils.date("yyyyMMdd"));
        xKey = xKey.substring(0,8).toUpperCase();

        // The same seconds timestamp must also be sent with the request for the signature to be
        // checked against it.
        String source = toKen+xKey+timestamp;
        return SHA.shaEncode(source);
    }


    public static Map<String, Object> getRequestMap(Context context, JSONObject jObject) {
        // A single seconds value feeds both the signature and the "timestamp" field so the two
        // agree.
        long timestamp = System.currentTimeMillis()/1000;
        // LinkedHashMap keeps the JSON key order. Fields that fail to read are skipped silently.
        Map<String, Object> map = new LinkedHashMap<>();

        Iterator<String> it = jObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                map.put(key, jObject.get(key));
            } catch (JSONException e) {
            }
        }
        try {
            // The signature covers the whole original JSON text, not the map. If signing throws,
            // the map is returned without "signature".
            String signature = Utils.getSignature(jObject.toString(),timestamp);
            map.put("signature", signature);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

        // These fixed fields are added last, so they overwrite any JSON keys with the same names.
        map.put("timestamp", timestamp+"");
        map.put("appsource", "ANDROIDDOC");
        map.put("clientid", Utils.getUUID(context));
        map.put("nativeversion", Utils.getAppVersionName(context));
        return map;
    }

    //dp转换px
    public static int dp2px(Context context,int dp){
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28.
        return (int) (dp * scale + 0.5f);
    }

    public static void getAllChildViews(View view, int depth) {
        // Keeps the format width positive. Each level then prints a zero right-aligned in depth*4
        // columns, which indents the class name by nesting.
        if (depth <= 0)
            depth = 1;
        // Nothing is logged below API 23, because getAccessibilityClassName is used only on M and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("ViewTree", String.format("% " + (depth * 4) + "d|- %s", 0,
                    view.getAccessibilityClassName()));
            if (view instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) view;
                for (int ix = 0; ix < vp.getChildCount(); ix++) {
                    View viewCh = vp.getChildAt(ix);
                    getAllChildViews(viewCh, depth + 1);
                }
            }
        }
    }

    public static String cidToHxName(String cid) {
        // Removes every dash, reversing setReductionCID.
        return cid.replace("-", "");
    }

    public static String cidToHxName(String cidA, String cidB) {
        // Only the first id has its dashes removed; the second is appended as given.
        return cidA.replace("-", "") + cidB;
    }

    public static String compareString(String cidA, String cidB) {
        // Orders the pair lexicographically, so either argument order gives the same
        // concatenation.
        if (cidA.compareTo(cidB) > 0) {
            return cidB + cidA;
        } else {
            return cidA + cidB;
        }
    }

    /**
     * 输入unicode编码值。
     * 返回一个字符串。
     *
     * @param utfString
     * @return
     */
    public static String unicodeToCn(String utfString) {
        // Text before the first "%u" is dropped. Each later piece must be pure hex and becomes one
        // char; for example "%u0041%u0042" gives "AB".
        String[] utfArray = utfString.split("%u");
        int i;
        String s = "";
        for (i = 1; i < utfArray.length; i++) {
            s += (char) Integer.valueOf(utfArray[i], 16).intValue();
        }
        return s;
    }


    public static int compareDate(String beginDateStr, String endDateStr) {
        int result = 0;
        // Only the hour field is parsed, and parse ignores text after the leading digits. Both
        // "08" and "08:30" read as hour 8. Returns 1 when the end hour is earlier, 2 when equal, 3
        // when later, and 0 on parse failure.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        //将字符串形式的时间转化为Date类型的时间
        try {
            Date beginDate = sdf.parse(beginDateStr);
            Date endDate = sdf.parse(endDateStr);
            if (endDate.getTime() < beginDate.getTime())//如果结束时间比开始时间早，返回1结束时间早
            {
                result = 1;
            } else if (endDate.getTime() == beginDate.getTime())//如果结束时间等于开始时间，返回2同一时间
            {
                result = 2;
            } else if (endDate.getTime() > beginDate.getTime())//如果结束时间比开始时间迟，返回3结束时间迟
            {
                result = 3;
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            result = 0;
        }
        return result;
    }

    public static String getDataBaseContent(String key) {
        LoginInfoDao dao = IonicDBDaoManager.getInstance().getNewSession().getLoginInfoDao();
        // Uses the first row with a matching key and returns null when there is none.
        List<LoginInfo> list = dao.queryBuilder().where(LoginInfoDao.Properties.Key.eq(key)).build().list();
        if (list.size() > 0) {
            String value = list.get(0).getValue();
            // For this one key, the stored value is rebuilt. Characters 1 to 8 and 10 to 25 are
            // each hashed with today's date, and the hashes are cut to 8 and 16 uppercase hex
            // characters and joined by "|". They are followed by the characters from index 26 up
            // to, but not including, the last. The value must be at least 27 characters long and
            // changes each day.
            if (!TextUtils.isEmpty(value) && key.equals("emhlc2hpaXlnZW1peWFv")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String nowDate = sdf.format(System.currentTimeMillis());
                String cd = value.substring(1, 9);
                String ec = value.substring(10, 26);
                String kc = MD5.stringToMD5(cd + nowDate);
                cd = kc.substring(0, 8).toUpperCase();
                String vb = MD5.stringToMD5(ec + nowDate);
                ec = vb.substring(0, 16).toUpperCase();
                value = cd + "|" + ec + value.substring(26, value.length() - 1);
            }
            return value;
        }
        return null;
    }

    /**
     * @return 返回用户信息bean
     */
    public static UserInfoBean getUserInfoBean() {
        Gson gson = new Gson();
        // Looks in preferences first, then the database "userInfo" row, which is copied into
        // preferences for later calls.
        String dbString = (String) SPNoClearUtils.getSp("SHARE_USER_INFO", "");
        //先从SP拿，没有再去数据库拿
        if (!TextUtils.isEmpty(dbString)) {
            return gson.fromJson(dbString, UserInfoBean.class);
        } else {
            //获取数据库存储值
            dbString = getDataBaseContent("userInfo");
            if (!TextUtils.isEmpty(dbString)) {
                SPNoClearUtils.setSP("SHARE_USER_INFO", dbString);
                return gson.fromJson(dbString, UserInfoBean.class);
            }
        }
        // With neither source, returns a new bean whose only field set is the CID stored under
        // "user_cid".
        UserInfoBean infoBean = new UserInfoBean();
        infoBean.setCID((String) SPUtils.getSp("user_cid", ""));
        return infoBean;
    }

    //清理应用 数据
    public static java.lang.Process clearAppUserData(String packageName) {
        // Runs "pm clear" for the package through execRuntimeProcess.
        return execRuntimeProcess("pm clear " + packageName);
    }

    //执行  命令
    public static java.lang.Process execRuntimeProcess(String cmd) {
        java.lang.Process process = null;
        try {
            // Runtime.exec splits the command on whitespace. The caller gets the started Process
            // and must wait for it or read it; if the start fails with IOException, it gets null.
            process = Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return process;
    }

    public static String nullToString(String str){
        return str == null ? "" : str;
    }

}
