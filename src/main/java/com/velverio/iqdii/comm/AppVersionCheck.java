/*
 * Keeps one lazily created instance and offers a check method taking a Context, plus private
 * helpers that return fixed app, system and device labels, the OS release string, and this
 * package's version name with a "1.0.0" fallback.
 */
package com.velverio.iqdii.comm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.velverio.iqdii.util.IQDIILog;

/*
 * 软件版本更新
 */
public class AppVersionCheck {

	public static interface VersionCheckListener {
		// 有新版本
		public void newVersion();
	}

	private static AppVersionCheck appVersionCheck;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AppVersionCheck getInstance() {
		if (appVersionCheck == null) {
			appVersionCheck = new AppVersionCheck();
		}
		return appVersionCheck;
	}

	private AppVersionCheck() {

	}

	public void check(Context context) {
	}

	/**
	 * 获取应用名称
	 */
	private String getAppName() {
		return "iQDII for android";
	}

	/**
	 * 获取系统类型
	 */
	private String getSystemType() {
		return "android";
	}

	/**
	 * 获取设备类型
	 */
	private String getDeviceType() {
		return "android";
	}

	/**
	 * 获取系统版本
	 */
	private String getSystemVersion() {
		IQDIILog.i("获取系统版本", Build.VERSION.RELEASE);
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取应用版本号
	 */
	private String getAppVersion(Context context) {
		// Looks up this app's own package with flags 0 and returns its versionName, logging it
		// first.
		try {
			PackageInfo packInfo =
					context.getPackageManager().getPackageInfo(context.getPackageName(),
							0);
			IQDIILog.i("获取应用版本号", packInfo.versionName);
			return packInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package lookup threw NameNotFoundException.
		return "1.0.0";
	}
}
