/*
 * Static helpers convert between epoch-millisecond strings, Date objects and pattern-formatted
 * strings, and build display text such as countdowns, chat timestamps and relative "N分钟前" labels.
 * Each call creates its own SimpleDateFormat or Calendar, so no formatter state is shared between
 * calls. Most of them work in the device's default time zone, while the countdown helpers use a
 * GMT calendar so that a millisecond count reads as elapsed time. The day-window checks (isToday,
 * isYesterday, isBeforeYesterday) parse their input and compare it with todayBegin, todayEnd,
 * yesterdayBegin and beforeYesterdayBegin, which are recomputed from the clock on every call.
 * Parse failures surface as ParseException or NumberFormatException, except in the few methods
 * that catch and print them.
 */
package com.torletia.video.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    private static final String TAG = "DateUtils";
    /**
     * Patterns passed to SimpleDateFormat; DATE_FORMAT_NORMAL is the layout that format(String),
     * dateToStamp and timeStrToSecond expect their input to use.
     */
    public static final String DATE_FORMAT_YYMMDD = "yyyy-MM-dd";
    public static final String DATE_FORMAT_HHMM = "HH:mm";
    public static final String DATE_FORMAT_NORMAL_CHAT = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_NORMAL = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_YYMMDD2 = "yyyy/MM/dd";
    public static final String DATE_FORMAT_CN = "yyyy年MM月dd日";
    public static final String DATE_FORMAT_MMDD = "MM-dd";
    public static final String DATE_FORMAT_MD = "MM月dd日";
    public static final String DATE_FORMAT_DAY = "MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_DAY_CHAT = "MM-dd HH:mm";
    public static final String DATE_FORMAT_DAY_TODAY = "HH:mm:ss";
    public static final String DATE_FORMAT_DAY_TODAY_CHAT = "HH:mm";
    public static final String DATE_FORMAT_YMD = "yyyy.MM.dd";

    /**
     * 获取当月当天的字符转
     *
     * @param format 格式如MM月dd日
     * @return
     */
    public static String getToday(String format) {

        Calendar cal = Calendar.getInstance();
        // The GMT zone set on this calendar does not carry into getDate, whose SimpleDateFormat
        // formats the current instant in the default time zone; a blank format yields an empty
        // string.
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.setTimeInMillis(System.currentTimeMillis());

        return getDate(cal.getTime(), format);
    }

    /**
     * 将formatFrom格式的时间字符串转为formatTo格式
     */
    public static String getTime(String dateTime, String formatFrom, String formatTo) throws ParseException {
        String result = "";
        // Any blank argument skips parsing and returns an empty string, while a dateTime that does
        // not match formatFrom throws ParseException. Example: converting from DATE_FORMAT_NORMAL
        // to DATE_FORMAT_HHMM keeps only the hour and minute.
        if (!StringUtil.isBlank(dateTime)
                && !StringUtil.isBlank(formatFrom)
                && !StringUtil.isBlank(formatTo)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(formatFrom);
            Date date = dateFormat.parse(dateTime);
            SimpleDateFormat dateFormat1 = new SimpleDateFormat(formatTo);
            result = dateFormat1.format(date);
        }

        return result;
    }

    /**
     * 计算时间差
     *
     * @param dateTime
     * @return
     * @throws ParseException
     */
    public static long calculateTimeDiff(String dateTime, String format) throws ParseException {

        long diff = 0L;
        String pattern = null;
        // The result is the parsed time minus now in milliseconds, so a future time is positive
        // and a past one negative; a blank dateTime returns 0 without parsing.
        if (StringUtil.isBlank(dateTime)) {
            return 0L;
        }

        // A blank format falls back to the same layout as DATE_FORMAT_NORMAL.
        if (StringUtil.isBlank(format)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        } else {
            pattern = format;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = dateFormat.parse(dateTime);

        diff = date.getTime() - System.currentTimeMillis();

        return diff;
    }

    /**
     * 判断两个时间是否同一天
     *
     * @param dateTime1
     * @param dateTime2
     * @return
     * @throws ParseException
     */
    public static boolean isSameDate(String dateTime1, String dateTime2) throws ParseException {

        if (StringUtil.isBlank(dateTime1)
                || StringUtil.isBlank(dateTime2)) {
            return false;
        }

        // Both strings must be epoch milliseconds, or Long.valueOf throws NumberFormatException;
        // the day fields are read in the default time zone, so the answer for two instants a few
        // hours apart depends on the device's zone.
        Date date1 = new Date(Long.valueOf(dateTime1));
        Date date2 = new Date(Long.valueOf(dateTime2));
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
                && (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH))
                && (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 判断两个时间是否同一天
     *
     * @param date1
     * @param date2
     * @return
     * @throws ParseException
     */
    public static boolean isSameDate(Date date1, Date date2) throws ParseException {

        // Same year, month and day-of-month comparison as the string overload, applied directly to
        // Date objects in the default time zone.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
                && (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH))
                && (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 获得月
     *
     * @param dateTime
     * @return
     */
    public static String getMonth(String dateTime) {

        // dateTime is epoch milliseconds as text, parsed with Long.valueOf.
        Date date = new Date(Long.valueOf(dateTime));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Calendar.MONTH counts from 0, so January reads 0 and returns "1"; the result is not
        // zero-padded.
        int month = cal.get(Calendar.MONTH) + 1;

        return String.valueOf(month);
    }

    /**
     * 获得年
     *
     * @param dateTime
     * @return
     */
    public static String getYear(Date dateTime) {


        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);

        int year = cal.get(Calendar.YEAR);

        return String.valueOf(year);
    }

    /**
     * 获得月
     *
     * @param dateTime
     * @return
     */
    public static String getMonth(Date dateTime) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);

        int month = cal.get(Calendar.MONTH) + 1;

        return String.valueOf(month);
    }

    /**
     * 获得日
     *
     * @param dateTime
     * @return
     */
    public static String getDay(String dateTime) {
        Date date = new Date(Long.valueOf(dateTime));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Unpadded, unlike getDay(Date): day 5 gives "5".
        int day = cal.get(Calendar.DAY_OF_MONTH);

        return String.valueOf(day);
    }

    /**
     * 获得日
     *
     * @param dateTime
     * @return
     */
    public static String getDay(Date dateTime) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);

        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Pads single-digit days, so day 5 gives "05" and day 12 gives "12"; checkUpdateTime
        // compares this padded form with a stored value.
        if (day < 10 && day >= 1) {
            return "0" + String.valueOf(day);
        }
        return String.valueOf(day);
    }

    /**
     * 将毫秒转成倒计时形式
     *
     * @param mills 要转换的毫秒数
     * @return 格式为 时:分:秒，小时为0时省略小时
     */
    public static String getCountDownTime(long mills) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.setTimeInMillis(mills);

        // The GMT calendar reads the millisecond count as elapsed time for minutes and seconds, and
        // hours are the whole hours in mills, so they do not wrap at 24.
        // Example: 3725000 ms gives 01:02:05, 125000 ms gives 02:05, and 90000000 ms (25 h) gives
        // 25:00:00.
        int hour = (int) (mills / ONE_HOUR);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        StringBuffer sbTime = new StringBuffer();
        // Hours appear only when non-zero; minutes and seconds always appear, each padded to two
        // digits by formatNumber.
        if (hour > 0) {
            sbTime.append(formatNumber(hour)).append(HOUR_SEPARATOR);
        }

        sbTime.append(formatNumber(minute)).append(MINUTE_SEPARATOR);
        sbTime.append(formatNumber(second)).append(SECOND_SUFFIX);

        return sbTime.toString();
    }

    /**
     * 获取当前时间
     */
    public static String getNowTime() {

        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 将毫秒转成倒计时形式
     *
     * @param mills 要转换的毫秒数
     * @return 格式为 分:秒:毫秒
     */
    public static String getCountDownMillTime(long mills) {

        // Hours are never shown, so minutes wrap every hour: 3725000 ms gives 02:05:00.
        // formatNumber pads milliseconds only to two digits, so 5 ms shows as 05 and 250 ms as
        // 250.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.setTimeInMillis(mills);

        cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int millis = cal.get(Calendar.MILLISECOND);

        return formatNumber(minute) + MINUTE_SEPARATOR
                + formatNumber(second) + ":"
                + formatNumber(millis);
    }

    /**
     * 格式化数字
     *
     * @param number 要格式的数字
     * @return 如果number<=0, 返回"00";
     * 如果number<10, 返回为"0"+number.toString(), 不足两位以0补位
     * 否则返回number.toString()
     */
    public static String formatNumber(int number) {
        // Negative numbers also map to "00", and numbers of three or more digits are returned
        // unchanged.
        if (number <= 0) {
            return "00";
        } else if (number < 10) {
            return "0" + String.valueOf(number);
        } else {
            return String.valueOf(number);
        }
    }

    private static final String HOUR_SEPARATOR = ":";
    private static final String MINUTE_SEPARATOR = ":";
    private static final String SECOND_SUFFIX = "";

    /**
     * 格式化推荐商品的时间字符
     *
     * @param dateTime 时间字符串
     * @param format   原来时间的格式
     * @return
     * @throws ParseException
     */
    public static String formatRecommendGoodsTime(String dateTime, String format) throws ParseException {

        // Today's times show as HH:mm and any other day as MM-dd; dateTime is parsed twice, once
        // by isToday and once by getTime, both with format.
        if (isToday(dateTime, format)) {

            return getTime(dateTime, format, DATE_FORMAT_HHMM);
        }

        return getTime(dateTime, format, DATE_FORMAT_MMDD);
    }

    /**
     * 判断是否为当天
     *
     * @param dateTime 需要判断的日期
     * @return
     * @throws ParseException
     */
    public static boolean isToday(String dateTime, String format) throws ParseException {

        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = dateFormat.parse(dateTime);

        // A dateTime that does not parse with format throws ParseException.
        return isToday(date);
    }

    /** The lower bound is inclusive, so exactly 00:00:00.000 today is counted as today. */
    public static boolean isToday(Date date) throws ParseException {
        return date.before(todayEnd()) && !date.before(todayBegin());
    }

    /**
     * 判断是否为昨天
     *
     * @param dateTime 需要判断的时间
     * @param format   时间的格式
     * @return
     * @throws ParseException
     */
    public static boolean isYesterday(String dateTime, String format) throws ParseException {

        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = dateFormat.parse(dateTime);
        // Both comparisons are strict, so the window excludes exactly 00:00:00.000 yesterday and
        // everything from today's midnight on.
        return date.before(todayBegin()) && date.after(yesterdayBegin());
    }

    /**
     * 判断是否为前昨天
     *
     * @param dateTime 需要判断的时间
     * @param format   时间的格式
     * @return
     * @throws ParseException
     */
    public static boolean isBeforeYesterday(String dateTime, String format) throws ParseException {

        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = dateFormat.parse(dateTime);

        // The window runs strictly between midnight two days ago and midnight yesterday.
        return date.before(yesterdayBegin()) && date.after(beforeYesterdayBegin());
    }

    // 获取某天 0 点 0 分 0 秒

    public static Date todayBegin() {

        // Midnight of the current day in the default time zone is rebuilt from the clock on each
        // call, so the result moves forward when the day rolls over.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    // 获取某天 23 点 59分 59 秒 999 毫秒

    public static Date todayEnd() {

        // Gives the last millisecond of the current day, the exclusive upper bound used by
        // isToday(Date).
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);

        return cal.getTime();
    }

    public static Date yesterdayBegin() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(todayBegin());
        // Calendar.add rolls across month and year boundaries, so on the first of a month this
        // gives midnight on the previous month's last day.
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        return calendar.getTime();
    }

    public static Date beforeYesterdayBegin() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(todayBegin());
        calendar.add(Calendar.DAY_OF_MONTH, -2);

        return calendar.getTime();
    }


    /**
     * 将format格式的时间字符串转为日期形式3分钟以前 2天以前类似形式
     *
     * @param date
     * @param format
     * @return
     * @throws ParseException
     */
    @SuppressLint("SimpleDateFormat")
    public static String format(String date, String format, boolean limitOneDay) throws ParseException {
        // The same format string both parses the input and, when limitOneDay is set and the date
        // is a day or more old, formats the output.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format);
        Date newDate = mSimpleDateFormat.parse(date);
        return format(newDate, format, limitOneDay);
    }

    /**
     * 将毫秒转为日期形式。比如3分钟以前 2天以前类似形式
     *
     * @param date
     * @param format
     * @return
     * @throws ParseException
     */
    @SuppressLint("SimpleDateFormat")
    public static String format(String date, String format) throws ParseException {
        String str = "";

        // Here date is epoch milliseconds as text, not a formatted date, and limitOneDay is always
        // true; a blank argument logs an error and returns an empty string.
        if (!StringUtil.isBlank(date) && !StringUtil.isBlank(format)) {
            Date newDate = new Date(Long.valueOf(date));
            str = format(newDate, format, true);
        } else {
            Log.e(TAG, "参数为空");
        }
        return str;
    }

    /**
     * 将date转为format定义的格式
     *
     * @param date
     * @param format
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDate(Date date, String format) {
        String str = "";
        // A null date or blank format returns an empty string instead of throwing.
        if (date == null || StringUtil.isBlank(format)) {
            return str;
        }
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format);
        str = mSimpleDateFormat.format(date);

        return str;
    }

    /**
     * 将毫秒数转为format定义的格式
     *
     * @param date
     * @param format
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDate(String date, String format) {
        String str = "";
        if (date == null || StringUtil.isBlank(format)) {
            return str;
        }
        // Only null is checked here; an empty or non-numeric date string reaches Long.valueOf and
        // throws NumberFormatException.
        Date newDate = new Date(Long.valueOf(date));
        return getDate(newDate, format);
    }

    /**
     * 获取聊天信息发送或者接受的时间：今天显示时分，今年显示月日时分，否则显示年月日时分
     *
     * @param date
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getChatDate(String date) {

        String result = "";

        if (date == null) {
            return result;

        }

        Date dataNew = new Date(Long.valueOf(date));
        // "This year" means the same calendar year as now in the default time zone.
        String str = null;
        try {
            // Chooses HH:mm for today, MM-dd HH:mm for earlier days this year and yyyy-MM-dd HH:mm
            // for other years, then formats once with the chosen pattern.
            if (getYear(dataNew).equals(getYear(new Date()))) {
                if (isToday(dataNew)) {
                    str = DateUtils.DATE_FORMAT_DAY_TODAY_CHAT;
                } else {
                    str = DateUtils.DATE_FORMAT_DAY_CHAT;
                }
            } else {
                str = DateUtils.DATE_FORMAT_NORMAL_CHAT;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        result = getDate(dataNew, str);

        return result;
    }

    /**
     * 两个时间的差值是否在五分钟以内
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isWithinFiveMinutes(String date1, String date2) {
        Date dataNew1 = new Date(Long.valueOf(date1));
        Date dataNew2 = new Date(Long.valueOf(date2));
        // The difference is signed, so any date1 earlier than date2 also returns true, and only a
        // date1 at least five minutes after date2 returns false. Example: 300000 ms gives false,
        // 299999 ms gives true.
        long delta = dataNew1.getTime() - dataNew2.getTime();
        if (delta < 5 * ONE_MINUTE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将日期转为3分钟以前 2天以前类似形式
     *
     * @param date
     * @param format
     * @return
     */
    public static String format(Date date, String format, boolean limitOneDay) {
        String str = "";
        // delta is now minus date; a future date makes it negative, which lands in the first
        // branch and shows "1秒前".
        long delta = System.currentTimeMillis() - date.getTime();

        if (delta < 1 * ONE_MINUTE) {// 小于一分钟显示秒
            long seconds = toSeconds(delta);
            str = (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
        } else if (delta < 45 * ONE_MINUTE) {// 小于45分钟显示分钟
            long minutes = toMinutes(delta);
            str = (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
        } else if (delta < 24 * ONE_HOUR) {// 小于一天显示小时
            long hours = toHours(delta);
            str = (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;

        } else if (limitOneDay) {// 超过一天按format显示日期
            str = getDate(date, format);
        } else if (delta < 2 * ONE_DAY) {// 小于两天显示昨天
            str = "昨天";
        } else if (delta < 30 * ONE_DAY) {// 小于30天显示天
            long days = toDays(delta);
            str = (days <= 0 ? 1 : days) + ONE_DAY_AGO;
        } else if (delta < 12 * 4 * ONE_WEEK) {
            long months = toMonths(delta);
            str = (months <= 0 ? 1 : months) + ONE_MONTH_AGO;
        } else {
            long years = toYears(delta);
            str = (years <= 0 ? 1 : years) + ONE_YEAR_AGO;
        }
        return str;
    }

    /**
     * 判断改变时间的格式
     *
     * @param dateTime
     * @return
     */
    public static String format(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat(DateUtils.DATE_FORMAT_NORMAL);
        Date date = null;
        try {
            // dateTime must use DATE_FORMAT_NORMAL. If it fails to parse, date stays null, the
            // isToday call throws again and is caught, and getDate(null, …) returns an empty
            // string.
            date = format.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //判断是否是今天
        try {
            // Today, yesterday and the day before get a 今天/昨天/前天 prefix followed by HH:mm:ss;
            // anything else shows as yyyy-MM-dd.
            if (isToday(dateTime, DateUtils.DATE_FORMAT_NORMAL)) {
                return "今天" + getDate(date, DateUtils.DATE_FORMAT_DAY_TODAY);
            }
            if (isYesterday(dateTime, DateUtils.DATE_FORMAT_NORMAL)) {
                return "昨天" + getDate(date, DateUtils.DATE_FORMAT_DAY_TODAY);
            }
            if (isBeforeYesterday(dateTime, DateUtils.DATE_FORMAT_NORMAL)) {
                return "前天" + getDate(date, DateUtils.DATE_FORMAT_DAY_TODAY);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getDate(date, DateUtils.DATE_FORMAT_YYMMDD);
    }

    /**
     * 判断当前日期是否在指定的日期范围之内
     *
     * @param time   需要判断的时间
     * @param from   开始时间
     * @param to     结束时间
     * @return 返回判断结果，若是在指定的时间范围内，则返回true，否则返回false
     */
    public static boolean belongCalendar(Date time, Date from, Date to) {

        //需要判断的日期时间
        Calendar date = Calendar.getInstance();
        date.setTime(time);

        //开始时间
        Calendar start = Calendar.getInstance();
        start.setTime(from);
        //结束时间
        Calendar end = Calendar.getInstance();
        end.setTime(to);

        // 判断当前时间是否在时间范围内
        if (date.after(start) && date.before(end)) {
            return true;
        }
        return false;
    }

    public static boolean checkUpdateTime() {
        // Only the zero-padded day of month is compared with the value SharedPreferUtil returns,
        // so the result is true whenever the day number differs; the same day number in another
        // month reads as unchanged.
        String currentDate = getDay(new Date());
        String lastUpdateDate = SharedPreferUtil.getInstance().getDayOfMonth();
        return !currentDate.equals(lastUpdateDate);
    }

    /**
     * Each conversion divides the previous one with integer truncation, so months are 30 days and
     * years 360 days, and 59999 ms is 0 minutes.
     */
    private static long toSeconds(long millis) {
        return millis / 1000L;
    }

    private static long toMinutes(long millis) {
        return toSeconds(millis) / 60L;
    }

    public static long toHours(long millis) {
        return toMinutes(millis) / 60L;
    }

    private static long toDays(long millis) {
        return toHours(millis) / 24L;
    }

    private static long toMonths(long millis) {
        return toDays(millis) / 30L;
    }

    private static long toYears(long millis) {
        return toMonths(millis) / 12L;
    }

    /**
     * ONE_WEEK feeds only the 336-day month/year cutoff in format(Date, String, boolean); ONE_HOUR
     * also gives getCountDownTime its hour count.
     */
    private final static long ONE_MINUTE = 60 * 1000L;
    private final static long ONE_HOUR = 60 * ONE_MINUTE;
    private final static long ONE_DAY = 24 * ONE_HOUR;
    private final static long ONE_WEEK = 7 * ONE_DAY;
    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "个月前";
    private static final String ONE_YEAR_AGO = "年前";

    /**
     * 将字符串类型转换为毫秒数
     *
     * @param time
     * @return
     */
    public static String dateToStamp(String time) throws ParseException {
        // Parses a DATE_FORMAT_NORMAL string in the default time zone and returns its epoch
        // milliseconds as text, the reverse of getDateTimeFromMillisecond.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_NORMAL);
        Date date = simpleDateFormat.parse(time);
        return String.valueOf(date.getTime());
    }

    /**
     * 将毫秒转为yyyy-MM-dd HH:mm:ss
     *
     * @param millisecond
     * @return
     */
    public static String getDateTimeFromMillisecond(Long millisecond) {
        // Formats in the default time zone with the DATE_FORMAT_NORMAL layout.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_NORMAL);
        Date date = new Date(millisecond);
        String dateStr = simpleDateFormat.format(date);
        return dateStr;
    }

    /**
     * 将毫秒转为MM-dd
     *
     * @param millisecond
     * @return
     */
    public static String getMonthAndDayFromMillisecond(Long millisecond) {
        // The year is dropped, so instants a year apart give the same text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_MMDD);
        Date date = new Date(millisecond);
        String dateStr = simpleDateFormat.format(date);
        return dateStr;
    }

    public static Long timeStrToSecond(String time) {
        // Returns the epoch milliseconds of a DATE_FORMAT_NORMAL string; any exception, including
        // one from a null or unparseable input, is printed and leaves the -1 default.
        Long result = -1L;

        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    DATE_FORMAT_NORMAL);
            result = format.parse(time).getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
