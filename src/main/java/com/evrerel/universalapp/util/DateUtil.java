/*
 * Static helpers for formatting epoch milliseconds with SimpleDateFormat patterns and for testing
 * calendar-day relations (today, yesterday, same day, this month). They also do calendar
 * arithmetic for building month grids (leap years, days per month, weekday of the 1st) and split a
 * time span into day, hour, minute and second parts. Each method builds its own formatter,
 * Calendar or Time, so no state is shared between calls, and everything uses the device's default
 * time zone.
 */
package com.evrerel.universalapp.util;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String PATTER_TIME = "HH:mm";
    public static final String PATTER_SMS_SEND = "yyyy-MM-dd HH:mm:ss";
    public static final String MONTH_DAY_PATTER_TIME = "MM-dd";
    public static final String PATTER_ALL_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTER_ALL_TIME_ENGLISH = "MMM d, yyyy h:m:s aa";
    public static final String MONTH_PATTER_TIME = "MM-dd HH:mm";
    public static final String HM_PATTER_TIME = "HH:mm";
    public static final String HMS_PATTER_TIME = "HH:mm:ss";


    public static final String MONTH_DAY_ENGLISH = "MMM  d ";
    public static final String YEAR_MONTH_DAY_ENGLISH = "MMM  d yyyy";

    public static final String TODAY_PATTER_TIME = "HH:mm";
    public static final String YEAR_MONTH_DAY_TIME = "yyyy-MM-dd";
    public static final String YEAR_MONTH_DAY_TIME_SINGLE = "yyyy-M-d";
    public static final String YEAR_MONTH_DAY_HOUR_MINUTES_TIME = "yyyy-MM-dd HH:mm";

    /**
     * SimpleDateFormat treats only ASCII letters as pattern letters, so the Chinese characters and
     * the newline are copied literally around the month, day and time fields.
     */
    public static final String Patter_SMS_SENT_TIME = "将于MM月dd日\nHH:mm发送";
    private static final String TAG = "DateUtil";

    /** 毫秒 */
    public final static long SECOND_IN_MILLIS = 1000;
    /** 分钟毫秒 */
    public final static long MINUTE_IN_MILLIS = SECOND_IN_MILLIS * 60;
    /** 小时毫秒数 */
    public final static long HOUR_IN_MILLIS = MINUTE_IN_MILLIS * 60;
    /** 天毫秒数 */
    public final static long DAY_IN_MILLIS = HOUR_IN_MILLIS * 24;
    /** 星期毫秒数 */
    public final static long WEEK_IN_MILLIS = DAY_IN_MILLIS * 7;
    /** 月毫秒数 */
    public final static long MONTH_IN_MILLIS = DAY_IN_MILLIS * 30;

    public static String getDateString(long time, String pattern) {
        Date date = new Date(time);
        // Uses the default locale, so month-name patterns such as MMM come out localised;
        // getEngLishDateString fixes the locale to English for that case.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String dateStr = formatter.format(date);
        return dateStr;
    }

    public static String getEngLishDateString(long time, String pattern) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        String dateStr = formatter.format(date);
        return dateStr;
    }

    /**
     * Both times are formatted as yyyy-MM-dd in the default time zone and compared as strings, so
     * any instant from local midnight onward on the current day matches.
     */
    public static boolean isToday(long time) {
        SimpleDateFormat fmt = new SimpleDateFormat(YEAR_MONTH_DAY_TIME);
        CharSequence inputtime = fmt.format(time);
        CharSequence curtime = fmt.format(new Date());
        return inputtime.toString().equals(curtime.toString());
    }

    /**
     * 比较两个时间是否同一天
     */
    public static boolean isSameDay(long day1, long day2) {
        // Reads the year, month and day of day2 first, then reuses the same Time object for day1;
        // the three fields must be copied out before the second set() overwrites them.
        Time time = new Time();
        time.set(day2);

        int thenYear = time.year;
        int thenMonth = time.month;
        int thenMonthDay = time.monthDay;

        time.set(day1);
        return (thenYear == time.year)
                && (thenMonth == time.month)
                && (thenMonthDay == time.monthDay);
    }

    /**
     * 判断是否是昨天
     */
    public static boolean isYesterday(long t1) {
        Time time = new Time();
        time.set(t1);

        int thenYear = time.year;
        int thenMonth = time.month;
        int thenMonthDay = time.monthDay;

        // Yesterday is taken as the local date exactly 24 hours before now, then compared field by
        // field with the date of t1.
        time.set(System.currentTimeMillis() - DAY_IN_MILLIS);
        return (thenYear == time.year)
                && (thenMonth == time.month)
                && (thenMonthDay == time.monthDay);
    }

    public static String getDayOfWeek(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, mapped here to Chinese
        // weekday names; null is returned only for a value outside 1..7.
        int result = cal.get(Calendar.DAY_OF_WEEK);
        if (result == 1) {
            return "星期日";
        } else if (result == 2) {
            return "星期一";
        } else if (result == 3) {
            return "星期二";
        } else if (result == 4) {
            return "星期三";
        } else if (result == 5) {
            return "星期四";
        } else if (result == 6) {
            return "星期五";
        } else if (result == 7) {
            return "星期六";
        }
        return null;
    }

    public static String getDeviceAbnormalTime(long time) {
        return getDateString(time, HM_PATTER_TIME);
    }

    /**
     *  判断是否是闰年
     * @param year 年(xxxx)
     * @return true 闰年，false 非闰年
     */
    public static boolean isLeapYear(int year) {
        // Divisible by 400 is leap, divisible by 100 otherwise is not, other multiples of 4 are:
        // 400 gives true, 300 false, 8 true.
        if (year % 100 == 0 && year % 400 == 0) {
            return true;
        } else if (year % 100 != 0 && year % 4 == 0) {
            return true;
        }
        return false;
    }

    /**
     * 得到某月有多少天数
     */
    public static int getDaysOfMonth(boolean isLeapyear, int month) {
        int daysOfMonth = 0;// 某月的天数
        // month is 1-based (1 = January); any value outside 1..12 falls through every case and
        // returns 0.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;
            case 2:
                if (isLeapyear) {
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }
        }
        return daysOfMonth;
    }

    /**
     * 某年某月的1号是星期几(0代表星期日,1代表星期一，依次类推)
     * @param year 年(xxxx)
     * @param month 月(MM)
     * @return int 0代表星期日,1代表星期一，依次类推
     */
    public static int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1; subtracting 1 from DAY_OF_WEEK turns its
        // Sunday-first 1..7 range into 0..6, so a month starting on Sunday gives 0 and one
        // starting on Saturday gives 6.
        cal.set(year, month - 1, 1);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return dayOfWeek;
    }

    /**
     * 是否是这个月
     * @return true 是这个月，false 非这个月
     */
    public static boolean isThisMonth(long time){
        Date date = new Date(time);
        // Only year and month are formatted, so any day of the current month in the default time
        // zone matches.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String param = sdf.format(date);//参数时间
        String now = sdf.format(new Date());//当前时间
        if(param.equals(now)){
            return true;
        }
        return false;
    }

    /**
     * 得到本月的第一天
     * @return 返回“年-月-日”
     */
    public static String getFirstDayOfMonth() {
        String str = "";
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Adding zero months leaves the date unchanged; only setting DAY_OF_MONTH to 1 moves it to
        // the first.
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
        str = format.format(c.getTime());
        return str;
    }

    /**
     * 得到本月的最后一天
     * @return 返回“年-月-日”
     */
    public static String getLastDayOfMonth() {
        String str = "";
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // getActualMaximum accounts for month length and leap years, so February yields 28 or 29.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        str = format.format(c.getTime());
        return str;
    }

    /**
     * 得到两个时间的时间间距
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @return 时间间距数组(long[]{day, hour, min, sec})
     */
    public static long[] getDisTime(Date startDate, Date endDate) {
        // The order of the arguments does not matter because of abs. Each unit is the whole count
        // of that unit minus what the larger units already took: 90,061,000 ms gives 1 day, 1
        // hour, 1 minute and 1 second, and leftover milliseconds are dropped.
        long timesDis = Math.abs(startDate.getTime() - endDate.getTime());
        long day = timesDis / (1000 * 60 * 60 * 24);
        long hour = (timesDis / (1000 * 60 * 60) - day * 24);
        long min = (timesDis / (60 * 1000) - day * 24 * 60 - hour * 60);
        long sec = (timesDis / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        long[] dis = new long[]{day, hour, min, sec};
        return dis;
    }

    /**
     * 得到两个时间的天差
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @return 天差(注：天差值为小于24小时+1或大于24小时的天数值)
     */
    public static long getDisDay(Date startDate, Date endDate) {
        long[] dis = getDisTime(startDate, endDate);
        long day = dis[0];
        //小于24小时+1
        if (dis[1] > 0 || dis[2] > 0 || dis[3] > 0) {
            day = day + 1;
        }
        return day;
    }
}
