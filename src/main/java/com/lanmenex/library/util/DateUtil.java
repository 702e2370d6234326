package com.lanmenex.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting helpers.
 */
public final class DateUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";

    private DateUtil() {
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm" time into a short text: "今天 HH:mm", "昨天 HH:mm", "MM-dd HH:mm"
     * within this year, else the time as given. Text that does not parse comes back unchanged.
     */
    public static String formatDateTime(String time) {
        if (StringUtil.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat(MINUTE_PATTERN, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return time;
        }
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        String hourMinute = fmt(date.getTime(), "HH:mm");
        if (sameDay(target, today)) {
            return "今天 " + hourMinute;
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(target, today)) {
            return "昨天 " + hourMinute;
        }
        if (target.get(Calendar.YEAR) == thisYear) {
            return fmt(date.getTime(), "MM-dd HH:mm");
        }
        return time;
    }

    /** Formats a time in milliseconds; a null pattern means "yyyy-MM-dd HH:mm:ss". */
    public static String fmt(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault())
                .format(new Date(timeMillis));
    }

    /** The current time in the given pattern. */
    public static String nowtime(String pattern) {
        return fmt(System.currentTimeMillis(), pattern);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
