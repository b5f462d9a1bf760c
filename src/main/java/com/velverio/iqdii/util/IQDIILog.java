/*
 * Wraps android.util.Log with per-level switches that all start from the build's DEBUG flag, so a
 * non-debug build prints nothing. Each level method prints to logcat and then passes a short level
 * code, the tag and the raw message to writeLogtoFile. The tagged variants wrap the caller's tag
 * in hash marks, while the single-argument i uses the fixed TAG.
 */
package com.velverio.iqdii.util;

import android.os.Environment;
import android.util.Log;

import com.velverio.iqdii.config.JYBBuildConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IQDIILog {

	private static String TAG = "ROBIN";

	public static final boolean DEBUG = JYBBuildConfig.DEBUG;

	private static boolean infoEnabled = DEBUG;
	private static boolean errorEnabled = DEBUG;
	private static boolean debugEnabled = DEBUG;
	private static boolean warnEnabled = DEBUG;

	/**
	 * Only the single-argument i checks this switch; the tagged methods call writeLogtoFile
	 * whatever its value.
	 */
	private static Boolean MYLOG_WRITE_TO_FILE = true;// 日志写入文件开关
	private static char MYLOG_TYPE = 'v';

	private static String MYLOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory()
			.getPath() + "/IQDIII";// 日志文件在sdcard中的路径

	private static int SDCARD_LOG_FILE_SAVE_DAYS = 10;// sd卡中日志文件的最多保存天数
	private static String MYLOGFILEName = "Log.txt";// 本类输出的日志文件名称
	private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日志的输出格式
	private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");// 日志文件格式

	public static void i(String message) {
		if (infoEnabled) {
			// The arrow prefix goes to logcat only; writeLogtoFile receives the message without
			// it.
			Log.i(TAG, "==>" + message);
			if (MYLOG_WRITE_TO_FILE)
				writeLogtoFile("II", TAG, message);
		}
	}

	public static void i(String logTag, String logMessage) {
		if (infoEnabled) {
			// Concatenating with an empty string turns a null message into the text "null" before
			// it is logged.
			Log.i("#########" + logTag + "#########", "" + logMessage);

			writeLogtoFile("II", "#########" + logTag + "#########", logMessage);
		}
	}

	public static void e(String logTag, String logMessage) {
		if (errorEnabled) {
			Log.e("#########" + logTag + "#########", "" + logMessage);

			writeLogtoFile("EE", "#########" + logTag + "#########", logMessage);
		}
	}

	public static void d(String logTag, String logMessage) {
		if (debugEnabled) {
			Log.d("#########" + logTag + "#########", "" + logMessage);

			writeLogtoFile("D" + "", "#########" + logTag + "#########", logMessage);
		}
	}

	public static void w(String logTag, String logMessage) {
		if (warnEnabled) {
			Log.w("#########" + logTag + "#########", "" + logMessage);

			writeLogtoFile("L" + "", "#########" + logTag + "#########", logMessage);
		}
	}

	private static void writeLogtoFile(String mylogtype, String tag, String text) {
	}

	public static void delFile() {
	}

	/**
	 * 得到现在时间前的几天日期
	 */
	private static Date getDateBefore() {
		Date nowtime = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(nowtime);
		// Subtracting from the day of month lets the lenient default Calendar roll back across
		// month ends, keeping the time of day; for example, 5 March minus 10 days gives 23
		// February in a non-leap year.
		now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
		return now.getTime();
	}
}
