/*
 * Formatting, parsing and comparing helpers for times held as epoch milliseconds, Date or Calendar
 * values, and as "HH:mm" clock strings backed by a count of seconds. The string-to-millisecond
 * path runs through stringToDate and then dateToLong. The display methods compare a time against
 * the start of the current day in the default time zone and pick a pattern constant or a string
 * resource from it. Each method builds its own formatter and Calendar, so no state is shared
 * between calls besides the logger and the constant patterns.
 */
package com.evrerel.universalapp.util;

import android.content.Context;
import android.content.res.Resources;

import com.evrerel.universalapp.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Used only by stringToLong, to log parse failures.
     */
    public static final MyLogger MYLOGGER = MyLogger.getLogger("TimeUtil");

    /**
     * Pattern constants for SimpleDateFormat; the display methods below choose among them
     * depending on how far back the time lies.
     */
    public static final String DATE_FORMAT_DAY = "MM-dd";
    public static final String DETAIL_DATE_FORMAT_DAY = "MM-dd HH:mm";
    public static final String DATE_FORMAT_TODAY = "HH:mm";
    public static final String DATE_FORMAT_YEAR = "yyyy.MM.dd";
    public static final String DATE_FORMAT_MONTH_DAY = "M月d日";
    public static final String DATE_FORMAT_YEAR_MONTH_DAY = "yyyy年M月d日";
    public static final String LIFE_MSG_FLOW_DATE_FORMAT_TODAY = "HH:mm";
    public static final String LIFE_MSG_FLOW_DATE_FORMAT_DAY = "M/d";
    public static final String LIFE_MSG_FLOW_DATE_FORMAT_YEAR = "yyyy/M/d";
    public static final String CALL_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String CALL_DATE_FORMAT_CN = "yyyy年MM月dd日 HH点mm分";
    public static final String CALL_DATE_FORMAT_CN1 = "yyyy年M月d日 H点m分";
    public static final String TIME_SPACE_UNITE = " ";

    /**
     * 获取当前系统时间
     *
     * @param dataFormat String,时间格式“yyyy-MM-dd HH:mm:ss”
     * @return String dateStr 当前日期字符串
     */
    public static String getCurrentTime(String dataFormat) {
        // A new formatter on each call, since SimpleDateFormat keeps mutable state and a shared
        // instance would not be safe across threads.
        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat, Locale.getDefault());
        Date date = new Date();
        String dateStr = sdf.format(date);
        return dateStr;
    }

    /**
     * 字符串转long(毫秒)
     *
     * @param strTime-时间字符串
     * @param formatType-格式化样式
     * @return long   毫秒数
     */
    public static long stringToLong(String strTime, String formatType) {

        // Returns 0 both for a null or empty string and for text that does not match formatType,
        // so callers cannot tell those cases apart from a real zero time.
        Date date = null;
        long currentTime;
        try {
            date = stringToDate(strTime, formatType); // String类型转成date类型
        } catch (ParseException e) {
            MYLOGGER.e("stringToLong ParseException:" + e.getMessage());
        }
        if (date == null) {
            return 0;
        } else {
            currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }

    /**
     * 字符串转date
     *
     * @param strTime-时间字符串
     * @param formatType-格式化样式
     * @return
     * @throws ParseException
     */
    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        // Null or empty input gives null instead of throwing; stringToLong and the String
        // overloads below turn that null into 0 or null.
        if (strTime == null || strTime.isEmpty()) {
            return null;
        }
        // Built without an explicit Locale, so the default locale applies; text that does not fit
        // the pattern throws ParseException to the caller.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date;
        date = formatter.parse(strTime);
        return date;
    }

    /**
     * date转long
     *
     * @param date
     * @return
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 格式化时间
     *
     * @param date
     * @param dateFormater yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String parseTime(long date, String dateFormater) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormater, Locale.getDefault());
        Date newdate = new Date(date);
        String time = dateFormat.format(newdate);
        return time;
    }

    /**
     * 会话列表显示时间
     *
     * @param time 会话时间
     * @return
     */
    public static String getListDisplayTime(Context context, long time) {
        // Times from the start of today onward (hour, minute and second set to 0) show the "today"
        // resource; earlier ones show yyyy.MM.dd, e.g. a time from last week gives its
        // year.month.day.
        if (time < 0) {
            return "";
        }
        String result = "";
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Calendar callTime = Calendar.getInstance();
        callTime.setTimeInMillis(time);
        if (callTime.after(calendar)) {
            // today
            new SimpleDateFormat(DATE_FORMAT_TODAY, Locale.getDefault());
            result = context.getString(R.string.msg_time_today);
        } else {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_YEAR, Locale.getDefault());
            result = format.format(Long.valueOf(time));
        }

        return result;
    }

    /**
     * 将时间戳转换为yyyy.MM.dd形式格式
     *
     * @param time long 毫秒
     * @return
     */
    public static String getDateFormatDay(long time) {
        if (time < 0) {
            return "";
        }
        String result = "";
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Calendar callTime = Calendar.getInstance();
        callTime.setTimeInMillis(time);
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_YEAR, Locale.getDefault());
        result = format.format(Long.valueOf(time));
        return result;
    }

    /**
     * 会话详情显示时间
     *
     * @param time 会话时间
     * @return
     */
    public static String getDetailDisplayTime(Context context, String time) {
        // A null or empty string, or one not in yyyy-MM-dd HH:mm form, gives null, whereas the
        // long overload returns "" for 0.
        Date date = null;
        try {
            date = stringToDate(time, CALL_DATE_FORMAT);
        } catch (ParseException e) {
            return null;
        }
        if (date == null) {
            return null;
        }
        long callTime = date.getTime();
        return getDetailDisplayTime(context, callTime);
    }

    /**
     * 会话详情显示时间
     *
     * @param time 会话时间
     * @return
     */
    public static String getDetailDisplayTime(Context context, long time) {
        // Three bands: after today's start, HH:mm such as "09:30"; after yesterday's start, the
        // yesterday resource followed by HH:mm; anything older, MM-dd HH:mm.
        if (time == 0) {
            return "";
        }
        String result = "";
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Calendar callTime = Calendar.getInstance();
        callTime.setTimeInMillis(time);
        if (callTime.after(calendar)) {
            // today
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_TODAY, Locale.getDefault());
            result = format.format(Long.valueOf(time));
        } else {
            // Moves the boundary back one day so the second after() test matches only times since
            // yesterday's start.
            calendar.add(Calendar.DATE, -1);
            if (callTime.after(calendar)) {
                // yestoday
                result = context.getString(R.string.msg_time_yestoday);
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_TODAY, Locale.getDefault());
                result += format.format(Long.valueOf(time));
            } else {
                SimpleDateFormat format = new SimpleDateFormat(DETAIL_DATE_FORMAT_DAY, Locale.getDefault());
                result = format.format(Long.valueOf(time));
            }
        }
        return result;
    }

    /**
     * Turns a count of seconds into "HH:mm", dropping leftover seconds. The cast applies to time
     * before the division. Example: 3725 gives hour 1 and minute (3725 − 3600) / 60 = 2, so
     * "01:02". An hour above 23 is clamped, so 90000 gives "23:00".
     */
    public static String timingLongToString(long time) {
        int hour = (int) time / (60 * 60);
        int minute = (int) (time - hour * 60 * 60) / 60;

        String hourStr = "";
        String minuteStr = "";
        if (hour < 10) {
            hourStr = "0" + String.valueOf(hour);
        } else {
            if (hour > 23) {
                hourStr = "23";
            } else {
                hourStr = String.valueOf(hour);
            }
        }
        if (minute < 10) {
            minuteStr = "0" + String.valueOf(minute);
        } else {
            minuteStr = String.valueOf(minute);
        }
        String result = hourStr + ":" + minuteStr;
        return result;
    }

    /**
     * Inverse of timingLongToString: "01:02" gives 3600 + 120 = 3720 seconds. A string with no
     * colon throws ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    public static long timingStringToLong(String time) {
        String[] strlist = time.split(":");
        int hour = Integer.parseInt(strlist[0]);
        int minute = Integer.parseInt(strlist[1]);
        return hour * 60 * 60 + minute * 60;
    }

    /**
     * Turns seconds-of-day into the epoch milliseconds of that clock time on a fixed base day in
     * the default time zone. It returns 0 if parsing fails.
     */
    public static long timingFormatToData(long time) {
        long result = 0;
        try {
            String hourAndMinutes = TimeUtil.timingLongToString(time);
            DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = dateFormat2.parse("2000-01-01 " + hourAndMinutes);
            result = TimeUtil.dateToLong(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as timingFormatToData, but on the day after the base day, so the result lies one
     * calendar day later.
     */
    public static long timingFormatToDataAddOne(long time) {
        long result = 0;
        try {
            String hourAndMinutes = TimeUtil.timingLongToString(time);
            DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = dateFormat2.parse("2000-01-02 " + hourAndMinutes);
            result = TimeUtil.dateToLong(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断给定的日期是不是当天
     *
     * @param calendar 给定时间
     * @return 如果是当天返回true，否则false
     */
    public static boolean isToday(Calendar calendar) {
        // Compares year and day-of-year with the current time in the default time zone; null gives
        // false.
        if (calendar != null) {
            Calendar today = Calendar.getInstance();
            int yearToday = today.get(Calendar.YEAR);
            int dayToday = today.get(Calendar.DAY_OF_YEAR);

            int yearGiven = calendar.get(Calendar.YEAR);
            int dayGiven = calendar.get(Calendar.DAY_OF_YEAR);

            return yearToday == yearGiven && dayToday == dayGiven;
        }
        return false;
    }

    public static String getTimeTip(String timeString, Resources res) {
        Date date = null;
        try {
            // Expects yyyy-MM-dd HH:mm text; a null, empty or non-matching string gives null.
            date = stringToDate(timeString, CALL_DATE_FORMAT);
        } catch (ParseException e) {
            return null;
        }
        if (date == null) {
            return null;
        }
        long callTime = date.getTime();
        return getTimeTip(callTime, res);
    }

    /**
     * For the same day, it counts whole minutes since time: under 1 gives the a_moment resource,
     * under 60 gives e.g. "5" plus moment_ago1, and otherwise whole hours, e.g. 135 minutes gives
     * "2" plus hour_ago1. A time later today yields a negative count and so also a_moment. Other
     * days this year show MM-dd; other years show yyyy/MM/dd.
     */
    public static String getTimeTip(long time, Resources res) {
        String result = "";
        Calendar nowCalendar = Calendar.getInstance();
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(time);

        if (nowCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
            if (nowCalendar.get(Calendar.DAY_OF_YEAR) == targetCalendar
                    .get(Calendar.DAY_OF_YEAR)) {
                long diff = (nowCalendar.getTimeInMillis() - targetCalendar
                        .getTimeInMillis()) / 1000 / 60;
                if (diff < 1) {
                    result = res.getString(R.string.a_moment);
                } else if (diff < 60) {
                    result = diff + res.getString(R.string.moment_ago1);
                } else {
                    diff = diff / 60;
                    result = diff + res.getString(R.string.hour_ago1);
                }

            } else {
                SimpleDateFormat format = (SimpleDateFormat) DateFormat.getInstance();
                format.applyPattern("MM-dd");
                result = format.format(targetCalendar.getTime());
            }

        } else {
            SimpleDateFormat format = (SimpleDateFormat) DateFormat.getInstance();
            format.applyPattern("yyyy/MM/dd");
            result = format.format(targetCalendar.getTime());
        }

        return result;
    }

    /**
     * 对比两个时间是否在同一天
     *
     * @param date
     * @param sameDate
     * @return
     */
    public static boolean isSameDay(Date date, Date sameDate) {
        // Either argument null gives false. Year, month and day of month are compared in the
        // default time zone, so two instants can match in one zone and differ in another.
        if (date == null || sameDate == null) {
            return false;
        }
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(sameDate);

        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);

        return nowCalendar.get(Calendar.YEAR) == dateCalendar
                .get(Calendar.YEAR)
                && nowCalendar.get(Calendar.MONTH) == dateCalendar
                .get(Calendar.MONTH)
                && nowCalendar.get(Calendar.DATE) == dateCalendar
                .get(Calendar.DATE);
    }

    /**
     * 对比是否是同一月
     *
     * @param date
     * @param sameDate
     * @return
     */
    public static boolean isSameMonth(Date date, Date sameDate) {
        // Same null rule as isSameDay; only year and month are compared.
        if (date == null || sameDate == null) {
            return false;
        }
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(sameDate);

        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);

        return nowCalendar.get(Calendar.YEAR) == dateCalendar
                .get(Calendar.YEAR)
                && nowCalendar.get(Calendar.MONTH) == dateCalendar
                .get(Calendar.MONTH);
    }

    /**
     * 对比是否是同一年
     *
     * @param date
     * @param sameDate
     * @return
     */
    public static boolean isSameYear(Date date, Date sameDate) {
        // Same null rule; only the year field is compared.
        if (date == null || sameDate == null) {
            return false;
        }
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(sameDate);

        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);

        return nowCalendar.get(Calendar.YEAR) == dateCalendar
                .get(Calendar.YEAR);
    }
}
