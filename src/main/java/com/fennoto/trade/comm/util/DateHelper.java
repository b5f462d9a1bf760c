/*
 * Formats, compares and converts dates for the trade query screens. Calendar formatting and day
 * counting are handed to TraderHelpUtil, and strings are parsed with SimpleDateFormat.
 */
package com.fennoto.trade.comm.util;

import com.velverio.iqdii.constant.TraderHelpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 交易查询界面共用的日期工具
 */
public class DateHelper {

	/**
	 * 按指定格式把Calendar转换为字符串 出错时返回null
	 */
	public static String getFormatDateTime(Calendar calendar, String pattern) {
		return TraderHelpUtil.calendarToString(calendar, pattern);
	}

	/**
	 * 按日期比较（不计时分秒）：前者晚于后者时大于0，同一天为0，早于后者时小于0
	 */
	public static int compareTime(Calendar calendar1, Calendar calendar2) {
		// Both dates become yyyyMMdd integers, so only the sign means anything: 20150102 minus
		// 20141231 gives 8871, not 2.
		return Integer.parseInt(getFormatDateTime(calendar1, "yyyyMMdd"))
				- Integer.parseInt(getFormatDateTime(calendar2, "yyyyMMdd"));
	}

	/**
	 * 两个日期之间的天数（含首尾两天），日期先后不限
	 */
	public static int getBetweenDay(Calendar calendar1, Calendar calendar2) {
		try {
			return TraderHelpUtil.getBetweenDays(getFormatDateTime(calendar1, "yyyy-MM-dd"),
					getFormatDateTime(calendar2, "yyyy-MM-dd"));
		} catch (ParseException e) {
			// A ParseException from the helper gives 0 instead of a day count.
			return 0;
		}
	}

	/**
	 * 日期字符串换格式，例如 20150102 从 yyyyMMdd 换成 yyyy-MM-dd 得到 2015-01-02；解析不了时原样返回
	 */
	public static String getFormatDate(String value, String fromPattern, String toPattern) {
		try {
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
			// Parsing is lenient by default, so 20151301 rolls over into January 2016 instead of
			// failing.
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * 比较两个 yyyy-MM-dd HH:mm:ss 的时间：前者晚于后者时大于0（只看符号）
	 */
	public static double compareOrderListTime2(String time1, String time2) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Returns the difference in milliseconds, for example 1000.0 for two times one second
		// apart. Text that does not match the pattern throws ParseException.
		return format.parse(time1).getTime() - format.parse(time2).getTime();
	}
}
