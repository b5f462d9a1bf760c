/*
 * Turns a past moment into a short Chinese relative label such as "5分钟前" or "昨天", using the
 * milliseconds between now and that moment. Both format overloads apply the same ladder of
 * buckets. The String overload first parses with the shared pattern and falls back to the current
 * time when the text cannot be parsed. The to* helpers derive each unit by integer division from
 * the one below, so a month is 30 days and a year 360 days, and every numeric bucket raises its
 * count to at least 1.
 */
package com.velverio.iqdii.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 相对时间
 */
public class RelativeDateFormat {

    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";

    private static final long ONE_MINUTE = 60 * 1000;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_WEEK = 7 * ONE_DAY;

    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:m:s");

    /**
     * Demo entry that parses a fixed timestamp and prints its relative label.
     */
    public static void main(String[] args) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
        Date date = format.parse("2013-11-11 18:35:35");
        System.out.println(format(date));
    }

    public static String format(Date date) {
        String result = null;
        // Positive for a past date; a future date gives a negative diff, which falls into the
        // first branch and prints "刚刚".
        long diff = new Date().getTime() - date.getTime();
        if (diff < ONE_MINUTE) {
            // 刚刚60s
            long r = toSeconds(diff);
            result = "刚刚";
        } else if (diff < ONE_MINUTE * 45) {
            // 分钟前
            long r = toMinutes(diff);
            if (r <= 0) {
                r = 1;
            }
            result = r + ONE_MINUTE_AGO;
        } else if (diff < ONE_DAY) {
            // 小时前
            long r = toHours(diff);
            // From 45 to 59 minutes toHours gives 0, so this floor is what prints "1小时前"; for
            // example 50 minutes is 3,000,000 ms, which is 0 hours, raised to 1.
            if (r <= 0) {
                r = 1;
            }
            result = r + ONE_HOUR_AGO;
        } else if (diff < ONE_DAY * 2) {
            // 昨天 2 * ONE_DAY  两天
            result = "昨天";
        } else if (diff < 30 * ONE_DAY) {
            // 天前
            long r = toDays(diff);
            if (r <= 0) {
                r = 1;
            }
            result = r + ONE_DAY_AGO;
        } else if (diff < 336 * ONE_HOUR * 24) {
            // 月前
            long r = toMonths(diff);
            if (r <= 0) {
                r = 1;
            }
            // Covers 30 to 335 days, since 336 * ONE_HOUR * 24 is 336 days; for example 100 days
            // gives 100 / 30 = 3, printed as "3月前".
            result = r + ONE_MONTH_AGO;
        } else {
            //年前
            long r = toYears(diff);
            // From 336 to 359 days toYears yields 0; for example 340 days gives 11 months, and 11
            // / 12 = 0, so the floor prints "1年前".
            if (r <= 0) {
                r = 1;
            }
            result = r + ONE_YEAR_AGO;
        }
        return result;
    }

    public static String format(String strDate) {
        String result = null;
        Date date;
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable string is treated as the current time, so its diff is near zero and
            // the label comes out as "刚刚".
            date = new Date();
        }
        // Same ladder as format(Date), so a change to any bucket must be repeated in both
        // overloads.
        long diff = new Date().getTime() - date.getTime();
        if (diff < ONE_MINUTE) {
            // 刚刚60s
            long r = toSeconds(diff);
            result = "刚刚";
        } else if (diff < ONE_MINUTE * 45) {
            // 分钟前
            long r = toMinutes(diff);
            if (r <= 0) {
                r = 1;
            }
            result = r + ONE_MINUTE_AGO;
        } else if (diff < ONE_DAY) {
            // 小时前
            long r = toHours(diff);
            if (r <= 0) {
                r = 1;
            }
            result = r + ONE_HOUR_AGO;
        } else if (diff < ONE_DAY * 2) {
            // 昨天 2 * ONE_DAY  两天
            result = "昨天";
        } else if (diff < 30 * ONE_DAY) {
            // 天前
            long r = toDays(diff);
            if (r <= 0) {
                r = 1;
            }
            result = r + ONE_DAY_AGO;
        } else if (diff < 336 * ONE_HOUR * 24) {
            // 月前
            long r = toMonths(diff);
            if (r <= 0) {
                r = 1;
            }
            result = r + ONE_MONTH_AGO;
        } else {
            //年前
            long r = toYears(diff);
            if (r <= 0) {
                r = 1;
            }
            result = r + ONE_YEAR_AGO;
        }
        return result;
    }

    /**
     * Each helper truncates, so toDays(diff) is the whole-day count rounded down.
     */
    private static long toSeconds(long date) {
        return date / 1000;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60;
    }

    private static long toDays(long date) {
        return toHours(date) / 24;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12;
    }
}
