/*
 * Turns a stored millisecond timestamp into relative display text, judged against the current time
 * that JCoreInterface.getReportTime() reports in seconds. Both times are rendered with the same
 * pattern resource. Calendar fields are then cut from that text at fixed offsets, so the pattern
 * must put year, month, day, hour and minute at positions 0, 5, 8, 11 and 14. getTime returns the
 * short form, getDetailTime makes the same day-bucket choice and appends hour and minute, and both
 * use the static format helper.
 */
package com.torletia.video.utils;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;

import com.torletia.video.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class TimeFormat {
	 	/**
	 	 * Used only to read string resources: the date pattern and the weekday names.
	 	 */
	 	private Context mContext;
	    /**
	     * Milliseconds since the epoch; compared against the reported time multiplied by 1000.
	     */
	    private long mTimeStamp;

	    /**
	     * Only stores the values; nothing is computed until getTime or getDetailTime is called, so
	     * the context must still be able to read resources then.
	     */
	    public TimeFormat(Context context, long timeStamp) {
	        mContext = context;
	        mTimeStamp = timeStamp;
	    }

	    /**
	     * 会话页面外面的时间显示
	     *
	     * @return 根据timeStamp返回过去需要显示的时间
	     * 规则：同一天显示时:分，
	     * 相差一天、两天显示昨天、前天
	     * 同月内相差3到7天显示星期几
	     * 同年内其他日期显示月-日
	     * 不同年份显示年-月-日
	     */
	    public String getTime() {
	        // java.sql.Date extends java.util.Date, so getDay() below still works on it.
	        Date date = new Date(mTimeStamp);

	        String time = format(date, mContext.getString(R.string.jmui_time_format_accuracy));
	        // The year stays a string and is only compared for equality. Month and day are parsed
	        // to int, so leading zeros drop: month text "03" and day text "07" print as 3 and 7,
	        // while hour "09" stays "09".
	        String oldTime_year = time.substring(0, 4);
	        int oldTime_month = Integer.parseInt(time.substring(5, 7));
	        int oldTime_day = Integer.parseInt(time.substring(8, 10));
	        String oldTime_hour = time.substring(11, 13);
	        String oldTime_minute = time.substring(14, 16);

	        // The reported time is in seconds, hence the multiplication by 1000 before building
	        // the Date.
	        long reportTimeSeconds = JCoreInterface.getReportTime();
	        Date newDate = new Date(reportTimeSeconds * 1000);
	        String newTime = format(newDate, mContext.getString(R.string.jmui_time_format_accuracy));
	        String newTime_year = newTime.substring(0, 4);
	        int newTime_month = Integer.parseInt(newTime.substring(5, 7));
	        int newTime_day = Integer.parseInt(newTime.substring(8, 10));
	        String newTime_hour = newTime.substring(11, 13);
	        String newTime_minute = newTime.substring(14, 16);

	        String relTime = "";

	        long diffMillis = reportTimeSeconds * 1000 - mTimeStamp;
	        long diffDays = diffMillis / (24 * 60 * 60 * 1000);
	        long diffHours = diffMillis / (60 * 60 * 1000) - diffDays * 24;
	        long diffMinutes = diffMillis / (60 * 1000) - diffDays * 24 * 60 - diffHours * 60;
	        long diffSec = diffMillis / (1000) - diffDays * 24 * 60 * 60 - diffHours * 60 * 60 - diffMinutes * 60;

	        // A different year gives year-month-day, e.g. "2020-3-7"-style text with no leading
	        // zeros on month or day.
	        if (!oldTime_year.equals(newTime_year)) {
	            relTime = oldTime_year + "-" + oldTime_month + "-" + oldTime_day;
	        } else {
	            if (oldTime_month == newTime_month) {
	                if (oldTime_day == newTime_day) {
	                    relTime = oldTime_hour + ":" + oldTime_minute;
	                } else {
	                    // Same month but a different day. A negative diff (stored day later than
	                    // today) and a diff of 8 or more both fall to month-day; e.g. old day 5
	                    // and new day 9 give diff 4 and a weekday name.
	                    int diff = newTime_day - oldTime_day;
	                    if (diff == 1) {
	                        relTime = "昨天";
	                    } else if (diff == 2) {
	                        relTime = "前天";
	                    } else if (diff > 2 && diff < 8) {
	                        // getDay() counts 0 for Sunday through 6 for Saturday, so the final
	                        // else covers Sunday.
	                        int dayOfWeek = date.getDay();
	                        if (dayOfWeek == 1) {
	                            relTime = mContext.getString(R.string.jmui_monday);
	                        } else if (dayOfWeek == 2) {
	                            relTime = mContext.getString(R.string.jmui_tuesday);
	                        } else if (dayOfWeek == 3) {
	                            relTime = mContext.getString(R.string.jmui_wednesday);
	                        } else if (dayOfWeek == 4) {
	                            relTime = mContext.getString(R.string.jmui_thursday);
	                        } else if (dayOfWeek == 5) {
	                            relTime = mContext.getString(R.string.jmui_friday);
	                        } else if (dayOfWeek == 6) {
	                            relTime = mContext.getString(R.string.jmui_saturday);
	                        } else {
	                            relTime = mContext.getString(R.string.jmui_sunday);
	                        }
	                    } else {
	                        relTime = "" + oldTime_month + "-" + oldTime_day;
	                    }
	                }
	            } else if (newTime_month != oldTime_month + 1) {
	                relTime = "" + oldTime_month + "-" + oldTime_day;
	            } else {
	                // Across a month boundary, only the last one or two days of the old month can
	                // still read as 昨天 or 前天. The groups use month lengths 31, 28 (29 in a leap
	                // year) and 30. January after December never gets here, because the year differs.
	                if (oldTime_month == 1 || oldTime_month == 3 || oldTime_month == 5 || oldTime_month == 7 ||
	                        oldTime_month == 8 || oldTime_month == 10 || oldTime_month == 12) {
	                    if (newTime_day == 1 && oldTime_day == 30) {
	                        relTime = "前天";
	                    } else if (newTime_day == 1 && oldTime_day == 31) {
	                        relTime = "昨天";
	                    } else if (newTime_day == 2 && oldTime_day == 31) {
	                        relTime = "前天";
	                    } else {
	                        relTime = "" + oldTime_month + "-" + oldTime_day;
	                    }
	                } else if (oldTime_month == 2) {
	                    // The leap test uses the stored year, so in a leap year old day 28 with
	                    // new day 1 gives 前天 and old day 29 gives 昨天.
	                    int febDays = new GregorianCalendar().isLeapYear(Integer.parseInt(oldTime_year)) ? 29 : 28;
	                    // && binds tighter than ||, so this tests two separate pairs: (day 1,
	                    // febDays - 1) or (day 2, febDays).
	                    if (newTime_day == 1 && oldTime_day == febDays - 1 || newTime_day == 2 && oldTime_day == febDays) {
	                        relTime = "前天";
	                    } else if (newTime_day == 1 && oldTime_day == febDays) {
	                        relTime = "昨天";
	                    } else {
	                        relTime = "" + oldTime_month + "-" + oldTime_day;
	                    }
	                } else if (oldTime_month == 4 || oldTime_month == 6 || oldTime_month == 9 || oldTime_month == 11) {
	                    if (newTime_day == 1 && oldTime_day == 29) {
	                        relTime = "前天";
	                    } else if (newTime_day == 1 && oldTime_day == 30) {
	                        relTime = "昨天";
	                    } else if (newTime_day == 2 && oldTime_day == 30) {
	                        relTime = "前天";
	                    } else {
	                        relTime = "" + oldTime_month + "-" + oldTime_day;
	                    }
	                }
	            }
	        }
	        // Every path through the branches above sets relTime, so the "" start value is never
	        // the result.
	        return relTime;
	    }

	    /**
	     * 会话界面里的消息时间显示
	     *
	     * @return 根据时间返回需要展示的时间
	     * 规则：同一天显示时:分，
	     * 相差一天、两天显示昨天、前天加时:分
	     * 同月内相差3到7天显示星期几加时:分
	     * 同年内其他日期显示月-日 时:分
	     * 不同年份显示年-月-日 时:分
	     */
	    public String getDetailTime() {
	        // Uses the same day-bucket rules as getTime. Every bucket except the same-day one
	        // appends " HH:mm", with the hour and minute keeping their leading zeros.
	        Date date = new Date(mTimeStamp);

	        String time = format(date, mContext.getString(R.string.jmui_time_format_accuracy));
	        String oldTime_year = time.substring(0, 4);
	        int oldTime_month = Integer.parseInt(time.substring(5, 7));
	        int oldTime_day = Integer.parseInt(time.substring(8, 10));
	        String oldTime_hour = time.substring(11, 13);
	        String oldTime_minute = time.substring(14, 16);

	        // Same reported-seconds clock as getTime, so both methods agree on which day is today.
	        long reportTimeSeconds = JCoreInterface.getReportTime();
	        Date newDate = new Date(reportTimeSeconds * 1000);
	        String newTime = format(newDate, mContext.getString(R.string.jmui_time_format_accuracy));
	        String newTime_year = newTime.substring(0, 4);
	        int newTime_month = Integer.parseInt(newTime.substring(5, 7));
	        int newTime_day = Integer.parseInt(newTime.substring(8, 10));
	        String newTime_hour = newTime.substring(11, 13);
	        String newTime_minute = newTime.substring(14, 16);

	        String relTime = "";

	        long diffMillis = reportTimeSeconds * 1000 - mTimeStamp;
	        long diffDays = diffMillis / (24 * 60 * 60 * 1000);
	        long diffHours = diffMillis / (60 * 60 * 1000) - diffDays * 24;
	        long diffMinutes = diffMillis / (60 * 1000) - diffDays * 24 * 60 - diffHours * 60;
	        long diffSec = diffMillis / (1000) - diffDays * 24 * 60 * 60 - diffHours * 60 * 60 - diffMinutes * 60;

	        // A different year gives year-month-day followed by the time.
	        if (!oldTime_year.equals(newTime_year)) {
	            relTime = oldTime_year + "-" + oldTime_month + "-" + oldTime_day + " "
	                    + oldTime_hour + ":" + oldTime_minute;
	        } else {
	            if (oldTime_month == newTime_month) {
	                if (oldTime_day == newTime_day) {
	                    relTime = oldTime_hour + ":" + oldTime_minute;
	                } else {
	                    // As in getTime, a negative diff or a diff of 8 or more prints month-day
	                    // with the time.
	                    int diff = newTime_day - oldTime_day;
	                    if (diff == 1) {
	                        relTime = "昨天 " + oldTime_hour + ":" + oldTime_minute;
	                    } else if (diff == 2) {
	                        relTime = "前天 " + oldTime_hour + ":" + oldTime_minute;
	                    } else if (diff > 2 && diff < 8) {
	                        // Same 0 = Sunday mapping as getTime; each weekday name is followed by
	                        // a space and HH:mm.
	                        int dayOfWeek = date.getDay();
	                        if (dayOfWeek == 1) {
	                            relTime = mContext.getString(R.string.jmui_monday) + " " + oldTime_hour + ":" +
	                                    oldTime_minute;
	                        } else if (dayOfWeek == 2) {
	                            relTime = mContext.getString(R.string.jmui_tuesday) + " " + oldTime_hour + ":" +
	                                    oldTime_minute;
	                        } else if (dayOfWeek == 3) {
	                            relTime = mContext.getString(R.string.jmui_wednesday) + " " + oldTime_hour + ":" +
	                                    oldTime_minute;
	                        } else if (dayOfWeek == 4) {
	                            relTime = mContext.getString(R.string.jmui_thursday) + " " + oldTime_hour + ":" +
	                                    oldTime_minute;
	                        } else if (dayOfWeek == 5) {
	                            relTime = mContext.getString(R.string.jmui_friday) + " " + oldTime_hour + ":" +
	                                    oldTime_minute;
	                        } else if (dayOfWeek == 6) {
	                            relTime = mContext.getString(R.string.jmui_saturday) + " " + oldTime_hour + ":" +
	                                    oldTime_minute;
	                        } else {
	                            relTime = mContext.getString(R.string.jmui_sunday) + " " + oldTime_hour + ":" +
	                                    oldTime_minute;
	                        }
	                    } else {
	                        relTime = oldTime_month + "-" + oldTime_day + " " + oldTime_hour + ":" + oldTime_minute;
	                    }
	                }
	            } else if (newTime_month != oldTime_month + 1) {
	                relTime = oldTime_month + "-" + oldTime_day + " " + oldTime_hour + ":" + oldTime_minute;
	            } else {
	                // These month-boundary checks mirror getTime's, with the time added after 昨天
	                // or 前天.
	                if (oldTime_month == 1 || oldTime_month == 3 || oldTime_month == 5 || oldTime_month == 7 ||
	                        oldTime_month == 8 || oldTime_month == 10 || oldTime_month == 12) {
	                    if (newTime_day == 1 && oldTime_day == 30) {
	                        relTime = "前天 " + oldTime_hour + ":" + oldTime_minute;
	                    } else if (newTime_day == 1 && oldTime_day == 31) {
	                        relTime = "昨天 " + oldTime_hour + ":" + oldTime_minute;
	                    } else if (newTime_day == 2 && oldTime_day == 31) {
	                        relTime = "前天 " + oldTime_hour + ":" + oldTime_minute;
	                    } else {
	                        relTime = oldTime_month + "-" + oldTime_day + " " + oldTime_hour + ":" + oldTime_minute;
	                    }
	                } else if (oldTime_month == 2) {
	                    // Leap February is judged on the stored year, as in getTime.
	                    int febDays = new GregorianCalendar().isLeapYear(Integer.parseInt(oldTime_year)) ? 29 : 28;
	                    if (newTime_day == 1 && oldTime_day == febDays - 1 || newTime_day == 2 && oldTime_day == febDays) {
	                        relTime = "前天 " + oldTime_hour + ":" + oldTime_minute;
	                    } else if (newTime_day == 1 && oldTime_day == febDays) {
	                        relTime = "昨天 " + oldTime_hour + ":" + oldTime_minute;
	                    } else {
	                        relTime = oldTime_month + "-" + oldTime_day + " " + oldTime_hour + ":" + oldTime_minute;
	                    }
	                } else if (oldTime_month == 4 || oldTime_month == 6 || oldTime_month == 9 || oldTime_month == 11) {
	                    // 30-day months: old day 29 or 30 can still read as 前天 or 昨天 on the new
	                    // month's first days.
	                    if (newTime_day == 1 && oldTime_day == 29) {
	                        relTime = "前天 " + oldTime_hour + ":" + oldTime_minute;
	                    } else if (newTime_day == 1 && oldTime_day == 30) {
	                        relTime = "昨天 " + oldTime_hour + ":" + oldTime_minute;
	                    } else if (newTime_day == 2 && oldTime_day == 30) {
	                        relTime = "前天 " + oldTime_hour + ":" + oldTime_minute;
	                    } else {
	                        relTime = oldTime_month + "-" + oldTime_day + " " + oldTime_hour + ":" + oldTime_minute;
	                    }
	                }
	            }
	        }
	        return relTime;
	    }

	    /**
	     * A new SimpleDateFormat is built on each call, so no formatter is shared between calls or
	     * threads. The default locale and time zone decide the output.
	     */
	    public static String format(Date date, String pattern) {
	        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
	        return sdf.format(date);
	    }
	}
