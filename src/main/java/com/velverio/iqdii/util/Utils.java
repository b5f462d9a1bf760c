/*
 * Groups independent static helpers. They cover request common parameters taken from the logged-in
 * user, toast pass-throughs, connectivity checks, app and system info, time strings, lenient
 * number parsing, view screenshots, JavaScript-style unescaping, and thin wrappers over GCUtil and
 * the http0 classes. The only state they read is MarketUserManager.loginInfo, which is read at
 * call time, so results follow whoever is logged in then.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import com.velverio.iqdii.datamanager.CommonParams;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.http0.RequestParams;
import com.velverio.iqdii.util.http0.SyncHttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公共工具
 */
public class Utils {

	/** 接口版本, 请求公共参数 version 的默认值 */
	public static final String API_VERSION = "5.0";

	/**
	 * 当前登录用户的请求公共参数 (uid、session、version)
	 */
	public static CommonParams getCommonParams(Context context) {
		return new CommonParams(MarketUserManager.loginInfo.uid, MarketUserManager.loginInfo.session, API_VERSION);
	}

	public static void showTostCenter(Context context, String text) {
		ToastUtils.showTostCenter(context, text);
	}

	public static void cancleTost() {
		ToastUtils.cancel();
	}

	public static boolean checkConnectibity(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager and a missing or unconnected network both give false.
		return info != null && info.isConnected();
	}

	/**
	 * 网络类型: "wifi"、"mobile", 无网络时 "none"
	 */
	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/** 应用版本号 */
	public static String getAppVersion(Context context) {
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packInfo.versionName;
		} catch (Exception e) {
			// This fixed string is returned when the package lookup fails.
			return "1.0.0";
		}
	}

	public static String getDeviceType() {
		return "android";
	}

	public static String getSystemType() {
		return "android";
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentFormatTime() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
		// uses the default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** "yyyy-MM-dd HH:mm:ss" 的日期部分 yyyy-MM-dd */
	public static String timeToDate(String time) {
		// Null, or anything shorter than 10 characters, is returned unchanged.
		return time == null || time.length() < 10 ? time : time.substring(0, 10);
	}

	/** "yyyy-MM-dd HH:mm:ss" 的时间部分 HH:mm */
	public static String timeToTime(String time) {
		// For the shape yyyy-MM-dd HH:mm:ss, indexes 11 to 16 skip the space and drop the seconds.
		// Shorter input is returned unchanged.
		return time == null || time.length() < 16 ? time : time.substring(11, 16);
	}

	/** 当前时间戳 (秒) */
	public static String getTimeStamp() {
		// Integer division truncates the milliseconds.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static float parseFloat(String s) {
		try {
			// Null or malformed text returns 0, which callers cannot tell apart from a real zero;
			// parseInt and parseDouble below behave the same way.
			return Float.parseFloat(s);
		} catch (Exception e) {
			return 0;
		}
	}

	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	public static double parseDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 截取 view 的画面 */
	public static Bitmap screenCapture(View view) {
		// A view that has not been laid out has zero size, and createBitmap rejects zero
		// dimensions, so at least 1x1 is used.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 截取 view 的画面的缩略图 (宽 150) */
	public static Bitmap screenCaptureThumb(View view) {
		Bitmap bitmap = screenCapture(view);
		// The height keeps the aspect ratio using integer math: a 600x900 capture gives
		// 900*150/600 = 225.
		int h = Math.max(1, bitmap.getHeight() * 150 / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, 150, h, true);
	}

	/**
	 * 按 JavaScript unescape 的规则解码 (DataManager.escape 的逆运算): "%uXXXX" 与 "%XX"
	 */
	public static String unescape(String src) {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			// %u is tried first and needs four hex digits. When that test fails, the two-hex test
			// also fails on 'u', so the text stays literal. "%u4e2d%41x" decodes to char 0x4e2d,
			// then 'A', then 'x'; "%zz" or a trailing "%4" stays as it is.
			if (c == '%' && i + 1 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
				sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
				i += 6;
			} else if (c == '%' && isHex(src, i + 1, 2)) {
				sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
				i += 3;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int from, int len) {
		// The length check comes before scanning, so escapes near the end never index past the
		// string.
		if (from + len > s.length()) {
			return false;
		}
		for (int i = from; i < from + len; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/** 成交量等换算成 万/亿 */
	public static String unitConversion2(String value) {
		return GCUtil.unitConversion2(value);
	}

	/** 涨跌标志 1、0、-1 */
	public static int upOrDown(String value) {
		return GCUtil.upOrDown(value);
	}

	/** 去掉股票代码的市场前缀 */
	public static String handleStokcCodePre(String code) {
		return GCUtil.handleStokcCodePre(code);
	}

	public static SyncHttpClient getDefaultSyncHttpClient() {
		// Each call returns a fresh instance; the caller's objects share no state.
		return new SyncHttpClient();
	}

	public static RequestParams getDefaultRequestParams() {
		return new RequestParams();
	}
}
