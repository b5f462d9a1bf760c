/*
 * Turns "yyyy-MM-dd HH:mm:ss" strings into short labels for a list of comments. Times from today
 * show as "今天 HH:mm", times up to six days before today's midnight show as a weekday plus time,
 * and older times show as the full date to the minute. A label is left empty when the item falls
 * within two minutes of the previous one, so recentMillis carries state between calls and items
 * must be passed in list order. All methods share one Calendar and one SimpleDateFormat, and the
 * midnight reference is fixed when the object is created.
 */
package com.velverio.iqdii.news.discuss;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeConvert {
    private Calendar calendar;
    /**
     * Fixed at construction, so labels stay relative to that day even if the object is still used
     * after midnight.
     */
    private long currentMillis;//今天零点
    /**
     * -1 means there is no previous item; setTime and setTimeReverse overwrite this value on every
     * call.
     */
    private long recentMillis;//上一条评论时间
    private SimpleDateFormat sdf;

    public static final int INTERVAL_TODAY = 24 * 60* 60 * 1000;//1天
    /**
     * Six days is 518,400,000 ms, which still fits in an int.
     */
    public static final int INTERVAL_WEEK = 6 * 24 * 60 * 60 * 1000;//6天
    public static final int INTERVAL_TWO_MINUTE = 2 * 60 * 1000;//2分钟

    @SuppressLint("SimpleDateFormat")
    public TimeConvert () {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);//当天零点
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        currentMillis = calendar.getTimeInMillis();
        recentMillis = -1;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 日期转化
     */
    public long dateTimeToMillis(String time) {
        try {
            // On a parse error the calendar keeps its last time, so the method returns whatever
            // was last set, which is today's midnight on a fresh object.
            calendar.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 年-月-日 时:分
     */
    public String millisToDateTime(long time) {
        calendar.setTimeInMillis(time);
        // The 19-character output of the pattern is cut to 16 characters, which drops the ":ss"
        // part.
        return sdf.format(calendar.getTime()).trim().substring(0, 16);
    }

    /**
     * 星期一 00:00
     */
    public String millisToWeek(long time) {
        calendar.setTimeInMillis(time);
        String hour;
        // Single-digit hours and minutes are zero-padded, so 9:05 becomes "09:05".
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 10) {
            hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
        }
        String min;
        if (calendar.get(Calendar.MINUTE) < 10) {
            min = "0" + calendar.get(Calendar.MINUTE);
        } else {
            min = "" + calendar.get(Calendar.MINUTE);
        }
        String week = "";
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                week = "星期一";
                break;
            case Calendar.TUESDAY:
                week = "星期二";
                break;
            case Calendar.WEDNESDAY:
                week = "星期三";
                break;
            case Calendar.THURSDAY:
                week = "星期四";
                break;
            case Calendar.FRIDAY:
                week = "星期五";
                break;
            case Calendar.SATURDAY:
                week = "星期六";
                break;
            case Calendar.SUNDAY:
                week = "星期日";
                break;
        }
        return week + " " + hour + ":" + min;
    }

    /**
     * 今天 00:20
     */
    public String millisToDay (long time) {
        calendar.setTimeInMillis(time);
        String hour;
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 10) {
            hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
        }
        String min;
        if (calendar.get(Calendar.MINUTE) < 10) {
            min = "0" + calendar.get(Calendar.MINUTE);
        } else {
            min = "" + calendar.get(Calendar.MINUTE);
        }
        return "今天 " + hour + ":" + min;
    }

    /**
     * 日期时间 -> 显示文字
     */
    public String setTime (String time) {
        long millis = dateTimeToMillis(time);
        String result;
        // The checks run in this order: grouping within two minutes, then today, then the last six
        // days, then the full date. Items must come oldest first; an item older than the previous
        // one gives a negative difference and so also gets an empty label.
        if (recentMillis != -1 && millis - recentMillis < INTERVAL_TWO_MINUTE) {
            result = "";
        } else if (currentMillis - millis <=0) {
            result = millisToDay(millis);
        } else if (currentMillis - millis < INTERVAL_WEEK) {
            result = millisToWeek(millis);
        } else {
            result = millisToDateTime(millis);
        }
        recentMillis = millis;
        return result;
    }

    /**
     * 日期时间 -> 显示文字（逆序）
     */
    public String setTimeReverse (String time) {
        long millis = dateTimeToMillis(time);
        String result;
        // Works like setTime but for newest-first lists, where the previous item is expected to be
        // the later one.
        if (recentMillis != -1 && recentMillis - millis < INTERVAL_TWO_MINUTE) {
            result = "";
        } else if (currentMillis - millis <=0) {
            result = millisToDay(millis);
        } else if (currentMillis - millis < INTERVAL_WEEK) {
            result = millisToWeek(millis);
        } else {
            result = millisToDateTime(millis);
        }
        recentMillis = millis;
        return result;
    }

    /**
     * Lets the caller seed the two-minute grouping, or pass -1 to start it over.
     */
    public void setRecentMillis (long millis) {
        recentMillis = millis;
    }
}
